import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Boots the real MIDlet in MicroEmulator's headless host and drives it as a player would. */
final class Game {
    static final int TIMEOUT_MS = 30000;

    private Game() {
    }

    /** Starts PnPMIDlet in the headless host, with the record store in memory. */
    static void start() throws Exception {
        Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320", "PnPMIDlet"});
    }

    /** Starts PnPMIDlet (once per test JVM) and waits for the main menu. */
    static GameCanvas2 boot() throws Exception {
        if (!(MIDletBridge.getCurrentMIDlet() instanceof PnPMIDlet)) {
            start();
        }
        return waitFor(GameCanvas2.class);
    }

    /** Saves a game to the record store the way the name form does. */
    static void save(String name, int score, int level) {
        GameScreen.score = score;
        GameScreen.currentStage = level + 1;
        new HighScoreStore(null).saveScore(name);
    }

    /** Saves one game, then resumes it through LOAD GAME and takes over its frame loop. */
    static GameScreen loadSaved(GameCanvas2 menu, String name, int score, int level) throws Exception {
        save(name, score, level);
        open(menu, 1);
        menu.keyPressed(-6);
        return takeOver(waitFor(GameScreen.class));
    }

    /** Name, score and level of a saved game as the high score table lists them. */
    static String[] saved(int index) {
        return new String[]{(String) GameCanvas2.playerNames.elementAt(index),
            (String) GameCanvas2.scoreValues.elementAt(index), (String) GameCanvas2.levelNumbers.elementAt(index)};
    }

    /** Waits until the condition holds, and says whether it did in time. */
    static boolean until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** Waits for the MIDlet to be ended, and says whether it was. */
    static boolean ended(PnPMIDlet midlet) throws InterruptedException {
        return until(() -> MIDletBridge.getCurrentMIDlet() != midlet);
    }

    /** Opens a screen from its menu row: EXIT then NO stays on it, EXIT then YES ends the MIDlet. */
    static void exitAsksFirst(GameCanvas2 menu, int row, int state) throws InterruptedException {
        open(menu, row);
        keys(menu, -7, -7);
        assertEquals("NO stays on the screen", state, menu.screenState);
        PnPMIDlet midlet = midlet();
        keys(menu, -7, -6);
        assertTrue("YES exits", ended(midlet));
    }

    static PnPMIDlet midlet() {
        return (PnPMIDlet) MIDletBridge.getCurrentMIDlet();
    }

    static Displayable current() {
        MIDlet m = MIDletBridge.getCurrentMIDlet();
        return m == null ? null : Display.getDisplay(m).getCurrent();
    }

    static <T> T waitFor(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            Displayable d = current();
            if (type.isInstance(d)) {
                return type.cast(d);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown, but " + current());
    }

    /** Presses each key in turn on the menu canvas. */
    static void keys(GameCanvas2 menu, int... codes) {
        for (int code : codes) {
            menu.keyPressed(code);
        }
    }

    /** Presses each key in turn on the play screen. */
    static void keys(GameScreen screen, int... codes) {
        for (int code : codes) {
            screen.keyPressed(code);
        }
    }

    /** Opens the menu entry at the given row (0 NEW GAME .. 6 EXIT) from the top of the menu. */
    static void open(GameCanvas2 menu, int row) {
        for (int i = 0; i < row; i++) {
            menu.keyPressed(-2);
        }
        menu.keyPressed(-5);
    }

    /** Starts a new game from the menu and takes over its frame loop. */
    static GameScreen newGame(GameCanvas2 menu) throws Exception {
        open(menu, 0);
        return takeOver(waitFor(GameScreen.class));
    }

    /** Starts a new game and leaves it from stage 2, as after a won stage 1: the name form shows. */
    static GameScreen toNameForm(GameCanvas2 menu) throws Exception {
        GameScreen screen = newGame(menu);
        GameScreen.currentStage = 2;
        keys(screen, -6, -6);
        waitFor(Form.class);
        return screen;
    }

    /** Stops the screen's own loop, so the test steps its frames. */
    static GameScreen takeOver(GameScreen screen) throws InterruptedException {
        screen.running = false;
        Thread.sleep(300);
        return screen;
    }

    /** Stops the menu's repaint loop, so that only the test paints it. */
    static GameCanvas2 quiet(GameCanvas2 menu) throws InterruptedException {
        menu.running = false;
        Thread.sleep(300);
        return menu;
    }

    private static Graphics g;

    /** Steps frames as GameScreen.run does, with the given GameCanvas key bits held. */
    static void step(GameScreen screen, int keys, int frames) {
        if (g == null) {
            g = Image.createImage(240, 320).getGraphics();
        }
        for (int i = 0; i < frames; i++) {
            if (screen.hero != null) {
                screen.hero.applyInput(keys, GameScreen.background);
            }
            screen.paint(g);
        }
    }

    /** The hero's centre x and feet y in map coordinates. */
    static int heroX(GameScreen screen) {
        return screen.hero.getX() - GameScreen.background.scrollX + 12;
    }

    static int heroFeet(GameScreen screen) {
        return screen.hero.getY() - GameScreen.background.scrollY + 32;
    }

    /** Releases every key until the hero stands still. */
    static void settle(GameScreen screen) {
        step(screen, 0, 1);
        for (int i = 0; i < 60 && screen.hero.stateFlags != 0; i++) {
            step(screen, 0, 1);
        }
    }

    /** Walks until the hero's centre is within 3 px of the map x. */
    static void walkTo(GameScreen screen, int x) {
        for (int i = 0; i < 600 && Math.abs(heroX(screen) - x) > 3; i++) {
            step(screen, heroX(screen) < x ? GameCanvas.RIGHT_PRESSED : GameCanvas.LEFT_PRESSED, 1);
        }
        settle(screen);
    }

    /** One jump straight up: UP held five frames, then released. */
    static void jump(GameScreen screen) {
        step(screen, GameCanvas.UP_PRESSED, 5);
        settle(screen);
    }

    /** Jumps up a ladder until the hero stands on the given row. */
    static void climbTo(GameScreen screen, int row) {
        for (int i = 0; i < 8 && heroFeet(screen) > row * 24; i++) {
            jump(screen);
        }
    }
}
