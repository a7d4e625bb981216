/*
 * Opens HELP from its menu row, turns between its two pages, leaves with the left soft key, then
 * checks that EXIT asks first.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HelpTest {
    /** The menu row that opens the screen, and the screen's state. */
    int row = 4;
    int state = 5;

    @Test
    public void twoPagesThenMenuAndExitAsksFirst() throws Exception {
        GameCanvas2 menu = Game.boot();
        Game.open(menu, row);
        assertEquals(state, menu.screenState);
        assertEquals(1, menu.helpPage);
        // -2 turns to the next page and -1 back, the same codes that move the menu pointer down
        // and up.
        menu.keyPressed(-2);
        assertEquals(2, menu.helpPage);
        menu.keyPressed(-1);
        assertEquals(1, menu.helpPage);
        menu.keyPressed(-6);
        assertEquals("MENU", 0, menu.screenState);
        Game.exitAsksFirst(menu, row, state);
    }
}
