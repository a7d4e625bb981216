/*
 * Checks where the main menu pointer stops at both ends and that the select keys open the entry
 * under it.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainMenuTest {
    @Test
    public void thePointerMovesBetweenTheEndsAndSelectOpensTheEntryUnderIt() throws Exception {
        GameCanvas2 menu = Game.boot();
        menu.keyPressed(-1);
        assertEquals("stops at NEW GAME", 114, menu.menuY);
        Game.keys(menu, -2, -2, -2, -2, -2, -2, -2);
        // Seven presses from row 0 stop at row 6, 132 px lower: 22 px a row.
        assertEquals("stops at EXIT", 246, menu.menuY);
        Game.keys(menu, -1, -1);
        assertEquals(202, menu.menuY);
        menu.keyPressed(-5);
        assertEquals("HELP is open", 5, menu.screenState);
        menu.keyPressed(-6);
        assertEquals(0, menu.screenState);
        // Key code 6 also opens the entry under the pointer, here OPTION.
        Game.keys(menu, -2, -2, 6);
        assertEquals("OPTION is open", 3, menu.screenState);
    }
}
