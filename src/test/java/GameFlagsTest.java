/*
 * Checks the hero's jump and fall frame by frame against stage 1's tile map, without the play
 * screen: a held jump, a jump cut short by releasing UP, and a new hero dropping from mid-air.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.game.GameCanvas;

import org.junit.Test;

public class GameFlagsTest {
    /**
     * The map that every applyInput call in these tests collides against; standingHero loads it.
     */
    private TileMap map;

    /** A hero standing on stage 1's floor at map x 96. */
    private GameFlags standingHero() throws Exception {
        // Booting the MIDlet first sets PnPMIDlet.julo before GameFlags uses it.
        Game.boot();
        map = new TileMap();
        map.loadLevel(1);
        GameFlags hero = new GameFlags(PnPMIDlet.julo, 24, 32);
        hero.setPosition(96, 200);
        // Three still frames let the hero drop from y 200 onto the floor, where its top rests at
        // 208.
        tops(hero, 0, 3);
        return hero;
    }

    /** Applies the keys for some frames and gives the hero's top after each. */
    private int[] tops(GameFlags hero, int keys, int frames) {
        int[] y = new int[frames];
        for (int i = 0; i < frames; i++) {
            hero.applyInput(keys, map);
            y[i] = hero.getY();
        }
        return y;
    }

    @Test
    public void aHeldJumpRises41PxOverFiveFramesThenFallsAndLandsOnce() throws Exception {
        GameFlags hero = standingHero();
        assertEquals(208, hero.getY());
        // 15, 10, 8, 4 up; the fifth frame reaches 167, then the descent starts in the same call
        assertArrayEquals(new int[]{193, 183, 175, 171, 179, 191, 203, 208}, tops(hero, GameCanvas.UP_PRESSED, 8));
        assertArrayEquals("held UP jumps only once", new int[]{208, 208}, tops(hero, GameCanvas.UP_PRESSED, 2));
    }

    @Test
    public void releasingUpCutsTheRiseShort() throws Exception {
        GameFlags hero = standingHero();
        tops(hero, GameCanvas.UP_PRESSED, 2);
        // From 183 the top drops 12 to 195, then 12 to 207, and stops on the floor at 208.
        assertArrayEquals(new int[]{195, 207, 208}, tops(hero, 0, 3));
    }

    @Test
    public void aNewHeroFallsFifteenPxWhileMovingSidewaysAndTwelveStraightDown() throws Exception {
        standingHero();
        GameFlags hero = new GameFlags(PnPMIDlet.julo, 24, 32);
        hero.setPosition(96, 100);
        assertArrayEquals("RIGHT held from the first frame", new int[]{115, 130}, tops(hero, GameCanvas.RIGHT_PRESSED, 2));
        assertEquals("and drifts by the jump table", 96 + 15 + 10, hero.getX());
        // Once the sideways steps end, the fall runs 12 px a frame.
        assertArrayEquals(new int[]{142, 154, 166}, tops(hero, 0, 3));
    }
}
