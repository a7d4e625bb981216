import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class TextPainterTest {
    @Test(timeout = 20000)
    public void wordsWrapGreedilyByTheWidthOfEachType() throws Exception {
        // textY is shared with the menu, which wraps its entries with it too
        Game.quiet(Game.boot());
        TextPainter painter = new TextPainter();
        Graphics g = Image.createImage(240, 320).getGraphics();
        String[] words = {"HELP", "JULO", "IN", "HIS", "JOURNEY", "TO", "COLLECT", "FRUITS"};
        // 9 px a letter below 171 px: "HELP JULO IN HIS " / "JOURNEY TO " / "COLLECT FRUITS "
        painter.drawWrapped(g, words, 120);
        assertEquals(120 + 3 * (10 + 12), TextPainter.textY);
        // 7 px a letter: "HELP JULO IN HIS " / "JOURNEY TO COLLECT " / "FRUITS "
        painter.drawWrapped(g, words, 80);
        assertEquals(80 + 3 * (10 + 5), TextPainter.textY);
        painter.drawWrapped(g, new String[]{"NEW GAME", "LOAD GAME", "OPTION", "HIGH SCORE"}, 120);
        // "NEW GAME LOAD GAME " reaches 171 px, so LOAD GAME starts the second line
        assertEquals(120 + 3 * 22, TextPainter.textY);
        painter.drawWrapped(g, new String[]{"ABCDEFGHIJKLMNOPQRSTUVWXYZ", "IN"}, 80);
        assertEquals("a word wider than the line stands on a line of its own", 80 + 2 * 15,
                TextPainter.textY);
    }

    @Test
    public void theClosingTextScrollsUpAPixelACallAndWrapsAround() throws Exception {
        // textY is shared with the menu, which wraps its entries with it too
        Game.quiet(Game.boot());
        TextPainter painter = new TextPainter();
        Graphics g = Image.createImage(240, 320).getGraphics();
        String[] words = {"WELL", "DONE!"};
        painter.drawWrapped(g, words, 0);
        assertEquals(229, painter.scrollY);
        assertEquals(229 + 22, TextPainter.textY);
        for (int i = 0; i < 401; i++) {
            painter.drawWrapped(g, words, 0);
        }
        assertEquals("past -170 it starts again at 230", 230, painter.scrollY);
    }
}
