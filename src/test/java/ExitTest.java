import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitInTheMenuFreesTheImagesAndEndsTheMidlet() throws Exception {
        GameCanvas2 menu = Game.boot();
        PnPMIDlet midlet = Game.midlet();
        Game.open(menu, 6);
        long end = System.currentTimeMillis() + Game.TIMEOUT_MS;
        while (MIDletBridge.getCurrentMIDlet() == midlet && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNotSame("the host has taken the MIDlet down", midlet, MIDletBridge.getCurrentMIDlet());
        assertNull(PnPMIDlet.julo);
        assertNull(GameScreen.background);
        assertNull(TileMap.tilesImage);
    }
}
