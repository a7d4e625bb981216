/*
 * Loads each of the eight stage maps, checks that a probe sprite collides with the last cell, then
 * places a hero at tile 8 and lets it fall for ten frames onto the floor.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

public class LevelFilesTest {
    @Test
    public void everyStageLoadsWholeAndTheHeroLandsOnTheFloorAtItsStart() throws Exception {
        Game.boot();
        for (int stage = 1; stage <= 8; stage++) {
            TileMap map = new TileMap();
            map.loadLevel(stage);
            // the last cell of the file, row 11 of column 55, is floor
            Sprite probe = new Sprite(Image.createImage(24, 24));
            // The probe spans y 244 to 268, reaching 4 px into row 11, which begins at 264.
            probe.setPosition(55 * 24, 11 * 24 - 20);
            assertTrue("stage " + stage + " read to its last cell", map.resolveSpriteCollision(probe, 8));
            GameFlags hero = new GameFlags(PnPMIDlet.julo, 24, 32);
            map.placeSpriteAtTile(hero, 8);
            assertEquals(24, hero.getX());
            for (int i = 0; i < 10; i++) {
                hero.applyInput(0, map);
            }
            // 208 is the top of a 32 px hero whose feet rest on row 10, at y 240.
            assertEquals("stage " + stage + " floor", 10 * 24 - 32, hero.getY());
        }
    }
}
