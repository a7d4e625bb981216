/*
 * Tests TileMap collision, scrolling and gates against real level data. Each test builds a map
 * through stage, places 24 by 32 sprites made by body, and checks whether resolveSpriteCollision
 * reports a hit and where it moves the sprite. Scroll offsets, the inverted flag, gate state and
 * switch counters are all state on the same map, so later asserts in a test depend on the calls
 * made before them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

public class TileMapTest {
    /**
     * Probe depth passed to resolveSpriteCollision when checking a sprite's feet.
     */
    private static final int FEET = 8;

    /**
     * Boots the game, loads level n and sets a 240 by 320 viewport.
     */
    private static TileMap stage(int n) throws Exception {
        Game.boot();
        TileMap map = new TileMap();
        map.loadLevel(n);
        map.setViewport(240, 320);
        return map;
    }

    private static Sprite body(int x, int y) {
        Sprite s = new Sprite(Image.createImage(24, 32));
        s.setPosition(x, y);
        return s;
    }

    @Test
    public void feetSinkingIntoAFloorTileAreSetOnItAndAGapLetsThemFall() throws Exception {
        TileMap map = stage(1);
        Sprite s = body(24, 220);
        assertTrue(map.resolveSpriteCollision(s, FEET));
        // A sprite at y 220 reaches down to 252, so it sinks into the floor; after landing, its
        // top is 208 and its bottom sits at 240.
        assertEquals(240 - 32, s.getY());
        Sprite overTheDip = body(10 * 24, 220);
        assertFalse(map.resolveSpriteCollision(overTheDip, FEET));
        assertEquals(220, overTheDip.getY());
        // probes work in map coordinates: scrolled 100 px, screen x 140 is the dip again
        assertTrue(map.scrollHorizontal(-100));
        assertFalse(map.resolveSpriteCollision(body(140, 220), FEET));
        // Screen x 100 plus the 100 px scroll gives map x 200, which is column 8 and still floor.
        assertTrue(map.resolveSpriteCollision(body(100, 220), FEET));
    }

    @Test
    public void theInvertedMapStopsLeftwardMovementAtALedgeTheNormalOneLetsThrough() throws Exception {
        TileMap map = stage(7);
        // stage 7's ladder at column 40 (a fruit at x 960, y 120) holds rows 6 to 8
        Sprite s = body(40 * 24 + 10, 7 * 24 - 16);
        // A one-pixel probe gets through on the normal map.
        assertFalse(map.resolveSpriteCollision(s, 1));
        map.inverted = true;
        assertTrue(map.resolveSpriteCollision(s, 1));
        // 41 * 24 is 984, one column to the right of the sprite's starting column.
        assertEquals("pushed to the ledge's right edge", 41 * 24, s.getX());
        assertTrue("the feet still land", map.resolveSpriteCollision(body(24, 220), FEET));
    }

    @Test
    public void scrollingStopsAtBothEndsOfTheMap() throws Exception {
        TileMap map = stage(1);
        assertFalse(map.scrollHorizontal(1));
        assertTrue(map.scrollHorizontal(-1104));
        assertFalse(map.scrollHorizontal(-1));
        assertEquals(-1104, map.scrollX);
        assertTrue(map.scrollHorizontal(1104));
        assertFalse("the map is lower than the screen", map.scrollVertical(-1));
        assertEquals(0, map.scrollY);
    }

    @Test
    public void gatesOpenAndCloseTheirTilesAndTheNinthSwitchHitOpensOne() throws Exception {
        TileMap map = stage(1);
        map.setGateOpen(false);
        assertFalse("the gate is a pit", map.resolveSpriteCollision(body(33 * 24, 220), FEET));
        map.setGateOpen(true);
        assertTrue("the stone bridges it", map.resolveSpriteCollision(body(33 * 24, 220), FEET));

        GameFlags hero = new GameFlags(PnPMIDlet.julo, 24, 32);
        // Eight hits on counter 1 leave the gate shut, and the ninth hit below opens it.
        for (int i = 0; i < 8; i++) {
            map.updateCounters(1, hero);
        }
        assertFalse(hero.gateOpened);
        assertTrue(map.resolveSpriteCollision(body(23 * 24, 220), FEET));
        map.updateCounters(1, hero);
        assertTrue(hero.gateOpened);
        assertFalse(map.resolveSpriteCollision(body(23 * 24, 220), FEET));
        // Counter 2 clears the flag, but the tile stays open until resetGateTiles restores it.
        map.updateCounters(2, hero);
        assertFalse(hero.gateOpened);
        map.resetGateTiles();
        assertTrue(map.resolveSpriteCollision(body(23 * 24, 220), FEET));
    }
}
