/*
 * Drives the app lifecycle and holds every shared game image in static fields that other classes
 * read and clear. The first startApp call hands a start-keyed config table to
 * VSERV_BCI_CLASS_000.showAtStart; later calls go to startMainApp, which loads all images, shows a
 * SplashCanvas and plays the logo sound. constructorMainApp must run before startMainApp, because
 * startMainApp calls setCurrent on display outside its try block and display is only assigned
 * there. exit, also reached from destroyApp, clears the images and passes an end-keyed table to
 * showAtEnd.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class PnPMIDlet extends MIDlet {

    /**
     * Static, so every class reads the same loaded images; each stays null until loadImage reaches
     * its line and is nulled again by unLoadImage.
     */
    public static Image julo, background, coco2, coco, chiku, lotus, fruits, stones, jak, Ball, Tortoise, life, boat, naagu, rancho, magaru, ftn, Ballon, hippo, Penguin,
            rengu, Frog, fish, crow, bigFish, pinku, Twister, cloud, board, basket, creeper, mushroom;
    public GameCanvas2 controller;
    //splash screen start sound
    public static Player logosound = null;
    //frame counter for the splash animation
    public int frameTick;
    public Display display;
    /**
     * Splash-only images: w1, w2 and w3 are the wave frames that animation cycles through.
     */
    public static Image julo2, name, w1, w2, w3;
    /**
     * Set true by constructorMainApp and cleared the first time animation reaches its default
     * branch; nothing here reads it afterwards.
     */
    public boolean wavePending;
    /**
     * Selects the wave frame in animation; values 1 to 3 pick a frame, and any other value falls
     * to the default branch, which resets it to 0.
     */
    public int wavePhase;
    public static Image handy, bg;
    /**
     * Rebuilt on each use, first with start keys in startApp and then with end keys in exit, so
     * the table passed to showAtStart is replaced before showAtEnd runs.
     */
    static Hashtable vservConfigHashTable;

    /**
     * Runs on every startApp call after the first, so each resume reloads all images and shows a
     * fresh SplashCanvas.
     */
    public void startMainApp() {
        loadImage();
        display.setCurrent(new SplashCanvas(this));
        // If the player could not be built in constructorMainApp, logosound is still null and the
        // resulting exception is caught here; the splash then shows without sound.
        try {
            logosound.start();
        } catch (Exception e) {
            System.out.println("sound play ERROR in MIDlet");
        }
    }

    /**
     * Does nothing, so pausing keeps all loaded images and any sound state.
     */
    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        exit();
    }

    /**
     * Clears images before the end call, so nothing may draw game screens after exit unless
     * loadImage runs again.
     */
    public void exit() {
        unLoadImage();
        System.gc();
        vservConfigHashTable = new Hashtable();
        vservConfigHashTable.put("showAt", "both");
        vservConfigHashTable.put("appId_end", "VSERV_APP_ID");
        vservConfigHashTable.put("viewMandatory_end", "false");
        new VSERV_BCI_CLASS_000(this, vservConfigHashTable).showAtEnd();
    }

    /**
     * Called once per splash frame; it fills a 240x320 area with a solid colour and draws the
     * current wave frame with its top-left corner at y=160.
     */
    public void animation(Graphics g) {

        g.setColor(70, 208, 217);
        g.fillRect(0, 0, 240, 320);
        // switch to the next wave frame every 20 ticks
        if (frameTick == 20) {
            wavePhase += 1;
            frameTick = 1;
        }
        // Each phase lasts 19 calls. Starting from frameTick 1 and wavePhase 1, w2 shows for 19
        // calls, then w3 for 19 and w1 for 19. Phase 4 falls to the default, which draws w2 and
        // sets the phase to 0, and phase 0 keeps showing w2 until the next switch. As a result w2
        // stays up for 38 calls in a row within each 76-call cycle.
        switch (wavePhase) {
            case 1:
                g.drawImage(w2, 0, 160, g.TOP | g.LEFT);
                break;
            case 2:
                g.drawImage(w3, 0, 160, g.TOP | g.LEFT);
                break;
            case 3:
                g.drawImage(w1, 0, 160, g.TOP | g.LEFT);
                break;
            default:
                g.drawImage(w2, 0, 160, g.TOP | g.LEFT);
                wavePhase = 0;
                if (wavePending) {
                    wavePending = false;
                }
                break;
        }

        frameTick++;

    }

    /**
     * All loads share one try block, so if one resource fails, every image after it in this list
     * keeps its previous value, which is null on the first load, and only a message is printed.
     */
    public void loadImage() {
        try {
            handy = Image.createImage("/handygo_logo.png");
            julo2 = Image.createImage("/SPLASH/julo.png");
            name = Image.createImage("/SPLASH/name.png");
            w1 = Image.createImage("/SPLASH/w1.png");
            w2 = Image.createImage("/SPLASH/w2.png");
            w3 = Image.createImage("/SPLASH/w3.png");
            julo = Image.createImage("/sprite.png");
            bg = Image.createImage("/tiles.png");
            background = Image.createImage("/Background.png");
            board = Image.createImage("/board.png");
            fruits = Image.createImage("/fruits.png");
            basket = Image.createImage("/Basket.png");
            mushroom = Image.createImage("/mushroom.png");
            creeper = Image.createImage("/Creeper_1.png");
            stones = Image.createImage("/stones.png");
            rengu = Image.createImage("/Rengu.png");
            Penguin = Image.createImage("/Penguin.png");
            Frog = Image.createImage("/frog.png");
            fish = Image.createImage("/fish.png");
            crow = Image.createImage("/crow.png");
            coco2 = Image.createImage("/nut.png");
            boat = Image.createImage("/Boat.png");
            bigFish = Image.createImage("/bigfish.png");
            naagu = Image.createImage("/snake.png");
            rancho = Image.createImage("/monkey.png");
            pinku = Image.createImage("/Insect.png");
            chiku = Image.createImage("/Worm.png");
            coco = Image.createImage("/Coco.png");
            lotus = Image.createImage("/lotus.png");
            magaru = Image.createImage("/magaru.png");
            jak = Image.createImage("/jak.png");
            Ball = Image.createImage("/Ball.png");
            ftn = Image.createImage("/Fountain.png");
            Twister = Image.createImage("/Twister.png");
            Tortoise = Image.createImage("/Tortoise.png");
            Ballon = Image.createImage("/balloon.png");
            hippo = Image.createImage("/hippo.png");
            cloud = Image.createImage("/cloud.png");
            life = Image.createImage("/life.png");
            System.out.println("ALL IMAGES HAVE LOADED ");
        } catch (Exception e) {
            System.out.println("ImageLoadingError " + e);
        }
    }

    /**
     * Besides the MIDlet's own images, this also clears static images held by GameCanvas2, TileMap
     * and GameScreen. Anything drawing afterwards needs loadImage or those classes to refill them.
     */
    public void unLoadImage() {
        // Clears the MIDlet's own images and those of the other classes; any exception here is
        // only printed, so the fields already set to null stay null.
        try {
            if (bg != null) {
                bg = null;
            }
            if (handy != null) {
                handy = null;
            }
            if (julo2 != null) {
                julo2 = null;
            }
            if (w1 != null) {
                w1 = null;
            }
            if (w2 != null) {
                w2 = null;
            }
            if (w3 != null) {
                w3 = null;
            }

            if (GameCanvas2.buttonImage != null) {
                GameCanvas2.buttonImage = null;
            }
            if (GameCanvas2.arrowImage != null) {
                GameCanvas2.arrowImage = null;
            }
            if (GameCanvas2.flippedArrowImage != null) {
                GameCanvas2.flippedArrowImage = null;
            }
            if (GameCanvas2.creeperImage != null) {
                GameCanvas2.creeperImage = null;
            }
            if (GameCanvas2.taraImage != null) {
                GameCanvas2.taraImage = null;
            }

            if (julo != null) {
                julo = null;
            }
            if (background != null) {
                background = null;
            }
            if (coco != null) {
                coco = null;
            }
            if (coco2 != null) {
                coco2 = null;
            }
            if (chiku != null) {
                chiku = null;
            }
            if (lotus != null) {
                lotus = null;
            }
            if (fruits != null) {
                fruits = null;
            }
            if (stones != null) {
                stones = null;
            }
            if (jak != null) {
                jak = null;
            }
            if (Ball != null) {
                Ball = null;
            }
            if (Tortoise != null) {
                Tortoise = null;
            }
            if (life != null) {
                life = null;
            }
            if (boat != null) {
                boat = null;
            }
            if (naagu != null) {
                naagu = null;
            }
            if (rancho != null) {
                rancho = null;
            }
            if (magaru != null) {
                magaru = null;
            }
            if (ftn != null) {
                ftn = null;
            }
            if (Ballon != null) {
                Ballon = null;
            }
            if (hippo != null) {
                hippo = null;
            }
            if (Penguin != null) {
                Penguin = null;
            }
            if (rengu != null) {
                rengu = null;
            }
            if (Frog != null) {
                Frog = null;
            }
            if (fish != null) {
                fish = null;
            }
            if (crow != null) {
                crow = null;
            }
            if (bigFish != null) {
                bigFish = null;
            }
            if (pinku != null) {
                pinku = null;
            }
            if (Twister != null) {
                Twister = null;
            }
            if (cloud != null) {
                cloud = null;
            }

            if (board != null) {
                board = null;
            }
            if (basket != null) {
                basket = null;
            }
            if (creeper != null) {
                creeper = null;
            }
            if (mushroom != null) {
                mushroom = null;
            }

            if (TileMap.tilesImage != null) {
                TileMap.tilesImage = null;
            }
            if (GameScreen.background != null) {
                GameScreen.background = null;
            }

            System.out.println("ALL IMAGES HAVE UNLOADED  ");
        } catch (Exception e) {
            System.out.println("UNLOAD Error " + e);
        }
    }

    /**
     * Sets the splash starting state: frameTick 1 gives the first wave phase a full 19 calls
     * before it switches.
     */
    public void constructorMainApp() {

        frameTick = 1;//initialise on 1
        wavePending = true;//transition effect
        wavePhase = 1;
        display = Display.getDisplay(this);
        try {
            // The player is created only when none exists, so repeated calls reuse the prefetched
            // MIDI player; a loop count of 1 plays it once for each start call.
            if (logosound == null) {
                logosound = Manager.createPlayer(getClass().getResourceAsStream("/starting.mid"), "audio/midi");
                logosound.prefetch();
                logosound.setLoopCount(1);
            }

        } catch (Exception e) {
            System.out.println("sound play ERROR in MIDlet");
        }
        // A new GameCanvas2 is built on every call and replaces any earlier controller.
        controller = new GameCanvas2(display, this);
    }

    /**
     * Static and never reset in this class, so it holds for the life of the process and routes all
     * later startApp calls to startMainApp.
     */
    static boolean isStartInstanceRunning;

    protected void startApp() {

        // The first call shows the start screen through showAtStart instead of the game; the
        // splash path is taken only when the platform calls startApp again.
        if (isStartInstanceRunning) {
            startMainApp();
        } else {
            isStartInstanceRunning = true;
            vservConfigHashTable = new Hashtable();
            vservConfigHashTable.put("showAt", "both");
            vservConfigHashTable.put("appId_start", "VSERV_APP_ID");
            vservConfigHashTable.put("viewMandatory_start", "false");
            new VSERV_BCI_CLASS_000(this, vservConfigHashTable).showAtStart();
        }
    }

}
