/*
 * Opens LOAD GAME empty, then with two saved games, and checks that a game saved past stage 8 only
 * shows a banner while selecting the level-3 game resumes it on stage 4 with its name and score.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class LoadGameTest {
    @Test
    public void savedGamesAreListedAndSelectResumesAtTheNextStage() throws Exception {
        // The menu's repaint loop is stopped, so the pixel checks below read only the test's own
        // paint.
        GameCanvas2 menu = Game.quiet(Game.boot());
        Game.open(menu, 1);
        assertEquals(2, menu.screenState);
        assertEquals(0, HighScoreStore.recordCount);
        assertEquals("LIST IS EMPTY", colourOfTheFont(), colourAt(menu, 95, 115));
        menu.keyPressed(-6);
        assertEquals(0, menu.screenState);

        Game.save("BOB", 100000, 8);
        Game.save("ANNA", 1500, 3);
        Game.open(menu, 1);
        assertEquals(2, HighScoreStore.recordCount);
        // The order of the two rows is read back rather than assumed.
        int bob = GameCanvas2.playerNames.indexOf("BOB");
        Game.keys(menu, -2, -2);
        assertEquals("the bar stops at the last game", 88, menu.cursorY);
        // Puts the bar on BOB whichever row he is in.
        if (bob == 0) {
            menu.keyPressed(-1);
        }
        // Waits past three seconds, so the check below sees the banner after that time.
        Thread.sleep(3000);
        menu.keyPressed(-6);
        assertSame("a game saved past stage 8 only shows the banner", menu, Game.current());
        assertEquals(2, menu.screenState);
        assertEquals("the banner stays up though the menu is older than 3 s", 0xFF46D0D9,
                colourAt(menu, 2, 160));

        Game.keys(menu, bob == 0 ? -2 : -1, -6);
        Game.waitFor(GameScreen.class);
        assertEquals(4, GameScreen.currentStage);
        assertEquals("ANNA", GameScreen.playerName);
        assertEquals(1500, GameScreen.score);
    }

    private static int colourOfTheFont() {
        int[] rgb = new int[1];
        TextPainter.colorFont.getRGB(rgb, 0, 1, 0, 0, 1, 1);
        return rgb[0];
    }

    /**
     * Paints the menu into a fresh 240 x 320 image and returns the ARGB pixel at (x, y).
     */
    private static int colourAt(GameCanvas2 menu, int x, int y) {
        menu.serviceRepaints();
        Image image = Image.createImage(240, 320);
        Graphics g = image.getGraphics();
        menu.paint(g);
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }
}
