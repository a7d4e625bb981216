/*
 * Shows a full-screen splash that animates a red "LOADING" wave for 60 frames, then draws the
 * midlet's animation and images until the midlet clears wavePending, at which point the display
 * switches to the midlet's controller. The constructor starts a thread that calls repaint every 50
 * ms. Each paint advances letterIndex and frameCount, so the animation's pace follows how often
 * paint runs.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SplashCanvas extends Canvas implements Runnable {

	public PnPMIDlet  midlet;
	public Display   display;
	private Thread   thread;
	public volatile boolean running = false;
	private byte     sleepInterval = 50;
	public int width , height;
	public char[]  loadingText = {
			'L','O','A','D','I','N','G'};
	/**
	 * letterIndex cycles 0 to 6 to pick the enlarged letter; frameCount stops rising at 60, so a
	 * byte holds it.
	 */
	public byte   letterIndex=0,frameCount=0;
	public SplashCanvas(PnPMIDlet midlet) {
		this.setFullScreenMode(true);
		width  = this.getWidth();
		height = this.getHeight();
		
		this.midlet = midlet; 

		if (thread == null)
			thread = new Thread(this);
		running = true;
		thread.start();

		display = Display.getDisplay(this.midlet);
		display.setCurrent(this);

	}
	public final void paint(Graphics g) {
		g.setColor(255,255,255);
		   g.fillRect(0,0, width, height);
		   if(frameCount < 60)	
		   {
			   // animated "LOADING" text: current letter large, its neighbours medium, the rest small
			   g.setColor(255,0,0);
			   // Letters sit at fixed positions from x=80 in 12-pixel steps (the last at
			   // 80+6*12=152), not scaled to the screen width.
			   for(int i=0,tx=80;i<7;tx+=12,i++)
			   {
				   if(i == letterIndex)
					   g.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_LARGE));
				   else if((i==letterIndex-1) ||(i==letterIndex+1)||(letterIndex==6 && i==0)) 
					   g.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
				   else
					   g.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_SMALL));
				   g.drawChar(loadingText[i],tx,270, Graphics.TOP|Graphics.LEFT);
				   
			   }
			   // Animation state changes only here, so each paint is one frame: after letterIndex
			   // 6 it wraps to 0.
			   letterIndex++;
			   if(letterIndex ==7)	letterIndex = 0;
			   frameCount++;
			   try
			   {
			    if(PnPMIDlet.handy!=null)
			   g.drawImage(PnPMIDlet.handy, this.getWidth()/2,this.getHeight()/2, Graphics.HCENTER | Graphics.VCENTER);
			    
				   }catch (Exception e) {
					   System.out.println("Exception::Splash::paint()"+e);
				   }
			    
g.setColor(0,0,0);
	   g.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_SMALL));
			   g.drawString("Powered by ",120,240,Graphics.BOTTOM | Graphics.HCENTER);
			   g.drawString("acmesoft",120,255,Graphics.BOTTOM | Graphics.HCENTER);
		   }
		   else
		   {
			   midlet.animation(g);
if(PnPMIDlet.name!=null)
	   g.drawImage(PnPMIDlet.name, 0,10, Graphics.TOP | Graphics.LEFT);

			   g.drawImage(PnPMIDlet.julo2, this.getWidth()/2,this.getHeight()/2-70, Graphics.HCENTER | Graphics.TOP);
			   // splash is done: stop the repaint thread and hand over to the main screen
			   if(!midlet.wavePending)
			   {
			   		if (thread != null) {
			   			running = false;
			   			thread = null;
			   		}
				   midlet.display.setCurrent(midlet.controller);
			   }
		   }
	}

	public final void run() {

		// Setting running to false in paint ends this loop after its current sleep and repaint.
		while (running) {
			try {
				Thread.sleep(sleepInterval);
				repaint();
			} catch (Exception e) {
				System.out.println("error in thread");
			}

		}

	}

}
