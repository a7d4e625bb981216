/*
 * Empties the energy on a new game: first it costs one of four lives and refills energy to 20,
 * then on the last life it shows GAME OVER for 30 frames and returns to the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameOverTest {
    @Test
    public void noEnergyOnTheLastLifeShowsGameOverThenLeavesForTheMenu() throws Exception {
        GameCanvas2 menu = Game.boot();
        GameScreen s = Game.newGame(menu);
        Game.settle(s);
        s.energy = 0;
        Game.step(s, 0, 2);
        assertEquals("energy at 0 costs a life", 3, s.health);
        assertEquals(20, s.energy);
        // With one life left, the next empty energy ends the game.
        s.health = 1;
        s.energy = 0;
        Game.step(s, 0, 1);
        assertTrue("GAME OVER", s.gameOver);
        assertFalse(s.hero.isVisible());
        Game.step(s, 0, 29);
        assertSame("shown for 30 frames", s, Game.current());
        Game.step(s, 0, 1);
        assertSame("stage 1 without a name: to the menu", menu, Game.waitFor(GameCanvas2.class));
        assertEquals(0, menu.screenState);
        assertFalse(s.running);
    }
}
