/*
 * Checks the tile order that a frame sequence gives on successive nextFrame calls.
 */
import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class FrameSequenceTest {
    @Test
    public void eachTileShowsForItsDurationThenTheSequenceWraps() {
        FrameSequence fs = new FrameSequence(-3, 3);
        fs.setFrame(0, 165, 2);
        fs.setFrame(1, 166, 0);
        fs.setFrame(2, 167, 1);
        fs.setFrame(3, 999, 5);
        fs.start();
        int[] shown = new int[8];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = fs.nextFrame();
        }
        // 165 twice for duration 2, 166 once for 0, 167 once, then the wrap; the 999 set at index
        // 3 never shows.
        assertArrayEquals(new int[]{165, 165, 166, 167, 165, 165, 166, 167}, shown);
    }
}
