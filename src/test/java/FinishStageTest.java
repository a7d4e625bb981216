/*
 * Plays stage 1 of a new game along a fixed route of walks and ladder climbs, collecting all
 * thirteen fruits, then takes the basket and checks that the stage is won with score 500 and that
 * stage 2 loads with the fruit count reset and the hero back at map x 36.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FinishStageTest {
    @Test
    public void allFruitsThenTheBasketWinStageOneAndLoadStageTwo() throws Exception {
        GameScreen s = Game.newGame(Game.boot());
        Game.settle(s);
        Game.walkTo(s, 60);
        Game.climbTo(s, 5);
        Game.walkTo(s, 180);
        Game.climbTo(s, 7);
        Game.walkTo(s, 252);
        Game.walkTo(s, 276);
        Game.jump(s);
        Game.walkTo(s, 420);
        Game.climbTo(s, 7);
        Game.walkTo(s, 636);
        Game.climbTo(s, 7);
        Game.walkTo(s, 756);
        // Eight fruits lie before the gate; the five others are collected beyond it.
        assertEquals(8, PickupSprite.pickCount);
        // the gate is a pit until the creeper drops the stone into it
        assertTrue(GameScreen.stoneBlock.isVisible());
        // A jump here and forty still frames are enough for the stone to drop.
        Game.jump(s);
        Game.step(s, 0, 40);
        assertFalse("the stone has become the bridge", GameScreen.stoneBlock.isVisible());
        Game.walkTo(s, 900);
        Game.jump(s);
        Game.walkTo(s, 1140);
        Game.climbTo(s, 7);
        Game.walkTo(s, 1260);
        Game.climbTo(s, 6);
        assertEquals(13, PickupSprite.pickCount);
        assertTrue("GET THE BASKET", s.basketReady);
        assertEquals("no life lost on the way", 4, s.health);
        Game.walkTo(s, 1308);
        Game.climbTo(s, 8);
        assertFalse("the hero is held on the basket", GameFlags.active);
        // During the banner frames the stage is still 1; 150 more frames load stage 2 and keep the
        // score.
        Game.step(s, 0, 40);
        assertEquals("the LEVEL banner shows the score", 500, GameScreen.score);
        assertEquals(1, GameScreen.currentStage);
        Game.step(s, 0, 150);
        assertEquals(2, GameScreen.currentStage);
        assertEquals(500, GameScreen.score);
        assertTrue(GameFlags.active);
        assertEquals(0, PickupSprite.pickCount);
        assertEquals(36, Game.heroX(s));
    }
}
