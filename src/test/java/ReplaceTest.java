/*
 * Saves five games, then checks that saving a sixth from the name form shows a message instead of
 * adding a record; CANCEL there returns to the menu, and the other soft key lists the saved games
 * so that the chosen row is overwritten.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class ReplaceTest {
    @Test
    public void withFiveGamesSavedTheChosenOneIsReplaced() throws Exception {
        GameCanvas2 menu = Game.boot();
        for (int i = 0; i < 5; i++) {
            Game.save("P" + i, 100 * i, 1);
        }
        okOnTheNameForm(menu, "SIX");
        menu.keyPressed(-7);
        assertEquals("CANCEL returns to the menu", 0, menu.screenState);

        Game.open(menu, 1);
        Game.keys(menu, -2, -2, -7);
        okOnTheNameForm(menu, "SIX");
        menu.keyPressed(-6);
        assertTrue("the saved games are shown", Game.until(() -> GameCanvas2.replaceState == 1));
        Vector before = (Vector) GameCanvas2.playerNames.clone();
        // Two downs and one up leave the bar on the second row, index 1.
        Game.keys(menu, -2, -2, -1);
        assertEquals(88, menu.cursorY);
        menu.keyPressed(-6);
        assertEquals("high scores", 4, menu.screenState);
        assertEquals(5, HighScoreStore.recordCount);
        // Only the name at index 1 changes in the expected list.
        before.setElementAt("SIX", 1);
        assertEquals("the second row overwritten, the others kept", before, GameCanvas2.playerNames);
        assertEquals("700", GameCanvas2.scoreValues.elementAt(1));
    }

    /**
     * Leaves a game on stage 2 with score 700, confirms the name and checks that the replace
     * message shows while the store still holds five records.
     */
    private static void okOnTheNameForm(GameCanvas2 menu, String name) throws Exception {
        GameScreen s = Game.toNameForm(menu);
        GameScreen.score = 700;
        s.nameField.setString(name);
        s.commandAction(s.okCommand, s.nameForm);
        assertSame(menu, Game.waitFor(GameCanvas2.class));
        assertEquals("the message that one must be replaced", 8, menu.screenState);
        assertFalse(menu.idle);
        assertEquals(5, HighScoreStore.recordCount);
    }
}
