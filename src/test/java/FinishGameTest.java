/*
 * Resumes a game saved at level 7 on stage 8, climbs to the basket and lets the closing text run,
 * then checks that the stage counter reaches 9 and that the high score table shows the loaded game
 * rewritten with score 100000 and level 8.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FinishGameTest {
    @Test
    public void winningStageEightShowsTheEndingThenSavesOverTheLoadedGame() throws Exception {
        GameCanvas2 menu = Game.boot();
        GameScreen s = Game.loadSaved(menu, "ANNA", 5000, 7);
        assertEquals(8, GameScreen.currentStage);
        // all 22 fruits and the fish five times, through the game's own counters
        PickupSprite.pickCount = 22;
        PickupSprite.hitCount = 6;
        Game.settle(s);
        Game.walkTo(s, 852);
        Game.climbTo(s, 4);
        assertFalse("the hero is held on the basket", GameFlags.active);
        Game.step(s, 0, 80);
        assertTrue("the closing text scrolls", s.textPainter.scrollY < 230);
        assertSame(s, Game.current());
        // The ending stays on screen through the first 80 frames, and by 780 frames the menu's
        // high score screen has replaced it.
        Game.step(s, 0, 700);
        assertEquals(9, GameScreen.currentStage);
        assertSame(menu, Game.waitFor(GameCanvas2.class));
        assertEquals("high scores", 4, menu.screenState);
        // One record only: the save wrote over the loaded game instead of adding a row.
        assertEquals(1, HighScoreStore.recordCount);
        assertArrayEquals(new String[]{"ANNA", "100000", "8"}, Game.saved(0));
    }
}
