/*
 * Pauses a running game with EXIT GAME and answers NO, checking that a single frame loop runs
 * again, then leaves by YES from stage 1, from a later stage and from a loaded game, which go to
 * the menu, the name form and the high scores.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class PauseTest {
    @Test
    public void exitGameAsksThenNoResumesAndYesLeavesByTheNameAndStage() throws Exception {
        GameCanvas2 menu = Game.boot();
        Game.open(menu, 0);
        GameScreen s = Game.waitFor(GameScreen.class);
        s.keyPressed(-7);
        assertFalse("EXIT GAME stops the loop", s.running);
        s.keyPressed(-7);
        assertTrue("NO resumes it", s.running);
        Thread.sleep(300);
        // Counts live threads that have GameScreen.run on their stack, so a resume that started a
        // second loop would count two.
        long loops = Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(f -> f.getClassName().equals("GameScreen") && f.getMethodName().equals("run"))).count();
        assertEquals("one frame loop runs", 1, loops);
        Game.keys(s, -6, -6);
        assertSame("stage 1 without a name goes to the menu", menu, Game.waitFor(GameCanvas2.class));
        assertEquals(0, menu.screenState);

        s = Game.toNameForm(menu);
        assertSame("a later stage without a name asks for one", s.nameForm, Game.current());
        s.commandAction(s.cancelCommand, s.nameForm);

        s = Game.loadSaved(menu, "ANNA", 1500, 3);
        assertEquals(4, GameScreen.currentStage);
        GameScreen.score = 2000;
        Game.keys(s, -6, -6);
        assertSame(menu, Game.waitFor(GameCanvas2.class));
        assertEquals("high scores", 4, menu.screenState);
        assertEquals("saved over the loaded game", 1, HighScoreStore.recordCount);
        // The level written is 3, one less than the stage 4 being played.
        assertArrayEquals(new String[]{"ANNA", "2000", "3"}, Game.saved(0));
    }
}
