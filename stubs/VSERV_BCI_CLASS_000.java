import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK that PnPMIDlet calls, which can't be had here. It shows no ad: the start
 * call hands straight on to the game, and the end call ends the MIDlet.
 */
public final class VSERV_BCI_CLASS_000 {
    private final MIDlet midlet;

    public VSERV_BCI_CLASS_000(MIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        PnPMIDlet game = (PnPMIDlet) midlet;
        game.constructorMainApp();
        game.startMainApp();
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
