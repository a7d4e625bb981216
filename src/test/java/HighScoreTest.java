/*
 * Saves one game, opens HIGH SCORE from menu row 3 and checks its single row, that the left soft
 * key returns to the menu and that EXIT asks first.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HighScoreTest {
    @Test
    public void showsTheSavedGamesMenuReturnsAndExitAsksFirst() throws Exception {
        GameCanvas2 menu = Game.boot();
        Game.save("ANNA", 1500, 3);
        Game.open(menu, 3);
        assertEquals(4, menu.screenState);
        assertEquals(1, HighScoreStore.recordCount);
        assertEquals("ANNA", GameCanvas2.playerNames.elementAt(0));
        menu.keyPressed(-6);
        assertEquals("MENU", 0, menu.screenState);
        Game.exitAsksFirst(menu, 3, 4);
    }
}
