/*
 * Starts the MIDlet afresh and checks that the splash screen ran its 60 LOADING frames and its
 * wave animation, then stopped and handed over to a running main menu with the pointer on NEW
 * GAME.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashPlaysThroughToTheMainMenu() throws Exception {
        Game.start();
        SplashCanvas splash = Game.waitFor(SplashCanvas.class);
        GameCanvas2 menu = Game.waitFor(GameCanvas2.class);
        assertEquals("the LOADING animation ran its 60 frames", 60, splash.frameCount);
        assertFalse("the wave animation played a full cycle", Game.midlet().wavePending);
        assertFalse(splash.running);
        assertEquals(0, menu.screenState);
        assertEquals(114, menu.menuY);
        assertTrue(menu.running);
    }
}
