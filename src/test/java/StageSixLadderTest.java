import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class StageSixLadderTest {
    @Test
    public void theLadderBesideTheDipLeadsToTheFruitAboveIt() throws Exception {
        GameScreen s = Game.loadSaved(Game.boot(), "ANNA", 3000, 5);
        assertEquals(6, GameScreen.currentStage);
        Game.settle(s);
        // column 4 is the dip under the fruit at (96, 240); the ladder stands in column 5
        Game.walkTo(s, 132);
        Game.climbTo(s, 4);
        Game.walkTo(s, 108);
        assertFalse("the fruit at (96, 72) is counted", GameScreen.fruits[2].canCount);
    }
}
