/*
 * Opens OPTION with one game saved, switches sound with the soft keys, then runs RESET LEVEL
 * twice: NO keeps the saved game, while YES deletes it and shows the empty high scores.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OptionsTest {
    @Test
    public void soundSwitchesTogetherAndResetLevelAsksBeforeDeleting() throws Exception {
        GameCanvas2 menu = Game.boot();
        Game.save("ANNA", 1500, 3);
        Game.open(menu, 2);
        assertEquals(3, menu.screenState);
        menu.keyPressed(-6);
        assertFalse("SOUND OFF", GameScreen.soundOn);
        menu.keyPressed(-5);
        assertTrue("SOUND ON", GameScreen.soundOn);

        // -2 moves to RESET LEVEL, -6 asks, and -7 answers NO.
        Game.keys(menu, -2, -6, -7);
        assertEquals("NO returns to the options", 3, menu.screenState);
        assertFalse(new HighScoreStore(menu).isEmpty());
        menu.keyPressed(-6);
        assertFalse("the pointer is back on SOUND", GameScreen.soundOn);
        menu.keyPressed(-6);

        Game.keys(menu, -2, -6, -6);
        assertEquals("YES shows the high scores", 4, menu.screenState);
        assertEquals(0, HighScoreStore.recordCount);
        assertTrue(new HighScoreStore(menu).isEmpty());
    }
}
