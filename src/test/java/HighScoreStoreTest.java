/*
 * Saves two games, rewrites the second with updateScore and checks that the first is untouched and
 * that the second holds the new upper-cased name, score and level.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HighScoreStoreTest {
    @Test
    public void updateWritesOverTheSelectedGameOnly() throws Exception {
        HighScoreStore store = new HighScoreStore(Game.boot());
        Game.save("ANNA", 1500, 3);
        Game.save("BOB", 500, 1);
        store.loadScores();
        String other = (String) GameCanvas2.playerNames.elementAt(0);
        // updateScore writes over the record at selectedIndex, taking score, stage and name from
        // GameScreen's static fields.
        GameCanvas2.selectedIndex = 1;
        GameScreen.score = 9000;
        GameScreen.currentStage = 5;
        GameScreen.playerName = "zed";
        store.updateScore();
        store.loadScores();
        assertEquals(other, GameCanvas2.playerNames.elementAt(0));
        assertArrayEquals("the stage before the one being played", new String[]{"ZED", "9000", "4"}, Game.saved(1));
        GameScreen.currentStage = 1;
        store.updateScore();
        store.loadScores();
        assertEquals("stage 1 is written as 0, as a new save writes it", "0",
                GameCanvas2.levelNumbers.elementAt(1));
    }
}
