/*
 * Starts a new game on stage 1 and checks walking speed, the camera scroll, ducking, a jump onto a
 * ledge and the counting of two fruits.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.game.GameCanvas;

import org.junit.Test;

public class PlayStageTest {
    @Test
    public void newGameWalksJumpsDucksScrollsAndCountsFruits() throws Exception {
        GameScreen s = Game.newGame(Game.boot());
        assertEquals(1, GameScreen.currentStage);
        assertEquals(4, s.health);
        assertEquals(20, s.energy);
        Game.settle(s);
        Game.step(s, GameCanvas.RIGHT_PRESSED, 25);
        assertEquals("6 px a step", 36 + 25 * 6, Game.heroX(s));
        assertEquals("the camera keeps the hero 85 px from the edge", 155, s.hero.getX());
        // Map x 186 equals screen x 155 minus the scroll plus 12 for the hero's centre, so the
        // scroll is -19.
        assertEquals(-19, GameScreen.background.scrollX);
        Game.step(s, GameCanvas.DOWN_PRESSED, 1);
        assertTrue(s.hero.ducking);
        Game.step(s, GameCanvas.UP_PRESSED, 4);
        // Four frames of UP raise the feet 37 px above the floor at 240.
        assertEquals(240 - 37, Game.heroFeet(s));
        Game.settle(s);
        assertEquals("landed on the ledge", 192, Game.heroFeet(s));
        assertEquals("the fruit above the ledge is counted", 1, PickupSprite.pickCount);
        Game.walkTo(s, 252);
        assertEquals("the fruit in the dip is counted", 2, PickupSprite.pickCount);
        Game.step(s, 0, 6);
        assertFalse(GameScreen.fruits[2].isVisible());
    }
}
