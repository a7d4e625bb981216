/*
 * Climbs to the first ledge of stage 1, holds RIGHT until a life is lost in the open gate, and
 * checks that the stage restarts with fruits, position and energy reset and can be played again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.game.GameCanvas;

import org.junit.Test;

public class LoseLifeTest {
    @Test
    public void aFallIntoTheOpenGateCostsALifeAndReloadsTheStage() throws Exception {
        GameScreen s = Game.newGame(Game.boot());
        Game.walkTo(s, 180);
        Game.climbTo(s, 7);
        assertEquals(1, PickupSprite.pickCount);
        // Stops as soon as health leaves 4, so the settle below starts on the reloaded stage.
        for (int i = 0; i < 300 && s.health == 4; i++) {
            Game.step(s, GameCanvas.RIGHT_PRESSED, 1);
        }
        assertEquals(3, s.health);
        Game.settle(s);
        assertEquals("back at the start", 36, Game.heroX(s));
        assertEquals(240, Game.heroFeet(s));
        assertEquals("the fruits are reset", 0, PickupSprite.pickCount);
        assertTrue(GameScreen.fruits[1].isVisible());
        assertEquals(20, s.energy);
        Game.walkTo(s, 180);
        Game.climbTo(s, 7);
        assertEquals("the stage plays again", 1, PickupSprite.pickCount);
    }
}
