/*
 * Reaches the name form by leaving a game on stage 2, then checks that OK saves the name
 * upper-cased with score 500 and level 1 and opens the high scores, while CANCEL returns to the
 * menu without saving.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class NameFormTest {
    @Test
    public void okSavesNameScoreAndStageAndCancelReturnsToTheMenu() throws Exception {
        GameCanvas2 menu = Game.boot();
        GameScreen s = Game.toNameForm(menu);
        GameScreen.score = 500;
        s.nameField.setString("julo");
        s.commandAction(s.okCommand, s.nameForm);
        assertSame(menu, Game.waitFor(GameCanvas2.class));
        assertEquals("high scores", 4, menu.screenState);
        assertEquals(1, HighScoreStore.recordCount);
        // Level 1 is the stage before the one being left.
        assertArrayEquals(new String[]{"JULO", "500", "1"}, Game.saved(0));

        menu.keyPressed(-6);
        s = Game.toNameForm(menu);
        s.commandAction(s.cancelCommand, s.nameForm);
        assertSame(menu, Game.waitFor(GameCanvas2.class));
        assertEquals(0, menu.screenState);
        new HighScoreStore(menu).loadScores();
        assertEquals("nothing saved", 1, HighScoreStore.recordCount);
    }
}
