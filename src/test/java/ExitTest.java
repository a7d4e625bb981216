/*
 * Picks EXIT, the seventh menu row, and checks that the host ends the MIDlet and that the shared
 * static images are set back to null.
 */
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExitTest {
    @Test
    public void exitInTheMenuFreesTheImagesAndEndsTheMidlet() throws Exception {
        GameCanvas2 menu = Game.boot();
        PnPMIDlet midlet = Game.midlet();
        Game.open(menu, 6);
        assertTrue("the host has taken the MIDlet down", Game.ended(midlet));
        assertNull(PnPMIDlet.julo);
        assertNull(GameScreen.background);
        assertNull(TileMap.tilesImage);
    }
}
