/*
 * Loads a game saved at level 4, so play resumes on stage 5, then checks that twelve still frames
 * beside map x 276 cost two energy.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EnemyTest {
    @Test
    public void theWormOfStageFiveTakesEnergyWhileTouched() throws Exception {
        GameScreen s = Game.loadSaved(Game.boot(), "ANNA", 2000, 4);
        assertEquals(5, GameScreen.currentStage);
        Game.settle(s);
        Game.walkTo(s, 276);
        Game.step(s, 0, 1);
        int before = s.energy;
        Game.step(s, 0, 12);
        assertEquals(before - 2, s.energy);
    }
}
