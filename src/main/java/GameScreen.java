import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Passing true to the GameCanvas constructor suppresses key events for the game-action keys, so
 * movement is polled each frame through getKeyStates in run, while keyPressed only receives other
 * keys, such as the two codes it uses for the exit prompt. The class is its own Runnable, so the
 * instance doubles as the frame loop, and its own CommandListener, so the name form reports back
 * here.
 */
public final class GameScreen extends GameCanvas implements Runnable, CommandListener {

    /**
     * Used to switch between this canvas, the name Form and the menu canvas; only the
     * three-argument constructor sets it, so every screen change depends on that constructor
     * having been used.
     */
    private Display display;
    /**
     * Static and built once by createLevel, so a later GameScreen reuses the same map and only
     * reloads its level. Its scrollX and scrollY are the camera offset: each world position below
     * is written as background.scrollX + x, and -scrollX is the distance scrolled to the right,
     * which is the value every per-stage window compares against.
     */
    public static TileMap background;
    /**
     * Direction flags for the magaru sprites. In stage 7 magaruA and magaruB both test and set
     * them in the same frame, so the direction each one moves in follows whichever endpoint test
     * matched last in that frame.
     */
    public static boolean goingUp = false;
    public static boolean goingDown = false;
    /**
     * Direction of the stage-8 fountain animation: rising is set when the fountain shows frame 0
     * and falling at frame 17, so its frame walks up with nextFrame and back down with prevFrame
     * between those two ends.
     */
    public static boolean rising = false;
    public static boolean falling = false;
    /**
     * Player sprite, built in createPlayer and nulled by releaseResources. Its reference pixel is
     * the bottom centre, so every getRefPixelX/getRefPixelY test in paint measures the hero's
     * feet, not its top-left corner.
     */
    public GameFlags hero;
    /**
     * Each per-stage sprite lives in a static slot that is null while it is not in the
     * LayerManager. A stage block creates the sprite when its scroll window is entered and the
     * slot is null, and assigns removeLayer's result back when the window is left, so a non-null
     * slot means the sprite is attached. Because the slots are static they outlive this screen,
     * which is why releaseObjects clears them before play is left or a level reloads.
     */
    public static PickupSprite basket = null;
    public static PickupSprite mushroomLeft = null;
    public static PickupSprite mushroomMiddle = null;
    public static PickupSprite creeperLeft = null;
    public static PickupSprite stoneBlock;
    public static PickupSprite nutB = null;
    public static PickupSprite penguinA = null;
    public static PickupSprite renguA = null;
    public static PickupSprite frogA = null;
    public static PickupSprite renguB = null;
    public static PickupSprite fish = null;
    public static PickupSprite crowA = null;
    public static PickupSprite crowB = null;
    public static PickupSprite nutA = null;
    public static PickupSprite bigFish = null;
    public static PickupSprite boat = null;
    public static PickupSprite naaguA = null;
    public static PickupSprite ranchoA = null;
    public static PickupSprite pinkuA = null;
    public static PickupSprite chikuA = null;
    public static PickupSprite cocoA = null;
    public static PickupSprite lotusA = null;
    public static PickupSprite lotusB = null;
    public static PickupSprite magaruA = null;
    public static PickupSprite magaruB = null;
    public static PickupSprite jakA = null;
    public static PickupSprite ballSprite = null;
    public static PickupSprite ftnSprite = null;
    public static PickupSprite twisterSprite = null;
    public static PickupSprite ranchoB = null;
    public static PickupSprite mushroomRight = null;
    public static PickupSprite tortoise = null;
    public static PickupSprite balloon = null;
    public static PickupSprite hippo = null;
    public static PickupSprite cloud = null;
    public static PickupSprite naaguB = null;
    /**
     * The 24 pickups are created once by loadLevel, each using the fruitFrameTable row with the
     * same index as its frame sequence; a level places 13, 22, 23 or 24 of them, and the win test
     * in paint asks for exactly that many picks per stage.
     */
    public static PickupSprite[] fruits = new PickupSprite[24];
    /**
     * Set when the hero touches the creeper in stage 1; from then on the stone falls 6 pixels per
     * frame, and only a status-0 reset in reAppear clears it again.
     */
    private boolean stoneDropping = false;
    /**
     * Captured once in the constructor after full-screen mode is set; used for text placement,
     * while most layout uses fixed 240 by 320 figures or getWidth and getHeight directly.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Static, so the setting carries across screens; every sound in this class is played only
     * after checking it.
     */
    public static boolean soundOn = true;
    /**
     * Loop condition for run; stopThread clears it and startThread sets it before a new thread
     * starts.
     */
    public boolean running = true;
    /**
     * Remaining lives. drawHud draws one icon for each of 1 to 4 and runs the game-over sequence
     * at 0; a life is taken when energy is used up or the hero drops below y 330.
     */
    public int health = 4;
    /**
     * Energy bar value: drawHud draws 3 pixels per point, so the full 20 fills 60 pixels inside
     * the 61-pixel outline. Each counted hit removes one point, and reaching 0 costs a life, after
     * which drawHud refills it to 20.
     */
    public int energy = 20;
    /**
     * Counts frames after health reached 0; on the 31st the game leaves to the menu or the name
     * form.
     */
    public int gameOverTimer = 0;
    /**
     * Counts frames once basketReady is set; after 21 frames the basket hint is switched off until
     * reAppear shows it again.
     */
    public int hintTimer = 0;
    public boolean basketReady = false;
    public boolean showHint = true;
    /**
     * Cleared by drawHud in the frame a life is lost and set back later in that same call once
     * energy has been refilled, so it is false only inside drawHud.
     */
    public boolean playerVisible = true;
    public boolean gameOver = false;
    /**
     * Set from the tile under the hero after the layers are painted, so the stage-8 fountain,
     * which reads them earlier in paint, acts on the previous frame's tile.
     */
    public static boolean upHeld = false;
    public static boolean downHeld = false;
    /**
     * True while the hero's feet are in the stage-8 fountain column and height band; cleared as
     * soon as the feet leave that column.
     */
    public boolean onPlatform = false;
    /**
     * Set by drawHud after a life is lost; the next reAppear call treats it like a respawn
     * request, reloads the level and clears it.
     */
    public boolean resetRequested = false;
    /**
     * Set together with resetRequested; while it is set reAppear skips the hidden-frame count, and
     * its next call clears it, so it lasts one reAppear call.
     */
    public boolean respawning = false;
    public GameCanvas2 menuScreen;
    /**
     * Static value shown on the level banner: each banner frame overwrites it with a fixed figure,
     * 500 for level two rising to 5000 for level eight, and the final win sets 100000 before
     * scores are stored.
     */
    public static int score = 0;
    /**
     * Camera margin in pixels: paint scrolls the map once the hero comes nearer than this to a
     * screen edge. Each stage block restores 85, and reAppear sets 40 so that the frame after a
     * reload uses the narrower margin.
     */
    private int scrollValue = 85;
    /**
     * Lower edge, in pixels below the map top, of the snake danger band whose upper edge is 96 (72
     * in stage 8). It rises by 1 every frame, and by a further 6 or 10 while a snake shows its
     * later frames, and wraps to 72, so the band opens and closes in a cycle.
     */
    public int snakeY = 72;
    /**
     * Upper edge of the stage-6 hazard band; it drops by 1 each frame from 192 and wraps back to
     * 192 once it reaches 120, so the band from it down to 216 grows and then collapses.
     */
    public int platformY = 192;
    public TextPainter textPainter;
    private boolean menuOpen = false;
    private boolean exitPrompt = false;
    /**
     * Level number used to pick the banner after a win. It is raised once per non-final win while
     * currentStage still names the old stage, and only the end of the banner moves currentStage to
     * the new value.
     */
    public int level = 1;
    /**
     * Upper edge of the stage-7 hazard band. The checks read it before the decrement, so the first
     * frame uses 24; that decrement already reaches 96 or less and wraps it to 168, after which it
     * cycles from 168 down to 97.
     */
    public int yMove = 24;
    /**
     * Upper edge of the first stage-8 bird band: used from 96 down to 49, then wrapped back to 96.
     */
    public int birdA = 96;
    /**
     * Upper edge of the second stage-8 bird band: its first pass runs from 144 down to 73, and
     * later passes restart at 120 because the wrap value differs from the start value.
     */
    public int birdB = 144;
    /**
     * Arms warpHero. It is cleared after warpHero has placed the hero five times and set again by
     * a stage block once the hero's feet are outside every warp column of that stage.
     */
    public boolean push = true;
    /**
     * Latched by the win so that further basket contact stops counting; the banner sequence clears
     * it when the next stage starts.
     */
    private boolean won = false;
    /**
     * Set on a non-final win; while it is set, the banner block matching the new level value runs
     * each frame until the switch to the next stage.
     */
    public boolean advance = false;
    /**
     * Latched once the hero touches the matching lotus in stage 7; from then on that lotus's
     * creeper grows each frame until it is full.
     */
    public boolean lotus1Hit = false;
    public boolean lotus2Hit = false;
    /**
     * Static stage selector read by paint's stage blocks, the HUD switch and the win test; the
     * constructor builds the level from it, so a new screen continues the stored stage. It becomes
     * 9 after the final win.
     */
    public static int currentStage = 1;
    /**
     * Frames spent in a banner or in the final win sequence; the end of each sequence resets it to
     * 0.
     */
    private int stateTimer = 0;
    /**
     * The newest loop thread; run keeps looping only while it is the current thread, which lets
     * startThread supersede an older loop.
     */
    private Thread gameThread;
    private LayerManager layers;
    /**
     * Height in pixels of creeper image revealed beside the left lotus in stage 7, from 0 to 144;
     * the warp in that column works only above 140, so the climb opens after about 141 frames of
     * growth.
     */
    public int leftLotusFill = 0;
    public int rightLotusFill = 0;
    /**
     * Counts frames of basket contact after the win test passes; reaching 30 wins the level, and
     * it is then set to 40 so the equality test cannot fire a second time.
     */
    private int winCounter = 0;
    /**
     * lastSecond and frameCount count frames inside each one-second window; frameTime holds the
     * last frame's duration and sets the sleep that paces the loop.
     */
    private long lastSecond = 0;
    private long frameTime = 0;
    private long frameCount = 0;
    public boolean levelWon = false;
    /**
     * Height of the banner's filled area, grown by drawLevelBanner and reset to 0 when reAppear
     * runs with respawn set.
     */
    public int bannerHeight = 0;
    /**
     * At most one MIDI player is held: stopMusic closes and nulls it before each playMidi call
     * creates the next one.
     */
    public Player midiPlayer;
    public PnPMIDlet midlet;
    /**
     * Built from the menu canvas in the constructor, so it must come after menuScreen is assigned.
     */
    public HighScoreStore scoreStore;
    /**
     * The name form, its field and its two commands are created by showNameForm and dropped again
     * in commandAction once the player answers.
     */
    public Form nameForm;
    public TextField nameField;
    public Command okCommand;
    public Command cancelCommand;
    /**
     * When saveSlot is 0 and playerName is null, leaving play after stage 1 opens the name form;
     * in any other case scores are updated and shown directly.
     */
    public static int saveSlot;
    public static String playerName;

    /**
     * Builds no map, layers or hero and sets no display; only the three-argument constructor
     * prepares the screen for run and paint.
     */
    public GameScreen() {
        super(true);
    }

    /**
     * The order matters: createLevel makes the LayerManager and map before createPlayer appends
     * the hero, loadLevel needs both to insert and place the pickups, and animateFruits calls
     * reset on every pickup, so it must follow loadLevel.
     */
    public GameScreen(Display display, PnPMIDlet midlet, GameCanvas2 menuscreen) {
        super(true);
        // Full-screen mode is set before getWidth and getHeight are read, so the stored size is
        // the size of the full-screen canvas.
        this.setFullScreenMode(true);
        this.midlet = midlet;
        this.display = display;
        screenWidth = getWidth();
        screenHeight = getHeight();
        textPainter = new TextPainter();
        createLevel(currentStage);
        createPlayer();
        loadLevel(currentStage);
        animateFruits();
        // Keeps level in step with the stored stage, so a win on a continued stage advances to the
        // stage after it.
        level = currentStage;
        this.menuScreen = menuscreen;
        scoreStore = new HighScoreStore(menuScreen);
    }

    /**
     * LayerManager paints index 0 on top, so inserting at index 2 draws the sprite below the hero,
     * which sits at index 0 after construction. insert throws IndexOutOfBoundsException when fewer
     * than two layers are held; the hero plus the pickups from loadLevel provide enough.
     */
    private void addLayer(PickupSprite la) {
        if (la != null) {
            layers.insert(la, 2);
        }
    }

    /**
     * Returns null in both branches, so each caller writes the result back into its slot to clear
     * it; a null argument is ignored, which lets releaseObjects list a slot twice or list one
     * never created.
     */
    private PickupSprite removeLayer(PickupSprite la) {
        if (la != null) {
            layers.remove(la);
            la = null;
        }
        return la;
    }

    /**
     * Each pickup must already exist or reset throws a NullPointerException. releaseObjects leaves
     * the pickups in place, which is why reAppear can call this before loadLevel, while the
     * constructor must call it after loadLevel.
     */
    private static void animateFruits() {
        fruits[0].reset();
        fruits[1].reset();
        fruits[2].reset();
        fruits[3].reset();
        fruits[4].reset();
        fruits[5].reset();
        fruits[6].reset();
        fruits[7].reset();
        fruits[8].reset();
        fruits[9].reset();
        fruits[10].reset();
        fruits[11].reset();
        fruits[12].reset();
        fruits[13].reset();
        fruits[14].reset();
        fruits[15].reset();
        fruits[16].reset();
        fruits[17].reset();
        fruits[18].reset();
        fruits[19].reset();
        fruits[23].reset();
        fruits[20].reset();
        fruits[21].reset();
        fruits[22].reset();
    }

    /**
     * Each call starts a new thread over the same running flag. stopThread does not wait for the
     * old loop, which ends at its next check, as it does once a newer thread has taken its place.
     */
    public final void startThread() {
        try {
            // Set before the thread starts so the new loop's first check passes even if stopThread
            // ran just before.
            running = true;
            // The field is replaced before start, so the identity check in run makes any older
            // loop exit at its next test even while running is still true.
            gameThread = new Thread(this);
            gameThread.start();
            System.out.println(" Thread runs once... ");
        } catch (Exception ex) {
            System.out.println(" Thread is not working " + ex);
        }
    }

    /**
     * Often reached from inside paint, through drawHud, showNameForm or the final win, that is on
     * the loop thread itself, so the current frame is finished before the loop sees the flag.
     */
    private void stopThread() {
        running = false;
        System.out.println(" Thread stops here... ");
    }

    /**
     * The LayerManager and the static map are created only when missing and are otherwise reused;
     * the map then loads the given stage. An exception here is printed and swallowed, leaving
     * later steps to work with whatever was created.
     */
    private void createLevel(int level) {
        try {
            if (layers == null) {
                layers = new LayerManager();
            }
            if (background == null) {
                background = new TileMap();
                System.out.println("create cv");
            }
            background.loadLevel(level);
        } catch (Exception ex) {
            System.out.println("Background n Layermanager are here " + ex);
        }
    }

    /**
     * An existing hero is detached first, so calling this again never leaves two heroes in the
     * LayerManager.
     */
    private void createPlayer() {
        try {
            if (hero != null) {
                layers.remove(hero);
                hero = null;
            }
        } catch (Exception ex) {
            System.out.println("HeroFunction Null " + ex);
        }
        try {
            if (hero == null) {
                // Frames are 24 by 32 pixels, the size the collision rectangle and the platform
                // offset in ridePlatform are built around.
                hero = new GameFlags(PnPMIDlet.julo, 24, 32);
                layers.append(hero);
                // For the 24 by 32 frame this puts the reference pixel at (12, 32), the bottom
                // centre, which placeSpriteAtTile and the zone tests use.
                hero.defineReferencePixel(hero.getWidth() >> 1, hero.getHeight());
                // The collision box skips 4 pixels on the left and is 20 wide by the full 32 high,
                // so contact tests ignore the sprite's left edge.
                hero.defineCollisionRectangle(4, 0, 20, 32);
                background.placeSpriteAtTile(hero, 8);
                GameFlags.active = true;
            }
        } catch (Exception ex) {
            System.out.println("Hero Function, creation " + ex);
        }
    }

    /**
     * Each pass polls keys, runs one frame through paint, flushes the buffer and sleeps to pace
     * the loop; the outer catch ends the loop for good on any exception that escapes the inner
     * handlers.
     */
    public final void run() {
        try {
            Graphics g = this.getGraphics();
            // The thread identity check lets a thread started later by startThread take over,
            // since the older loop fails this test.
            while (running && gameThread == Thread.currentThread()) {
                if (hero != null) {
                    int keyStates = this.getKeyStates();
                    // Input reaches the hero before paint runs, so this frame's collisions and
                    // scrolling use the moved position.
                    hero.applyInput(keyStates, background);
                    if (keyStates == 0) {
                        // 600000 ms is ten minutes with no key held; hideNotify then opens the
                        // exit prompt and stops the loop, and the timestamp is reset so the test
                        // starts over.
                        if (System.currentTimeMillis() - lastInputTime > 600000) {
                            lastInputTime = System.currentTimeMillis();
                            this.hideNotify();
                            System.out.println("TIMER BHAI STOPS ");
                        }
                    } else {
                        // Any non-zero key state restarts the idle timer.
                        if (keyStates != 0) {
                            lastInputTime = System.currentTimeMillis();
                        }
                    }
                }
                // Timing starts after input handling, so only painting and flushing count against
                // the 70 ms frame budget.
                long frameStart = System.currentTimeMillis();
                try {
                    // paint is called directly with the buffer graphics from getGraphics, and
                    // flushGraphics then copies that buffer to the display; game state advances
                    // once per call.
                    this.paint(g);
                    this.flushGraphics(0, 0, getWidth(), getHeight());
                } catch (Exception ex) {
                    System.out.println(" Problem is here " + ex);
                }
                // frameCount counts frames until more than 1000 ms has passed since lastSecond,
                // then restarts at 0.
                if (System.currentTimeMillis() - lastSecond > 1000) {
                    lastSecond = System.currentTimeMillis();
                    frameCount = 0;
                } else {
                    frameCount++;
                }
                frameTime = System.currentTimeMillis() - frameStart;
                // Pads the frame to 70 ms: a 25 ms frame sleeps 45 ms, and a frame that took 70 ms
                // or more does not sleep at all.
                if (frameTime < 70) {
                    try {
                        Thread.sleep(70 - frameTime);
                    } catch (Exception ex) {
                        System.out.println(" Thread sleep  . " + ex);
                    }
                }
            }
        } catch (Exception ex) {
            System.out.println(" Run Method not working properly . " + ex);
        }
    }
    /**
     * Initialised when the screen is constructed, so the ten-minute idle limit is measured from
     * then until the first key.
     */
    public long lastInputTime = System.currentTimeMillis();

    /**
     * Advances the game by one step and draws it. Besides the loop, the system calls it after
     * repaint in keyPressed and hideNotify, so those calls also run one step of game logic. The
     * order is backdrop and map, camera amounts, the stage block, the layers, the tile reaction,
     * the HUD and reAppear, the win and banner handling, pickups, scrolling and finally the
     * overlays.
     */
    public final void paint(Graphics g) {
        try {
            // The layout assumes a 240 by 320 screen regardless of the device size; the stage-7
            // creeper drawing narrows the clip and restores this same rectangle.
            g.setClip(0, 0, 240, 320);
            g.setColor(0xffffff);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(0xff);
            background.setViewport(240,320);
            // Tiles the backdrop image across the width with a copy every 5 pixels, 50 draws from
            // x 0 to 245.
            for (int x = 0; x < 250; x += 5) {
             g.drawImage(PnPMIDlet.background, x, 0, Graphics.LEFT | Graphics.TOP);
            }
            background.paint(g);
            // The hero's position is taken once, before the stage block can move it, so the camera
            // amounts and the reAppear checks use the frame's starting position.
            int heroX = hero.getX();
            int heroY = hero.getY();
            int moveX = 0;
            int moveY = 0;
            // With scrollValue 85 on a 240-wide screen the hero is kept between x 85 and 155: at x
            // 60 moveX is 25 and the map moves right; at x 170 moveX is -15 and the map moves
            // left.
            if (heroX < scrollValue) {
                moveX = scrollValue - heroX;
            } else if (heroX > getWidth() - scrollValue) {
                moveX = (getWidth() - scrollValue) - heroX;
            }
            // The upper test adds 30 to heroY, but the amount does not: at heroY 50 (80 < 85)
            // moveY is 35. On a 320-high screen the lower limit is 235, so heroY 250 gives moveY
            // -15.
            if (heroY + 30 < scrollValue) {
                moveY = scrollValue - heroY;
            } else if (heroY > getHeight() - scrollValue) {
                moveY = (getHeight() - scrollValue) - heroY;
            }
            // Stage 1: between 480 and 840 pixels of scroll the stone and the creeper are active;
            // outside that range only the creeper is detached, and the stone keeps its slot and
            // layer.
            if (currentStage == 1) {
                scrollValue = 85;
                if (-background.scrollX > 480 && -background.scrollX < 840) {
                    if (stoneBlock == null) {
                        int[] stoneSequence = {0};
                        // The stone starts 96 pixels above the map top at world x 768 and is given
                        // frame 0 straight after creation.
                        stoneBlock = new PickupSprite(PnPMIDlet.stones, 48, 48, stoneSequence, background.scrollX + 768, background.scrollY - (96), 0, 0, 24, 24);
                        stoneBlock.setFrame(0);
                        addLayer(stoneBlock);
                    }
                    // The bottom edge is compared with a fixed screen y of 183. With scrollY at 0
                    // the stone starts with its bottom at -48, so at 6 pixels per frame it needs
                    // 39 frames; after that the gate is open and the stone hidden. Until then, and
                    // whenever the scroll leaves this range, the gate stays shut.
                    if (stoneBlock.getY() + stoneBlock.getHeight() > 183) {
                        background.setGateOpen(true);
                        stoneBlock.setVisible(false);
                    } else {
                        background.setGateOpen(false);
                    }
                    // The creeper image is drawn straight onto the graphics every frame in this
                    // range, before the layers, so sprites paint over it; the invisible
                    // creeperLeft sprite at the same x exists only for the contact test.
                    g.drawImage(PnPMIDlet.creeper, background.scrollX + 744, background.scrollY - 24, Graphics.TOP | Graphics.LEFT);
                    if (creeperLeft == null) {
                        int[] creeperSequence = {0};
                        creeperLeft = new PickupSprite(PnPMIDlet.creeper, 21, 144, creeperSequence, background.scrollX + 744, background.scrollY + 48 + 8, 10, 0, 10, 140);
                        creeperLeft.setFrame(0);
                        addLayer(creeperLeft);
                    }
                    // Touching the creeper starts the drop, and nothing in this block clears the
                    // flag again, so the stone keeps falling until a reset.
                    if (hero.collidesWith(creeperLeft, false)) {
                        stoneDropping = true;
                    }
                    if (stoneDropping) {
                        stoneDropping = true;
                        if (stoneBlock != null) {
                            stoneBlock.move(0, 6);
                        }
                    }
                } else {
                    creeperLeft = removeLayer(creeperLeft);
                }
            } else if (currentStage == 2) {
                scrollValue = 85;
                updateZone(336, 408, 240, 264);
                // Warp pattern used in stages 2 and 4 to 8: while the feet are inside a column and
                // its height band, warpHero pins the hero to a fixed spot, here 766 by 168; inside
                // the column but outside the band, blocked is cleared. Outside every column push
                // is re-armed, so each visit pins the hero for at most five frames. The else-if
                // chain tests the columns in order, so only the first matching column is acted on.
                if (hero.getRefPixelX() >= background.scrollX + 768 && hero.getRefPixelX() <= background.scrollX + 792) {
                    if (hero.getRefPixelY() >= background.scrollY + 24 && hero.getRefPixelY() <= background.scrollY + 240) {
                        warpHero(background.scrollX + 768 - 2, background.scrollY + 168);
                    } else {
                        hero.blocked = false;
                    }
                } else if (hero.getRefPixelX() >= background.scrollX + 912 && hero.getRefPixelX() <= background.scrollX + 960) {
                    if (hero.getRefPixelY() >= background.scrollY + 24 && hero.getRefPixelY() <= background.scrollY + (216 - 14)) {
                        warpHero(background.scrollX + 936 - 2, background.scrollY + 144);
                    } else {
                        hero.blocked = false;
                    }
                } else {
                    push = true;
                }
                // This fish has no else branch, so leaving the range keeps it attached; it is no
                // longer animated but still moves with scrolling.
                if (-background.scrollX > 720 && -background.scrollX < 1320) {
                    if (fish == null) {
                        int[] fishSequence = {0, 0, 1, 1, 1, 2, 2, 3, 3, 4, 4, 4, 5, 6, 7, 8};
                        fish = new PickupSprite(PnPMIDlet.fish, 24, 24, fishSequence, background.scrollX + 984, background.scrollY + 192, 0, 0, 24, 24);
                        addLayer(fish);
                    }
                    fish.animateFlight(250, 920, 10, 20, this, 11, 8, 10, true);
                }
                // Each mushroom is a switch handled by setSwitch, and the three windows overlap,
                // so up to three can be attached at once. Leaving a window detaches that mushroom,
                // and re-entering creates a fresh one at its start position.
                if (-background.scrollX >= 24 && -background.scrollX <= 720) {
                    if (mushroomLeft == null) {
                        int[] mushroomSequence = {0, 1, 1, 1, 1, 1};
                        mushroomLeft = new PickupSprite(PnPMIDlet.mushroom, 24, 32, mushroomSequence, background.scrollX + 288, background.scrollY + 192 - 8, 6, 0, 7, 32);
                        mushroomLeft.setFrame(0);
                        addLayer(mushroomLeft);
                    }
                    setSwitch(mushroomLeft);
                } else {
                    mushroomLeft = removeLayer(mushroomLeft);
                }
                if (-background.scrollX >= 240 && -background.scrollX <= 840) {
                    if (mushroomMiddle == null) {
                        int[] mushroomSequence = {0, 1, 1, 1, 1, 1};
                        mushroomMiddle = new PickupSprite(PnPMIDlet.mushroom, 24, 32, mushroomSequence, background.scrollX + 528, background.scrollY + 216 - 8, 10, 0, 24, 32);
                        mushroomMiddle.setFrame(0);
                        addLayer(mushroomMiddle);
                    }
                    setSwitch(mushroomMiddle);
                } else {
                    mushroomMiddle = removeLayer(mushroomMiddle);
                }
                if (-background.scrollX >= 720 && -background.scrollX <= 1200) {
                    if (mushroomRight == null) {
                        int[] mushroomSequence = {0, 1, 1, 1, 1, 1};
                        mushroomRight = new PickupSprite(PnPMIDlet.mushroom, 24, 32, mushroomSequence, background.scrollX + 1104, background.scrollY + 192 - 8, 2, 0, 20, 6);
                        mushroomRight.setFrame(0);
                        addLayer(mushroomRight);
                    }
                    setSwitch(mushroomRight);
                } else {
                    mushroomRight = removeLayer(mushroomRight);
                }
            } else if (currentStage == 3) {
                scrollValue = 85;
                updateZone(528, 600, 240, 288);
                if (-background.scrollX > 24 && -background.scrollX < 720) {
                    if (tortoise == null) {
                        int[] tortoiseSequence = {0, 0, 1, 1, 2, 2};
                        // Placed 13 pixels below the 240 line; the reference pixel is then moved
                        // to its bottom centre, which PickupSprite may use for its patrol.
                        tortoise = new PickupSprite(PnPMIDlet.Tortoise, 34, 14, tortoiseSequence, background.scrollX + 240, background.scrollY + 240 + 13, 4, 0, 10, 10);
                        tortoise.defineReferencePixel(tortoise.getWidth() >> 1, tortoise.getHeight());
                        addLayer(tortoise);
                    }
                    tortoise.patrolHorizontal(background.scrollX + 384 - 10, background.scrollX + 240, 2);
                    tortoise.animateRange(0, 5);
                    // Called after the patrol step, so a hero standing on the tortoise is placed
                    // against its position for this frame, offset 1 pixel to the right.
                    ridePlatform(tortoise, 1);
                } else {
                    tortoise = removeLayer(tortoise);
                }
                if (-background.scrollX > 480 && -background.scrollX < 1080) {
                    if (balloon == null) {
                        int[] balloonSequence = {0, 1};
                        // This eight-argument constructor takes no position, so setPosition
                        // follows with the world spot 720 by 192.
                        balloon = new PickupSprite(PnPMIDlet.Ballon, 30, 51, balloonSequence, 0, 0, 30, 40);
                        balloon.setPosition(background.scrollX + 720, background.scrollY + 192);
                        addLayer(balloon);
                    }
                    balloon.hoverAbove(this);
                } else {
                    balloon = removeLayer(balloon);
                }
                if (-background.scrollX >= 0 && -background.scrollX <= 480) {
                    if (mushroomLeft == null) {
                        int[] mushroomSequence = {0, 1, 1, 1, 1, 1};
                        mushroomLeft = new PickupSprite(PnPMIDlet.mushroom, 24, 32, mushroomSequence, background.scrollX + 168, background.scrollY + 192 - 8, 7, 0, 9, 32);
                        mushroomLeft.setFrame(0);
                        addLayer(mushroomLeft);
                    }
                    setSwitch(mushroomLeft);
                } else {
                    mushroomLeft = removeLayer(mushroomLeft);
                }
                if (-background.scrollX >= 240 && -background.scrollX <= 840) {
                    if (mushroomMiddle == null) {
                        int[] mushroomSequence = {0, 1, 1, 1, 1, 1};
                        mushroomMiddle = new PickupSprite(PnPMIDlet.mushroom, 24, 32, mushroomSequence, background.scrollX + 456, background.scrollY + 216 - 8, 2, 0, 7, 32);
                        mushroomMiddle.setFrame(0);
                        addLayer(mushroomMiddle);
                    }
                    setSwitch(mushroomMiddle);
                } else {
                    mushroomMiddle = removeLayer(mushroomMiddle);
                }
                if (-background.scrollX >= 480 && -background.scrollX <= 1200) {
                    if (mushroomRight == null) {
                        int[] mushroomSequence = {0, 1, 1, 1, 1, 1};
                        mushroomRight = new PickupSprite(PnPMIDlet.mushroom, 24, 32, mushroomSequence, background.scrollX + 816, background.scrollY + 216 - 8, 7, 0, 7, 32);
                        mushroomRight.setFrame(0);
                        addLayer(mushroomRight);
                    }
                    setSwitch(mushroomRight);
                } else {
                    mushroomRight = removeLayer(mushroomRight);
                }
                // The frog window starts past 960 pixels of scroll; contact costs energy through
                // damageFromSprite's shared counter.
                if (-background.scrollX > 960 && -background.scrollX < 1344) {
                    if (frogA == null) {
                        int[] frogSequence = {0, 0, 1, 2, 2, 3, 3, 4, 4, 0, 0, 0, 0, 0};
                        frogA = new PickupSprite(PnPMIDlet.Frog, 29, 30, frogSequence, background.scrollX + 1200, background.scrollY + 120 - 4, 0, 0, 20, 20);
                        addLayer(frogA);
                    }
                    frogA.bounceVertical(background.scrollX + 1344, background.scrollX + 1200, background.scrollY + 120 - 4);
                    damageFromSprite(frogA);
                } else {
                    frogA = removeLayer(frogA);
                }
                if (-background.scrollX >= 840 && -background.scrollX <= 1344) {
                    if (chikuA == null) {
                        int[] chikuSequence = {0, 0, 0, 1, 1, 1, 2, 2};
                        chikuA = new PickupSprite(PnPMIDlet.chiku, 24, 18, chikuSequence, background.scrollX + 1152, background.scrollY + 168 + 6, 0, 0, 24, 18);
                        addLayer(chikuA);
                    }
                    damageFromSprite(chikuA);
                    chikuA.animateRange(0, 7);
                    chikuA.patrolHorizontal(background.scrollX + 1296, background.scrollX + 1152, 1);
                } else {
                    chikuA = removeLayer(chikuA);
                }
                if (-background.scrollX >= 600 && -background.scrollX <= 1200) {
                    if (pinkuA == null) {
                        int[] pinkuSequence = {0, 0, 0, 1, 1, 1, 2, 2};
                        pinkuA = new PickupSprite(PnPMIDlet.pinku, 24, 17, pinkuSequence, background.scrollX + 984, background.scrollY + 192, 0, 0, 24, 17);
                        addLayer(pinkuA);
                    }
                    damageFromSprite(pinkuA);
                    pinkuA.animateRange(0, 7);
                    pinkuA.patrolHorizontal(background.scrollX + 1104, background.scrollX + 984, 1);
                } else {
                    pinkuA = removeLayer(pinkuA);
                }
                // Like the stage-2 fish, this one keeps its layer after the scroll leaves 96 to
                // 720 pixels.
                if (-background.scrollX > (96) && -background.scrollX < 720) {
                    if (fish == null) {
                        int[] fishSequence = {0, 0, 1, 1, 1, 2, 2, 3, 3, 4, 4, 4, 5, 6, 7, 8};
                        fish = new PickupSprite(PnPMIDlet.fish, 24, 24, fishSequence, background.scrollX + 480, background.scrollY + 192, 0, 0, 24, 24);
                        fish.setFrame(0);
                        addLayer(fish);
                    }
                    fish.animateFlight(250, 275, 10, 20, this, 11, 8, 10, true);
                }

            } else if (currentStage == 4) {
                scrollValue = 85;
                if (hero.getRefPixelX() >= background.scrollX + 384 && hero.getRefPixelX() <= background.scrollX + 432) {
                    if (hero.getRefPixelY() >= background.scrollY + 72 && hero.getRefPixelY() <= background.scrollY + (192 - 12)) {
                        warpHero(background.scrollX + 408 - 7, background.scrollY + 120);
                    } else {
                        hero.blocked = false;
                    }
                } else if (hero.getRefPixelX() >= background.scrollX + 528 && hero.getRefPixelX() <= background.scrollX + 552) {
                    if (hero.getRefPixelY() >= background.scrollY + 48 && hero.getRefPixelY() <= background.scrollY + 192) {
                        warpHero(background.scrollX + 528 - 7, background.scrollY + 120);
                    } else {
                        hero.blocked = false;
                    }
                } else if (hero.getRefPixelX() >= background.scrollX + 744 && hero.getRefPixelX() <= background.scrollX + 768) {
                    if (hero.getRefPixelY() >= background.scrollY + 120 && hero.getRefPixelY() <= background.scrollY + (216 - 12)) {
                        warpHero(background.scrollX + 744 - 7, background.scrollY + 144);
                    } else {
                        hero.blocked = false;
                    }
                } else if (hero.getRefPixelX() >= background.scrollX + 960 && hero.getRefPixelX() <= background.scrollX + 984) {
                    if (hero.getRefPixelY() >= background.scrollY + 48 && hero.getRefPixelY() <= background.scrollY + 240) {
                        warpHero(background.scrollX + 960 - 7, background.scrollY + 168);
                    } else {
                        hero.blocked = false;
                    }
                } else if (hero.getRefPixelX() >= background.scrollX + 1080 && hero.getRefPixelX() <= background.scrollX + 1104) {
                    if (hero.getRefPixelY() >= background.scrollY + 72 && hero.getRefPixelY() <= background.scrollY + 264) {
                        warpHero(background.scrollX + 1080 - 7, background.scrollY + 168);
                    } else {
                        hero.blocked = false;
                    }
                } else {
                    push = true;
                }
                // The nut falls from world y 72 to 180 at x 312, and the fall call supplies the
                // start point and the lower limit.
                if (-background.scrollX >= 144 && -background.scrollX <= 336) {
                    if (cocoA == null) {
                        int[] cocoSequence = {0, 1, 2, 3};
                        cocoA = new PickupSprite(PnPMIDlet.coco, 13, 13, cocoSequence, background.scrollX + 312, background.scrollY + 72, 0, 0, 13, 13);
                        addLayer(cocoA);
                    }
                    damageFromSprite(cocoA);
                    // Contact is tested before the fall step, so a hit uses the nut's position
                    // from the previous frame.
                    cocoA.fall(background.scrollX + 312, background.scrollY + 72, background.scrollY + (192 - 12));
                } else {
                    cocoA = removeLayer(cocoA);
                }
                // Both walkers share one window and are created, driven and detached together.
                if (-background.scrollX > 480 && -background.scrollX < 1080) {
                    if (penguinA == null) {
                        int[] penguinSequence = {0, 0, 0, 1, 1, 1};
                        penguinA = new PickupSprite(PnPMIDlet.Penguin, 24, 32, penguinSequence, background.scrollX + 792, background.scrollY + 192 - 7, 0, 0, 24, 24);
                        addLayer(penguinA);
                    }
                    penguinA.patrolHorizontal(background.scrollX + 888, background.scrollX + 816, 1);
                    penguinA.animateRange(0, 6);
                    damageFromSprite(penguinA);
                    if (renguA == null) {
                        int[] renguSequence = {0, 0, 0, 1, 1, 1};
                        renguA = new PickupSprite(PnPMIDlet.rengu, 24, 24, renguSequence, background.scrollX + 792, background.scrollY + 216, 0, 0, 24, 24);
                        addLayer(renguA);
                    }
                    renguA.patrolHorizontal(background.scrollX + 840, background.scrollX + 744, 1);
                    renguA.animateRange(0, 6);
                    damageFromSprite(renguA);
                } else {
                    penguinA = removeLayer(penguinA);
                    renguA = removeLayer(renguA);
                }
                if (-background.scrollX > 840 && -background.scrollX < 1344) {
                    if (frogA == null) {
                        int[] frogSequence = {0, 0, 1, 2, 2, 3, 3, 4, 4, 0, 0, 0, 0, 0};
                        frogA = new PickupSprite(PnPMIDlet.Frog, 29, 30, frogSequence, background.scrollX + 1248, background.scrollY + 168 - 4, 0, 0, 20, 20);
                        addLayer(frogA);
                    }
                    frogA.bounceVertical(background.scrollX + 1272, background.scrollX + 1128, background.scrollY + 168 - 4);
                    damageFromSprite(frogA);
                    if (renguB == null) {
                        int[] renguSequence = {0, 0, 0, 1, 1, 1};
                        renguB = new PickupSprite(PnPMIDlet.rengu, 24, 24, renguSequence, background.scrollX + 1248, background.scrollY + 240, 0, 0, 24, 24);
                        addLayer(renguB);
                    }
                    renguB.patrolHorizontal(background.scrollX + 1248, background.scrollX + 1152, 1);
                    renguB.animateRange(0, 6);
                    damageFromSprite(renguB);
                } else {
                    frogA = removeLayer(frogA);
                    renguB = removeLayer(renguB);
                }
                if (-background.scrollX > 720 && -background.scrollX < 1080) {
                    if (fish == null) {
                        int[] fishSequence = {0, 0, 1, 1, 1, 2, 2, 3, 3, 4, 4, 4, 5, 6, 7, 8};
                        // Created without a position and placed afterwards; unlike the others it
                        // is inserted at index 1 directly, one place higher than addLayer would
                        // put it.
                        fish = new PickupSprite(PnPMIDlet.fish, 24, 24, fishSequence, 0, 0, 24, 24);
                        fish.setPosition(background.scrollX + 984, background.scrollY + 192);
                        fish.setFrame(0);
                        if (fish != null) {
                            layers.insert(fish, 1);
                        }
                    }
                    fish.animateFlight(250, 980, 11, 20, this, 8, 10, 12, true);
                }
                if (-background.scrollX > 48 && -background.scrollX < 960) {
                    if (crowA == null) {
                        int[] crowSequence = {0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3};
                        crowA = new PickupSprite(PnPMIDlet.crow, 34, 19, crowSequence, background.scrollX + 456, background.scrollY + 144, 0, 0, 34, 19);
                        addLayer(crowA);
                    }
                    // touchEnemy tests contact from the crow's side and also clears snakeHit on
                    // frames without contact, unlike damageFromSprite.
                    touchEnemy(crowA);
                    crowA.animateRange(0, 11);
                    crowA.patrolHorizontal(background.scrollX + 720, background.scrollX + 456, 2);
                } else {
                    crowA = removeLayer(crowA);
                }
                if (-background.scrollX > 720 && -background.scrollX < 1320) {
                    if (crowB == null) {
                        int[] crowSequence = {0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3};
                        crowB = new PickupSprite(PnPMIDlet.crow, 34, 19, crowSequence, background.scrollX + 1008, background.scrollY + 96, 0, 0, 34, 19);
                        addLayer(crowB);
                    }
                    touchEnemy(crowB);
                    crowB.animateRange(0, 11);
                    crowB.patrolHorizontal(background.scrollX + 1128, background.scrollX + 864, 2);
                } else {
                    crowB = removeLayer(crowB);
                }
            } else if (currentStage == 5) {
                scrollValue = 85;
                if (hero.getRefPixelX() >= background.scrollX + 336 && hero.getRefPixelX() <= background.scrollX + 360) {
                    if (hero.getRefPixelY() >= background.scrollY + 96 && hero.getRefPixelY() <= background.scrollY + (216 - 14)) {
                        warpHero(background.scrollX + 336 - 2, background.scrollY + 120);
                    } else {
                        hero.blocked = false;
                    }
                } else if (hero.getRefPixelX() >= background.scrollX + 1032 && hero.getRefPixelX() <= background.scrollX + 1056) {
                    if (hero.getRefPixelY() >= background.scrollY + 96 && hero.getRefPixelY() <= background.scrollY + (240 - 14)) {
                        warpHero(background.scrollX + 1032 - 2, background.scrollY + 120);
                    } else {
                        hero.blocked = false;
                    }
                } else {
                    push = true;
                }
                // A lower bound of -1 also admits a scroll of 0, so this mushroom exists from the
                // very start of the stage.
                if (-background.scrollX >= -1 && -background.scrollX <= 360) {
                    if (mushroomLeft == null) {
                        int[] mushroomSequence = {0, 1, 1, 1, 1, 1};
                        mushroomLeft = new PickupSprite(PnPMIDlet.mushroom, 24, 32, mushroomSequence, background.scrollX + 24, background.scrollY + 168 - 8, 6, 0, 8, 32);
                        mushroomLeft.setFrame(0);
                        addLayer(mushroomLeft);
                    }
                    setSwitch(mushroomLeft);
                } else {
                    mushroomLeft = removeLayer(mushroomLeft);
                }
                if (-background.scrollX >= 240 && -background.scrollX <= 840) {
                    if (mushroomMiddle == null) {
                        int[] mushroomSequence = {0, 1, 1, 1, 1, 1};
                        mushroomMiddle = new PickupSprite(PnPMIDlet.mushroom, 24, 32, mushroomSequence, background.scrollX + 552, background.scrollY + 144 - 8, 8, 0, 6, 32);
                        mushroomMiddle.setFrame(0);
                        addLayer(mushroomMiddle);
                    }
                    setSwitch(mushroomMiddle);
                } else {
                    mushroomMiddle = removeLayer(mushroomMiddle);
                }
                if (-background.scrollX >= 0 && -background.scrollX <= 480) {
                    if (chikuA == null) {
                        int[] chikuSequence = {0, 0, 0, 1, 1, 1, 2, 2};
                        chikuA = new PickupSprite(PnPMIDlet.chiku, 24, 18, chikuSequence, background.scrollX + 216, background.scrollY + 192 + 6, 0, 0, 24, 18);
                        addLayer(chikuA);
                    }
                    damageFromSprite(chikuA);
                    chikuA.animateRange(0, 7);
                    chikuA.patrolHorizontal(background.scrollX + 312, background.scrollX + 216, 1);
                } else {
                    chikuA = removeLayer(chikuA);
                }
                if (-background.scrollX >= 288 && -background.scrollX <= 960) {
                    if (mushroomRight == null) {
                        int[] mushroomSequence = {0, 1, 1, 1, 1, 1};
                        mushroomRight = new PickupSprite(PnPMIDlet.mushroom, 24, 32, mushroomSequence, background.scrollX + 624, background.scrollY + 216 - 8, 8, 0, 7, 32);
                        mushroomRight.setFrame(0);
                        addLayer(mushroomRight);
                    }
                    setSwitch(mushroomRight);
                } else {
                    mushroomRight = removeLayer(mushroomRight);
                }
                if (-background.scrollX >= 432 && -background.scrollX <= 960) {
                    if (hippo == null) {
                        int[] hippoSequence = {0, 1, 2, 3, 4};
                        hippo = new PickupSprite(PnPMIDlet.hippo, 48, 16, hippoSequence, background.scrollX + 696, background.scrollY + 240 - 8, 10, 0, 15, 3);
                        addLayer(hippo);
                    }
                    // The hippo follows the hero through its own method, and the cloud guards a
                    // path; they share a window and are removed together.
                    hippo.followHero(this, 10, 0, 15, 3);
                    if (cloud == null) {
                        int[] cloudSequence = {0};
                        cloud = new PickupSprite(PnPMIDlet.cloud, 60, 24, cloudSequence, background.scrollX + 744, background.scrollY + 120, 12, 0, 36, 5);
                        addLayer(cloud);
                    }
                    cloud.guardPath(this, 27, 31);
                } else {
                    hippo = removeLayer(hippo);
                    cloud = removeLayer(cloud);
                }
                if (-background.scrollX > 24 && -background.scrollX < 1080) {
                    if (fish == null) {
                        int[] fishSequence = {0, 0, 1, 1, 1, 2, 2, 3, 3, 4, 4, 4, 5, 6, 7, 8};
                        fish = new PickupSprite(PnPMIDlet.fish, 24, 24, fishSequence, background.scrollX + 336, background.scrollY + 240, 0, 0, 24, 24);
                        fish.setFrame(0);
                        addLayer(fish);
                    }
                    fish.animateFlight(250, 822, 11, 20, this, 11, 8, 10, true);
                }
                if (-background.scrollX > 480 && -background.scrollX < 1344) {
                    if (renguB == null) {
                        int[] renguBSequence = {0, 0, 0, 1, 1, 1};
                        renguB = new PickupSprite(PnPMIDlet.rengu, 24, 24, renguBSequence, background.scrollX + 1248, background.scrollY + 168, 0, 0, 24, 24);
                        addLayer(renguB);
                    }
                    renguB.patrolHorizontal(background.scrollX + 1320, background.scrollX + 1248, 1);
                    renguB.animateRange(0, 6);
                    damageFromSprite(renguB);
                } else {
                    renguB = removeLayer(renguB);
                }
                if (-background.scrollX > 360 && -background.scrollX < 1344) {
                    if (penguinA == null) {
                        int[] penguinASequence = {0, 0, 0, 1, 1, 1};
                        penguinA = new PickupSprite(PnPMIDlet.Penguin, 24, 32, penguinASequence, background.scrollX + 1152, background.scrollY + 216 - 7, 0, 0, 24, 24);
                        addLayer(penguinA);
                    }
                    penguinA.patrolHorizontal(background.scrollX + 1296, background.scrollX + 1152, 1);
                    penguinA.animateRange(0, 6);
                    damageFromSprite(penguinA);
                } else {
                    penguinA = removeLayer(penguinA);
                }
                if (-background.scrollX > 360 && -background.scrollX < 840) {
                    if (crowA == null) {
                        int[] crowSequence = {0, 0, 1, 1, 2, 2, 3, 3};
                        crowA = new PickupSprite(PnPMIDlet.crow, 34, 19, crowSequence, background.scrollX + 720, background.scrollY + 96, 0, 0, 34, 19);
                        addLayer(crowA);
                    }
                    touchEnemy(crowA);
                    crowA.animateRange(0, 7);
                    crowA.patrolHorizontal(background.scrollX + 768, background.scrollX + 576, 4);
                } else {
                    crowA = removeLayer(crowA);
                }
                if (-background.scrollX > 240 && -background.scrollX < 840) {
                    if (frogA == null) {
                        int[] frogASequence = {0, 0, 1, 2, 2, 3, 3, 4, 4, 0, 0, 0, 0, 0};
                        frogA = new PickupSprite(PnPMIDlet.Frog, 29, 30, frogASequence, background.scrollX + 480, background.scrollY + 216 - 4, 0, 0, 20, 20);
                        addLayer(frogA);
                    }
                    frogA.bounceVertical(background.scrollX + 624, background.scrollX + 480, background.scrollY + 216 - 4);
                    damageFromSprite(frogA);
                } else {
                    frogA = removeLayer(frogA);
                }
                // The snake's 36-step sequence holds frame 0 for 24 steps and then shows frames 1
                // to 3. While the reported frame is between 25 and 34, snakeY gains 6 more per
                // frame on top of the single step at the end of the block.
                if (-background.scrollX >= 720 && -background.scrollX <= 1200) {
                    if (naaguA == null) {
                        int[] naaguSequence = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3};
                        naaguA = new PickupSprite(PnPMIDlet.naagu, 26, 38, naaguSequence, background.scrollX + 1032, background.scrollY + 48, 0, 0, 13, 13);
                        addLayer(naaguA);
                    }
                    naaguA.animateRange(0, 35);
                    // Wrapping here as well as at the end keeps snakeY under 120 even when both
                    // snakes add their 6 in one frame.
                    if (snakeY >= 120) {
                        snakeY = 72;
                    }
                    if (naaguA.getFrame() > 24 && naaguA.getFrame() < 35 && snakeY >= 72) {
                        snakeY += 6;
                    }
                } else {

                    naaguA = removeLayer(naaguA);
                }
                if (-background.scrollX >= 24 && -background.scrollX <= 480) {
                    if (naaguB == null) {
                        int[] naaguBSequence = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3};
                        naaguB = new PickupSprite(PnPMIDlet.naagu, 26, 38, naaguBSequence, background.scrollX + 336, background.scrollY + 48, 0, 0, 13, 13);
                        addLayer(naaguB);
                    }
                    naaguB.animateRange(0, 35);
                    if (snakeY >= 120) {
                        snakeY = 72;
                    }
                    if (naaguB.getFrame() > 24 && naaguB.getFrame() < 35 && snakeY >= 72) {
                        snakeY += 6;
                    }
                } else {
                    naaguB = removeLayer(naaguB);
                }
                // The band runs from y 96 to snakeY, so it is empty until snakeY reaches 96 and
                // then deepens until the wrap. hitCounter is shared with every other hazard, and
                // damage comes on its fifth count: one energy, the blast sound and snakeHit.
                if (hero.getRefPixelX() >= background.scrollX + 1032 && hero.getRefPixelX() <= background.scrollX + 1056) {
                    if (hero.getRefPixelY() >= background.scrollY + 96 && hero.getRefPixelY() <= background.scrollY + snakeY) {
                        this.hitCounter++;
                        if (hitCounter > 4) {
                            energy--;
                            System.out.println("Snake two " + hero.snakeHit);
                            if (soundOn) {
                                stopMusic();
                                playMidi("/blast.mid");
                            }
                            hero.snakeHit = true;
                            hitCounter = 0;
                        }
                    } else {
                        // Clearing snakeHit happens only inside this column, so leaving the column
                        // sideways keeps the last value.
                        hero.snakeHit = false;
                    }
                }
                if (hero.getRefPixelX() >= background.scrollX + 336 && hero.getRefPixelX() <= background.scrollX + 360) {
                    if (hero.getRefPixelY() >= background.scrollY + 96 && hero.getRefPixelY() <= background.scrollY + snakeY) {
                        this.hitCounter++;
                        if (hitCounter > 4) {
                            System.out.println("Snake One " + hero.snakeHit);
                            energy--;
                            if (soundOn) {
                                stopMusic();
                                playMidi("/blast.mid");
                            }
                            hitCounter = 0;
                            hero.snakeHit = true;
                        }
                    } else {
                        hero.snakeHit = false;
                    }
                }
                // The base climb of 1 per frame wraps at 116, lower than the 120 wrap used while a
                // snake is striking.
                snakeY++;
                if (snakeY >= 116) {
                    snakeY = 72;
                }
            } else if (currentStage == 6) {
                scrollValue = 85;
                updateZone(1248, 1344, 240, 264);

                // This snake check sets snakeHit and plays the sound on the seventh count but
                // leaves energy unchanged, and any frame outside the column clears snakeHit.
                if (hero.getRefPixelX() >= background.scrollX + 192 && hero.getRefPixelX() <= background.scrollX + 240) {
                    if (hero.getRefPixelY() >= background.scrollY + 96 && hero.getRefPixelY() <= background.scrollY + snakeY) {
                        this.hitCounter++;
                        if (hitCounter > 6) {
                            hitCounter = 0;
                            if (soundOn) {
                                stopMusic();
                                playMidi("/blast.mid");
                            }
                            hero.snakeHit = true;
                        }
                    }
                } else {
                    hero.snakeHit = false;
                }
                snakeY++;
                if (snakeY >= 116) {
                    snakeY = 72;
                }
                // Hurt band from platformY down to 216: at platformY 192 it is 24 pixels deep and
                // at 121 it is 95 pixels deep. Both columns use the same band and counter.
                if (hero.getRefPixelX() >= background.scrollX + 264 && hero.getRefPixelX() <= background.scrollX + 288) {
                    if (hero.getRefPixelY() >= background.scrollY + platformY && hero.getRefPixelY() <= background.scrollY + 216) {
                        this.hitCounter++;
                        if (hitCounter > 6) {
                            hitCounter = 0;
                            hero.hurt = true;
                            if (soundOn) {
                                stopMusic();
                                playMidi("/blast.mid");
                            }
                        }
                    } else {
                        hero.hurt = false;
                    }
                }
                if (hero.getRefPixelX() >= background.scrollX + 624 && hero.getRefPixelX() <= background.scrollX + 648) {
                    if (hero.getRefPixelY() >= background.scrollY + platformY && hero.getRefPixelY() <= background.scrollY + 216) {
                        this.hitCounter++;
                        if (hitCounter > 6) {
                            if (soundOn) {
                                stopMusic();
                                playMidi("/blast.mid");
                            }
                            hitCounter = 0;
                            hero.hurt = true;
                        }
                    } else {
                        hero.hurt = false;
                    }
                }
                platformY--;
                if (platformY <= (120)) {
                    platformY = 192;
                }
                // The same column, 192 to 240, is also a warp column whose band reaches 250, so a
                // hero there can be pinned and counted for the snake in one frame.
                if (hero.getRefPixelX() >= background.scrollX + 192 && hero.getRefPixelX() <= background.scrollX + 240) {
                    if (hero.getRefPixelY() >= background.scrollY + 96 && hero.getRefPixelY() <= background.scrollY + (240 + 24) - 14) {
                        warpHero(background.scrollX + 192 - 6, background.scrollY + 120);
                    } else {
                        hero.blocked = false;
                    }
                } else if (hero.getRefPixelX() >= background.scrollX + 1200 && hero.getRefPixelX() <= background.scrollX + 1224) {
                    if (hero.getRefPixelY() >= background.scrollY + 48 && hero.getRefPixelY() <= background.scrollY + 240) {
                        warpHero(background.scrollX + 1200 - 3, background.scrollY + 168);
                    } else {
                        hero.blocked = false;
                    }
                } else {
                    push = true;
                }
                // The window starts at -24, so this snake is already active at scroll 0.
                if (-background.scrollX >= (24) - (48) && -background.scrollX <= 480) {
                    if (naaguA == null) {
                        int[] naaguSequence = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3};
                        naaguA = new PickupSprite(PnPMIDlet.naagu, 26, 38, naaguSequence, background.scrollX + 192, background.scrollY + 48, 0, 0, 13, 13);
                        addLayer(naaguA);
                    }
                    naaguA.animateRange(0, 35);
                    if (snakeY >= 120) {
                        snakeY = 72;
                    }
                    if (naaguA.getFrame() > 24 && naaguA.getFrame() < 35 && snakeY >= 72) {
                        snakeY += 10;
                    }
                } else {

                    naaguA = removeLayer(naaguA);
                }
                if (-background.scrollX >= 240 && -background.scrollX <= 1320) {
                    if (ranchoA == null) {

                        int[] ranchoSequence = {5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 7, 7, 8, 8, 8};
                        // Mirrored to face left; its 24-step sequence holds frame 5 and ends on
                        // frames 7 and 8, and the nut's flight is timed by its reported frame.
                        ranchoA = new PickupSprite(PnPMIDlet.rancho, 30, 35, ranchoSequence, background.scrollX + 528 - 6, background.scrollY + 120, 0, 0, 13, 13);
                        ranchoA.setTransform(Sprite.TRANS_MIRROR);
                        addLayer(ranchoA);

                    }
                    ranchoA.animateRange(0, 31);
                    if (nutA == null) {
                        int[] nutSequence = {0, 0, 1, 1};
                        nutA = new PickupSprite(PnPMIDlet.coco2, 6, 5, nutSequence, background.scrollX + 528 - 12, background.scrollY + 120 + 14, 0, 0, 7, 6);
                        addLayer(nutA);
                    }
                    damageFromSprite(nutA);
                    nutA.animateRange(0, 3);
                    // While the rancho reports frames 1 to 27 the nut moves 1 left and 3 down per
                    // frame; otherwise the nut snaps back to the hand at 521 by 137, and the extra
                    // animateRange call steps the rancho once more in that frame.
                    if (ranchoA.getFrame() < 28 && ranchoA.getFrame() > 0) {
                        nutA.move(-1, 3);
                    } else {
                        ranchoA.animateRange(0, 31);
                        nutA.setRefPixelPosition(background.scrollX + 528 - 7, background.scrollY + 120 + 17);
                    }
                } else {
                    ranchoA = removeLayer(ranchoA);
                    nutA = removeLayer(nutA);
                }
                if (-background.scrollX >= 144 && -background.scrollX <= 1056) {
                    if (cocoA == null) {
                        int[] cocoASequence = {0, 1, 2, 3};
                        cocoA = new PickupSprite(PnPMIDlet.coco, 13, 13, cocoASequence, background.scrollX + 816, background.scrollY + 144, 0, 0, 13, 13);
                        addLayer(cocoA);
                    }
                    damageFromSprite(cocoA);
                    cocoA.fall(background.scrollX + 816, background.scrollY + 144, background.scrollY + (240 - 12));
                } else {
                    cocoA = removeLayer(cocoA);
                }
                if (-background.scrollX >= 24 && -background.scrollX <= 1056) {
                    if (pinkuA == null) {
                        int[] pinkuASequence = {0, 0, 0, 1, 1, 1, 2, 2};
                        pinkuA = new PickupSprite(PnPMIDlet.pinku, 24, 17, pinkuASequence, background.scrollX + 744, background.scrollY + 168 - 12, 0, 0, 24, 17);
                        addLayer(pinkuA);
                    }
                    damageFromSprite(pinkuA);
                    pinkuA.animateRange(0, 7);
                    pinkuA.patrolHorizontal(background.scrollX + 960, background.scrollX + 744, 1);
                    if (chikuA == null) {
                        int[] chikuASequence = {0, 0, 0, 1, 1, 1, 2, 2};
                        chikuA = new PickupSprite(PnPMIDlet.chiku, 24, 18, chikuASequence, background.scrollX + 240, background.scrollY + 240 + 6, 0, 0, 24, 18);
                        addLayer(chikuA);
                    }
                    damageFromSprite(chikuA);
                    chikuA.animateRange(0, 7);
                    chikuA.patrolHorizontal(background.scrollX + 528, background.scrollX + 240, 2);
                } else {

                    pinkuA = removeLayer(pinkuA);
                    chikuA = removeLayer(chikuA);
                }

                if (-background.scrollX >= 600 && -background.scrollX <= 1056) {
                    if (mushroomLeft == null) {
                        int[] mushroomSequence = {0, 1, 1, 1, 1, 1};
                        mushroomLeft = new PickupSprite(PnPMIDlet.mushroom, 24, 32, mushroomSequence, background.scrollX + 912 + 2, background.scrollY + 240 - 6, 6, 0, 8, 32);
                        mushroomLeft.setFrame(0);
                        addLayer(mushroomLeft);
                    }
                    setSwitch(mushroomLeft);
                } else {
                    mushroomLeft = removeLayer(mushroomLeft);
                }
                if (-background.scrollX > 480 && -background.scrollX < 1344) {
                    if (renguB == null) {
                        int[] renguBSequence = {0, 0, 0, 1, 1, 1};
                        renguB = new PickupSprite(PnPMIDlet.rengu, 24, 24, renguBSequence, background.scrollX + 744, background.scrollY + 216, 0, 0, 24, 24);
                        addLayer(renguB);
                    }
                    renguB.patrolHorizontal(background.scrollX + 864, background.scrollX + 744, 1);
                    renguB.animateRange(0, 6);
                    damageFromSprite(renguB);
                } else {
                    renguB = removeLayer(renguB);
                }
                // The lower bound is -96, so this window includes scroll 0 and ends at 264 pixels.
                if (-background.scrollX > (-96) && -background.scrollX < 264) {
                    if (bigFish == null) {
                        int[] bigFishSequence = {0, 1, 1, 1, 1, 2, 2, 3, 3, 3, 3, 4};
                        bigFish = new PickupSprite(PnPMIDlet.bigFish, 24, 24, bigFishSequence, background.scrollX + 48, background.scrollY + 240, 10, 10, 11, 11);
                        bigFish.setFrame(0);
                        addLayer(bigFish);
                    }
                    damageFromSprite(bigFish);
                    // Unlike the other fish calls, the last argument here is false and contact
                    // costs energy through damageFromSprite.
                    bigFish.animateFlight(254, 55, 12, 20, this, 13, 7, 11, false);
                } else {
                    bigFish = removeLayer(bigFish);
                }
                if (-background.scrollX > 672 && -background.scrollX < 1320) {
                    if (fish == null) {
                        int[] fishSequence = {0, 0, 1, 1, 2, 2, 3, 3, 3, 3, 4, 5, 6, 7, 8};
                        // This fish is created with no position and not placed afterwards before
                        // animateFlight drives it.
                        fish = new PickupSprite(PnPMIDlet.fish, 24, 24, fishSequence, 0, 0, 24, 24);
                        fish.setFrame(0);
                        addLayer(fish);
                    }
                    fish.animateFlight(245, 1110, 11, 20, this, 11, 8, 11, true);
                    // The boat is created with the fish and detached when the range is left, while
                    // the fish keeps its layer.
                    if (boat == null) {
                        int[] boatSequence = {0, 0, 0, 0, 1, 1, 1, 1};
                        boat = new PickupSprite(PnPMIDlet.boat, 47, 16, boatSequence, background.scrollX + 1008, background.scrollY + 240 + 12, 10, 0, 20, 6);
                        addLayer(boat);
                    }
                    boat.animateRange(0, 7);
                    boat.patrolHorizontal(background.scrollX + 1104, background.scrollX + 1008, 1);
                    // speed 8 places a riding hero 8 pixels right of the boat's x each frame.
                    ridePlatform(boat, 8);
                } else {
                    boat = removeLayer(boat);
                }
                if (-background.scrollX > 624 && -background.scrollX < 1344) {
                    if (crowA == null) {
                        int[] crowSequence = {0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3};
                        crowA = new PickupSprite(PnPMIDlet.crow, 34, 19, crowSequence, background.scrollX + 1200, background.scrollY + 96, 0, 0, 34, 19);
                        addLayer(crowA);
                    }
                    touchEnemy(crowA);
                    crowA.animateRange(0, 11);
                    crowA.patrolHorizontal(background.scrollX + 1296, background.scrollX + 1080, 4);
                } else {
                    crowA = removeLayer(crowA);
                }
            } else if (currentStage == 7) {
                scrollValue = 85;
                if (-background.scrollX >= 600 && -background.scrollX <= 912) {
                    if (lotusA == null) {
                        int[] lotusSequence = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1};
                        lotusA = new PickupSprite(PnPMIDlet.lotus, 24, 24, lotusSequence, background.scrollX + 816, background.scrollY + 120, 0, 0, 13, 13);
                        addLayer(lotusA);
                    }
                    lotusA.animateRange(0, 16);
                    // Contact only latches the flag; the creeper keeps growing by 1 pixel per
                    // frame after the hero walks away, reaching 144 pixels after 144 frames, about
                    // 10 seconds at 70 ms per frame.
                    if (hero.collidesWith(lotusA, false)) {
                        lotus1Hit = true;
                    }
                    if (leftLotusFill < 144 && lotus1Hit) {
                        lotus1Hit = true;
                        leftLotusFill++;
                    }
                    if (PnPMIDlet.creeper != null) {
                        // The clip limits the creeper image to its revealed height, 21 pixels
                        // wide; restoring the full 240 by 320 clip afterwards keeps the later
                        // drawing unclipped.
                        g.setClip(background.scrollX + 864, background.scrollY + 48, 21, leftLotusFill);
                        g.drawImage(PnPMIDlet.creeper, background.scrollX + 864, background.scrollY + 48, Graphics.LEFT | Graphics.TOP);
                        g.setClip(0, 0, 240, 320);
                    }
                } else {
                    lotusA = removeLayer(lotusA);
                }
                if (-background.scrollX >= 984 && -background.scrollX <= 1320) {
                    if (lotusB == null) {
                        int[] lotusSequence = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1};
                        lotusB = new PickupSprite(PnPMIDlet.lotus, 24, 24, lotusSequence, background.scrollX + 1272, background.scrollY + 144, 0, 0, 13, 13);
                        addLayer(lotusB);
                    }
                    lotusB.animateRange(0, 16);
                    if (hero.collidesWith(lotusB, false)) {
                        lotus2Hit = true;
                    }
                    if (rightLotusFill < 144 && lotus2Hit) {
                        lotus2Hit = true;
                        rightLotusFill++;
                    }
                    if (PnPMIDlet.creeper != null) {
                        g.setClip(background.scrollX + 1224, background.scrollY + 48, 21, rightLotusFill);
                        g.drawImage(PnPMIDlet.creeper, background.scrollX + 1224, background.scrollY + 48, Graphics.LEFT | Graphics.TOP);
                        g.setClip(0, 0, 240, 320);
                    }
                } else {
                    lotusB = removeLayer(lotusB);
                }

                // Stage-7 snake check: on the sixth count it costs one energy, plays the sound and
                // sets snakeHit, while any frame outside the column clears snakeHit.
                if (hero.getRefPixelX() >= background.scrollX + 1104 && hero.getRefPixelX() <= background.scrollX + 1128) {
                    if (hero.getRefPixelY() >= background.scrollY + 96 && hero.getRefPixelY() <= background.scrollY + snakeY) {
                        this.hitCounter++;
                        if (hitCounter > 5) {
                            hitCounter = 0;
                            hero.snakeHit = true;
                            energy--;
                            if (soundOn) {
                                stopMusic();
                                playMidi("/blast.mid");
                            }
                        }
                    }
                } else {
                    hero.snakeHit = false;
                }
                // Both stage-7 hazard columns use the band from yMove down to 216 with the shared
                // counter, costing no energy but setting hurt and playing the sound on the sixth
                // count.
                if (hero.getRefPixelX() >= background.scrollX + 720 && hero.getRefPixelX() <= background.scrollX + 744) {
                    if (hero.getRefPixelY() >= background.scrollY + yMove && hero.getRefPixelY() <= background.scrollY + 216) {
                        this.hitCounter++;
                        if (hitCounter > 5) {
                            hitCounter = 0;
                            hero.hurt = true;
                            if (soundOn) {
                                stopMusic();
                                playMidi("/blast.mid");
                            }
                        }
                    } else {
                        hero.hurt = false;
                    }
                }
                if (hero.getRefPixelX() >= background.scrollX + 960 && hero.getRefPixelX() <= background.scrollX + 984) {
                    if (hero.getRefPixelY() >= background.scrollY + yMove && hero.getRefPixelY() <= background.scrollY + 216) {
                        this.hitCounter++;
                        if (hitCounter > 5) {
                            hitCounter = 0;
                            hero.hurt = true;
                            if (soundOn) {
                                stopMusic();
                                playMidi("/blast.mid");
                            }
                        }
                    } else {
                        hero.hurt = false;
                    }
                }
                yMove--;
                if (yMove <= (96)) {
                    yMove = 168;
                }
                // The creeper columns act as warps only once their fill is above 140; before that
                // a hero in the band is neither pinned nor unblocked.
                if (hero.getRefPixelX() >= background.scrollX + 864 && hero.getRefPixelX() <= background.scrollX + 888) {

                    if (hero.getRefPixelY() >= background.scrollY + 72 && hero.getRefPixelY() <= background.scrollY + 192 && leftLotusFill > 140) {
                        warpHero(background.scrollX + 864 - 6, background.scrollY + 144 - 12);
                    } else {
                        hero.blocked = false;
                    }
                } else if (hero.getRefPixelX() >= background.scrollX + 1224 && hero.getRefPixelX() <= background.scrollX + 1248) {
                    if (hero.getRefPixelY() >= background.scrollY + 72 && hero.getRefPixelY() <= background.scrollY + 192) {
                        if (rightLotusFill > 140) {
                            warpHero(background.scrollX + 1224 - 3, background.scrollY + 144);
                        }
                    } else {
                        hero.blocked = false;
                    }
                } else if (hero.getRefPixelX() >= background.scrollX + 1104 && hero.getRefPixelX() <= background.scrollX + 1128) {
                    if (hero.getRefPixelY() >= background.scrollY + 48 && hero.getRefPixelY() <= background.scrollY + (240 + 12)) {
                        warpHero(background.scrollX + 1104 - 7, background.scrollY + 192);
                    } else {
                        hero.blocked = false;
                    }
                } else {
                    push = true;
                }

                // The ball is created hidden and only becomes visible in the first throw range.
                // Sprite.collidesWith reports no collision when either sprite is invisible, so the
                // damage test ignores the ball until then.
                if (-background.scrollX > -1 && -background.scrollX < 744) {
                    if (ballSprite == null) {
                        int[] ballSequence = {0};
                        ballSprite = new PickupSprite(PnPMIDlet.Ball, 5, 5, ballSequence, 0, 0, 5, 5);
                        ballSprite.setRefPixelPosition(background.scrollX + 192 + 18, background.scrollY + 120);
                        addLayer(ballSprite);
                        ballSprite.setVisible(false);
                    }
                    if (jakA == null) {
                        int[] jakASequence = {0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1,
                            1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
                        jakA = new PickupSprite(PnPMIDlet.jak, 31, 32, jakASequence, background.scrollX + 216 - 11, background.scrollY + 120 - 8, 0, 0, 24, 28);
                        addLayer(jakA);
                    }
                    damageFromSprite(ballSprite);
                    // From 0 to 72 pixels of scroll the jak faces right and the ball moves 5 left
                    // and 5 down per frame during frames 1 to 14; from 144 to 264 it is mirrored
                    // and the ball moves 6 right and 6 down. In between it plays frames 16 to 23
                    // and the ball is held beside it.
                    if (-background.scrollX >= 0 && -background.scrollX <= 72) {
                        jakA.setTransform(Sprite.TRANS_NONE);
                        jakA.animateRange(0, 14);
                        ballSprite.setVisible(true);
                        if (jakA.getFrame() < 15 && jakA.getFrame() > 0) {
                            ballSprite.move(-5, 5);
                        } else {
                            ballSprite.setRefPixelPosition(background.scrollX + 192 + 13, background.scrollY + 120 + 3);
                        }
                    } else if (-background.scrollX >= 144 && -background.scrollX <= 264) {
                        jakA.setTransform(Sprite.TRANS_MIRROR);
                        jakA.animateRange(0, 14);
                        if (jakA.getFrame() < 15 && jakA.getFrame() > 0) {
                            ballSprite.move(6, 6);
                        } else {
                            ballSprite.setRefPixelPosition(background.scrollX + 216 + 14, background.scrollY + 120 + 3);
                        }
                    } else {
                        jakA.animateRange(16, 23);
                        ballSprite.setRefPixelPosition(background.scrollX + 216 + 4, background.scrollY + 120 + 3);
                    }
                } else {
                    ballSprite = removeLayer(ballSprite);
                    jakA = removeLayer(jakA);
                }
                if (-background.scrollX >= 816 && -background.scrollX <= 1200) {
                    if (naaguA == null) {
                        int[] naaguSequence = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3};
                        naaguA = new PickupSprite(PnPMIDlet.naagu, 26, 38, naaguSequence, background.scrollX + 1104, background.scrollY + 48, 0, 0, 13, 13);
                        addLayer(naaguA);
                    }
                    naaguA.animateRange(0, 35);
                    if (snakeY >= 120) {
                        snakeY = 72;
                    }
                    if (naaguA.getFrame() > 24 && naaguA.getFrame() < 35 && snakeY >= 72) {
                        snakeY += 10;
                    }
                } else {
                    naaguA = removeLayer(naaguA);
                }
                // magaruA swings between y 255 and y 216 of the map, 39 pixels at 1 per frame,
                // moving 1 right while rising and 1 left while falling. It starts at 255, so the
                // first test sends it up.
                if (-background.scrollX >= 144 && -background.scrollX <= 816) {
                    if (magaruA == null) {
                        int[] magaruSequence = {0, 0, 0, 0, 1, 1, 1, 1, 2, 2,
                            2, 2, 3, 3, 3, 3, 4, 4, 4, 4};
                        magaruA = new PickupSprite(PnPMIDlet.magaru, 51, 54, magaruSequence, background.scrollX + 576 - 8, background.scrollY + 264 - 9, 25, 0, 51, 51);
                        addLayer(magaruA);
                    }
                    magaruA.animateRange(0, 20);
                    if (magaruA != null) {
                        damageFromSprite(magaruA);
                        if (magaruA.getY() == background.scrollY + 264 - 9) {
                            goingUp = true;
                            goingDown = false;
                        }
                        if (magaruA.getY() == background.scrollY + 216) {
                            goingDown = true;
                            goingUp = false;
                        }
                        if (goingUp) {
                            magaruA.move(1, -1);
                        }
                        if (goingDown) {
                            magaruA.move(-1, 1);
                        }
                    }
                } else {

                    magaruA = removeLayer(magaruA);
                }
                // magaruB is mirrored and moves the other way horizontally, but it shares goingUp
                // and goingDown with magaruA.
                if (-background.scrollX >= 840 && -background.scrollX <= 1296) {
                    if (magaruB == null) {
                        int[] magaruSequence = {0, 0, 0, 0, 1, 1, 1, 1, 2, 2,
                            2, 2, 3, 3, 3, 3, 4, 4, 4, 4};
                        magaruB = new PickupSprite(PnPMIDlet.magaru, 51, 54, magaruSequence, background.scrollX + 1080 + 2, background.scrollY + 264 - 9, 25, 0, 51, 51);
                        magaruB.setTransform(Sprite.TRANS_MIRROR);
                        addLayer(magaruB);
                    }
                    magaruB.animateRange(0, 20);
                    if (magaruB != null) {
                        damageFromSprite(magaruB);
                        if (magaruB.getY() == background.scrollY + 264 - 9) {
                            goingUp = true;
                            goingDown = false;
                        }
                        if (magaruB.getY() == background.scrollY + 216) {
                            goingDown = true;
                            goingUp = false;
                        }
                        if (goingUp) {
                            magaruB.move(-1, -1);
                        }
                        if (goingDown) {
                            magaruB.move(1, 1);
                        }
                    }
                } else {

                    magaruB = removeLayer(magaruB);
                }
                if (-background.scrollX >= 120 && -background.scrollX <= 720) {
                    if (ranchoA == null) {
                        int[] ranchoSequence = {5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 7, 7, 8, 8, 8};
                        ranchoA = new PickupSprite(PnPMIDlet.rancho, 30, 35, ranchoSequence, background.scrollX + 432 - 6, background.scrollY + 96, 0, 0, 13, 13);
                        ranchoA.setTransform(Sprite.TRANS_MIRROR);
                        addLayer(ranchoA);
                    }
                    ranchoA.animateRange(0, 31);
                    if (nutA == null) {
                        int[] nutSequence = {0, 0, 1, 1};
                        nutA = new PickupSprite(PnPMIDlet.coco2, 6, 5, nutSequence, background.scrollX + 432 - 6, background.scrollY + 96 + 18, 0, 0, 7, 6);
                        addLayer(nutA);
                    }
                    damageFromSprite(nutA);
                    nutA.animateRange(0, 3);
                    // While the rancho reports frames 1 to 27 the nut moves 3 left and 3 down per
                    // frame, otherwise it returns to its start at 426 by 114.
                    if (ranchoA.getFrame() < 28 && ranchoA.getFrame() > 0) {
                        nutA.move(-3, 3);
                    } else {
                        ranchoA.animateRange(0, 31);
                        nutA.setRefPixelPosition(background.scrollX + 432 - 6, background.scrollY + 96 + 18);
                    }
                } else {
                    ranchoA = removeLayer(ranchoA);
                    nutA = removeLayer(nutA);
                }

                if (-background.scrollX >= 144 && -background.scrollX <= 840) {
                    if (pinkuA == null) {
                        int[] pinkuASequence = {0, 0, 0, 1, 1, 1, 2, 2};
                        pinkuA = new PickupSprite(PnPMIDlet.pinku, 24, 17, pinkuASequence, background.scrollX + 696, background.scrollY + 120, 0, 0, 24, 17);
                        addLayer(pinkuA);
                    }
                    // Here pinkuA hurts through touchEnemy, which also clears snakeHit on frames
                    // without contact.
                    touchEnemy(pinkuA);
                    pinkuA.animateRange(0, 7);
                    pinkuA.patrolHorizontal(background.scrollX + 888, background.scrollX + 696, 2);
                } else {

                    pinkuA = removeLayer(pinkuA);
                }
                if (-background.scrollX >= 960 && -background.scrollX <= 1344) {
                    if (chikuA == null) {
                        int[] chikuASequence = {0, 0, 0, 1, 1, 1, 2, 2};
                        chikuA = new PickupSprite(PnPMIDlet.chiku, 24, 18, chikuASequence, background.scrollX + 1224, background.scrollY + 192 + 6, 0, 0, 24, 18);
                        addLayer(chikuA);
                    }
                    damageFromSprite(chikuA);
                    chikuA.animateRange(0, 7);
                    chikuA.patrolHorizontal(background.scrollX + 1320, background.scrollX + 1224, 2);
                } else {

                    chikuA = removeLayer(chikuA);
                }
                if (-background.scrollX > 624 && -background.scrollX < 1080) {
                    if (renguA == null) {
                        int[] renguSequence = {0, 0, 0, 1, 1, 1};
                        renguA = new PickupSprite(PnPMIDlet.rengu, 24, 24, renguSequence, background.scrollX + 792, background.scrollY + 216, 0, 0, 24, 24);
                        addLayer(renguA);
                    }
                    renguA.patrolHorizontal(background.scrollX + 960, background.scrollX + 768, 3);
                    renguA.animateRange(0, 6);
                    damageFromSprite(renguA);
                } else {
                    renguA = removeLayer(renguA);
                }
                if (-background.scrollX > -1 && -background.scrollX < 480) {
                    if (frogA == null) {
                        int[] frogSequence = {0, 0, 1, 2, 2, 3, 3, 4, 4, 0, 0, 0, 0, 0};
                        frogA = new PickupSprite(PnPMIDlet.Frog, 29, 30, frogSequence, background.scrollX + 168, background.scrollY + 216 - 4, 0, 0, 20, 20);
                        addLayer(frogA);
                    }
                    frogA.bounceVertical(background.scrollX + 288, background.scrollX + 168, background.scrollY + 216 - 4);
                    damageFromSprite(frogA);
                } else {
                    frogA = removeLayer(frogA);
                }
                if (-background.scrollX > 24 && -background.scrollX < 1320) {
                    if (fish == null) {
                        int[] fishSequence = {0, 0, 1, 1, 2, 2, 3, 3, 3, 3, 4, 5, 6, 7, 8};
                        fish = new PickupSprite(PnPMIDlet.fish, 24, 24, fishSequence, background.scrollX + 984, background.scrollY + 192, 0, 0, 24, 24);
                        fish.setFrame(0);
                        addLayer(fish);
                    }
                    fish.animateFlight(245, 510, 11, 20, this, 11, 8, 11, true);
                }
                if (-background.scrollX > 1128 && -background.scrollX < 1392) {
                    if (crowA == null) {
                        int[] crowSequence = {0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3};
                        crowA = new PickupSprite(PnPMIDlet.crow, 34, 19, crowSequence, background.scrollX + 1368, background.scrollY + 120, 0, 0, 34, 19);
                        addLayer(crowA);
                    }
                    touchEnemy(crowA);
                    crowA.animateRange(0, 11);
                    crowA.patrolHorizontal(background.scrollX + 1296, background.scrollX + 1056, 4);
                } else {
                    crowA = removeLayer(crowA);
                }
            } else if (currentStage == 8) {
                scrollValue = 85;
                updateZone(24, 144, 168, 216);
                // Stage-8 snake band runs from 72 to snakeY, so it is never empty; on the sixth
                // count it costs one energy.
                if (hero.getRefPixelX() >= background.scrollX + 1032 && hero.getRefPixelX() <= background.scrollX + 1080) {
                    if (hero.getRefPixelY() >= background.scrollY + 72 && hero.getRefPixelY() <= background.scrollY + snakeY) {
                        this.hitCounter++;
                        if (hitCounter > 5) {
                            hitCounter = 0;
                            hero.snakeHit = true;
                            energy--;
                            if (soundOn) {
                                stopMusic();
                                playMidi("/blast.mid");
                            }
                        }
                    }
                } else {
                    hero.snakeHit = false;
                }
                snakeY++;
                if (snakeY >= 120) {
                    snakeY = 72;
                }
                // The bird bands use their own hitCooldown counter, so they hit on the fourth
                // frame inside a band and do not share progress with the other hazards.
                if (hero.getRefPixelX() >= background.scrollX + 96 && hero.getRefPixelX() <= background.scrollX + 120) {
                    if (hero.getRefPixelY() >= background.scrollY + birdA && hero.getRefPixelY() <= background.scrollY + 144) {
                        this.hitCooldown++;
                        if (hitCooldown > 3) {
                            hitCooldown = 0;
                            if (soundOn) {
                                stopMusic();
                                playMidi("/blast.mid");
                            }
                            hero.hurt = true;
                            energy--;
                        }
                    } else {
                        hero.hurt = false;
                    }
                }

                if (hero.getRefPixelX() >= background.scrollX + 288 && hero.getRefPixelX() <= background.scrollX + 312) {
                    if (hero.getRefPixelY() >= background.scrollY + birdB && hero.getRefPixelY() <= background.scrollY + 168) {
                        this.hitCooldown++;
                        if (hitCooldown > 3) {
                            hitCooldown = 0;
                            hero.hurt = true;
                            if (soundOn) {
                                stopMusic();
                                playMidi("/blast.mid");
                            }
                            energy--;
                        }
                    } else {
                        hero.hurt = false;
                    }
                }
                birdA--;
                if (birdA <= (48)) {
                    birdA = 96;
                }
                birdB--;
                if (birdB <= (72)) {
                    birdB = 120;
                }

                // The column spans 1248 to 1256, 8 pixels wide; onPlatform stays unchanged when
                // the feet are in the column but outside 72 to 216.
                if (hero.getRefPixelX() >= background.scrollX + 1248 && hero.getRefPixelX() <= background.scrollX + 1272 - 16) {

                    if (hero.getRefPixelY() >= background.scrollY + 72 && hero.getRefPixelY() <= background.scrollY + 216) {
                        this.onPlatform = true;
                    }
                } else {
                    this.onPlatform = false;
                }
                if (hero.getRefPixelX() >= background.scrollX + 624 && hero.getRefPixelX() <= background.scrollX + 648) {
                    if (hero.getRefPixelY() >= background.scrollY + 96 && hero.getRefPixelY() <= background.scrollY + (216 - 14)) {
                        warpHero(background.scrollX + 624 - 6, background.scrollY + 120);
                    } else {
                        hero.blocked = false;
                    }
                } else if (hero.getRefPixelX() >= background.scrollX + 1032 && hero.getRefPixelX() <= background.scrollX + 1056) {
                    if (hero.getRefPixelY() >= background.scrollY + 72 && hero.getRefPixelY() <= background.scrollY + (264 - 14)) {
                        warpHero(background.scrollX + 1032 - 2, background.scrollY + 168);
                    } else {
                        hero.blocked = false;
                    }
                } else {
                    push = true;
                }
                if (-background.scrollX > 288 && -background.scrollX < 1128) {
                    if (twisterSprite == null) {
                        int[] twisterSequence = {0, 0, 1, 1, 2, 2};
                        twisterSprite = new PickupSprite(PnPMIDlet.Twister, 47, 47, twisterSequence, background.scrollX + 792, background.scrollY + 240 - 24, 0, 0, 47, 47);
                        addLayer(twisterSprite);
                    }
                    twisterSprite.patrolHorizontal(background.scrollX + 960, background.scrollX + 792, 2);
                    twisterSprite.animateRange(0, 5);
                    damageFromSprite(twisterSprite);
                } else {
                    twisterSprite = removeLayer(twisterSprite);
                }
                if (-background.scrollX >= 960 && -background.scrollX <= 1320) {
                    if (ftnSprite == null) {
                        int[] ftnSequence = {0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4, 4, 4};
                        ftnSprite = new PickupSprite(PnPMIDlet.ftn, 47, 96, ftnSequence, background.scrollX + 1224 + 4, background.scrollY + 96, 0, 0, 47, 96);
                        addLayer(ftnSprite);
                    }
                    // The fountain frame walks 0 to 17 and back. While the hero stands in its
                    // column, a downward tile flag moves the hero 5 pixels down during the falling
                    // half, and an upward flag 5 pixels up during the rising half.
                    if (ftnSprite.getFrame() == 0) {
                        rising = true;
                        falling = false;
                    }
                    if (ftnSprite.getFrame() == 17) {
                        rising = false;
                        falling = true;
                    }
                    if (rising) {
                        ftnSprite.nextFrame();
                    } else if (falling) {
                        ftnSprite.prevFrame();
                    }
                    if (ftnSprite != null && onPlatform) {
                        if (downHeld && falling) {
                            hero.move(0, 5);
                        } else if (upHeld && rising) {
                            hero.move(0, -5);
                        }
                    }
                } else {
                    ftnSprite = removeLayer(ftnSprite);
                }
                if (-background.scrollX >= 720 && -background.scrollX <= 1320) {
                    if (magaruA == null) {
                        int[] magaruSequence = {0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3,
                            3, 3, 4, 4, 4, 4};
                        magaruA = new PickupSprite(PnPMIDlet.magaru, 51, 54, magaruSequence, background.scrollX + 1032 - 8, background.scrollY + 264 - 9,
                                20, 0, 51, 54);
                        addLayer(magaruA);
                    }
                    magaruA.animateRange(0, 20);
                    if (magaruA != null) {
                        damageFromSprite(magaruA);
                        if (magaruA.getY() == background.scrollY + 264 - 9) {
                            goingUp = true;
                            goingDown = false;
                        }
                        if (magaruA.getY() == background.scrollY + 216) {
                            goingDown = true;
                            goingUp = false;
                        }

                        if (goingUp) {
                            magaruA.move(1, -1);
                        }
                        if (goingDown) {
                            magaruA.move(-1, 1);
                        }
                    }
                } else {

                    magaruA = removeLayer(magaruA);
                }
                if (-background.scrollX >= 720 && -background.scrollX <= 1152) {
                    if (naaguA == null) {
                        int[] naaguSequence = {0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3};
                        naaguA = new PickupSprite(PnPMIDlet.naagu, 26, 38, naaguSequence, background.scrollX + 1032, background.scrollY + 48, 0, 0, 13, 13);
                        naaguA.setTransform(Sprite.TRANS_MIRROR);
                        addLayer(naaguA);
                    }
                    naaguA.animateRange(0, 19);
                } else {

                    naaguA = removeLayer(naaguA);
                }
                if (-background.scrollX >= 120 && -background.scrollX <= 600) {
                    if (ranchoA == null) {
                        int[] ranchoSequence = {5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 7, 7, 8, 8, 8};
                        ranchoA = new PickupSprite(PnPMIDlet.rancho, 30, 35, ranchoSequence, background.scrollX + 360, background.scrollY + 48 - 6, 0, 0, 13, 13);
                        addLayer(ranchoA);
                    }

                    if (ranchoB == null) {
                        int[] ranchoBSequence = {5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 7, 7, 8, 8, 8};
                        ranchoB = new PickupSprite(PnPMIDlet.rancho, 30, 35, ranchoBSequence, background.scrollX + 504 - 6, background.scrollY + 72 - 6, 0, 0, 13, 13);
                        ranchoB.setTransform(Sprite.TRANS_MIRROR);
                        addLayer(ranchoB);
                    }
                    ranchoA.animateRange(0, 26);
                    if (nutA == null) {
                        int[] nutSequence = {0, 0, 1, 1};
                        nutA = new PickupSprite(PnPMIDlet.coco2, 6, 5, nutSequence, background.scrollX + 384 + 8, background.scrollY + 48 + 15, 0, 0, 7, 6);
                        addLayer(nutA);
                    }
                    damageFromSprite(nutA);
                    nutA.animateRange(0, 3);
                    // While ranchoA reports frames 1 to 22 its nut moves 5 right and 7 down per
                    // frame; ranchoB's nut moves 4 left and 6 down during frames 1 to 27.
                    if (ranchoA.getFrame() < 23 && ranchoA.getFrame() > 0) {
                        nutA.move(5, 7);
                    } else {
                        ranchoA.animateRange(0, 26);
                        nutA.setRefPixelPosition(background.scrollX + 384 + 8, background.scrollY + 48 + 15);
                    }

                    ranchoB.animateRange(0, 31);
                    if (nutB == null) {
                        int[] nutSequence = {0, 0, 1, 1};
                        nutB = new PickupSprite(PnPMIDlet.coco2, 6, 5, nutSequence, background.scrollX + 504 - 6, background.scrollY + 72 + 15, 0, 0, 7, 6);
                        addLayer(nutB);
                    }
                    damageFromSprite(nutB);
                    nutB.animateRange(0, 3);
                    if (ranchoB.getFrame() < 28 && ranchoB.getFrame() > 0) {
                        nutB.move(-4, 6);
                    } else {
                        ranchoB.animateRange(0, 31);
                        nutB.setRefPixelPosition(background.scrollX + 504 - 6, background.scrollY + 72 + 15);
                    }
                    // The nuts are shown only in the upper half of the screen: on a 320-high
                    // screen, a y below 160.
                    nutB.setVisible(nutB.getY() < getHeight() / 2);
                    nutA.setVisible(nutA.getY() < getHeight() / 2);
                } else {
                    ranchoA = removeLayer(ranchoA);
                    nutA = removeLayer(nutA);
                    ranchoB = removeLayer(ranchoB);
                    nutB = removeLayer(nutB);
                }
                if (-background.scrollX >= 30 && -background.scrollX <= 1008) {
                    if (pinkuA == null) {
                        int[] pinkuASequence = {0, 0, 0, 1, 1, 1, 2, 2};
                        pinkuA = new PickupSprite(PnPMIDlet.pinku, 24, 17, pinkuASequence, background.scrollX + 816, background.scrollY + 192 - 12, 0, 0, 24, 17);
                        addLayer(pinkuA);
                    }
                    damageFromSprite(pinkuA);
                    pinkuA.animateRange(0, 7);
                    pinkuA.patrolHorizontal(background.scrollX + 960, background.scrollX + 816, 1);
                } else {

                    pinkuA = removeLayer(pinkuA);
                }
                if (-background.scrollX >= -1 && -background.scrollX <= 480) {
                    if (chikuA == null) {
                        int[] chikuASequence = {0, 0, 0, 1, 1, 1, 2, 2};
                        chikuA = new PickupSprite(PnPMIDlet.chiku, 24, 18, chikuASequence, background.scrollX + 72, background.scrollY + 168 + 6, 0, 0, 24, 18);
                        addLayer(chikuA);
                    }
                    damageFromSprite(chikuA);
                    chikuA.animateRange(0, 7);
                    chikuA.patrolHorizontal(background.scrollX + 216, background.scrollX + 72, 2);
                } else {

                    chikuA = removeLayer(chikuA);
                }
                if (-background.scrollX > 48 && -background.scrollX < 912) {
                    if (penguinA == null) {
                        int[] penguinASequence = {0, 0, 0, 1, 1, 1};
                        penguinA = new PickupSprite(PnPMIDlet.Penguin, 24, 32, penguinASequence, background.scrollX + 672, background.scrollY + 168 - 7, 0, 0, 24, 24);
                        addLayer(penguinA);
                    }
                    penguinA.patrolHorizontal(background.scrollX + 744, background.scrollX + 672, 1);
                    penguinA.animateRange(0, 6);
                    damageFromSprite(penguinA);
                    if (renguA == null) {
                        int[] renguSequence = {0, 0, 0, 1, 1, 1};
                        renguA = new PickupSprite(PnPMIDlet.rengu, 24, 24, renguSequence, 0, 0, 24, 24);
                        // Bottom-centre reference pixel like the hero's; the position is set
                        // afterwards through setPosition, which places the top-left corner.
                        renguA.defineReferencePixel(renguA.getWidth() >> 1, renguA.getHeight());
                        renguA.setPosition(background.scrollX + 384, background.scrollY + 120);
                        addLayer(renguA);
                    }
                    renguA.patrolHorizontal(background.scrollX + 480, background.scrollX + 384, 1);
                    renguA.animateRange(0, 6);
                    damageFromSprite(renguA);
                } else {
                    penguinA = removeLayer(penguinA);
                    renguA = removeLayer(renguA);
                }
                if (-background.scrollX > 480 && -background.scrollX < 1344) {
                    if (frogA == null) {
                        int[] frogSequence = {0, 0, 1, 2, 2, 3, 3, 4, 4, 0, 0, 0, 0, 0};
                        frogA = new PickupSprite(PnPMIDlet.Frog, 29, 30, frogSequence, background.scrollX + 1152, background.scrollY + 216 - 4, 0, 0, 20, 20);
                        addLayer(frogA);
                    }
                    // The frog's bounce height uses the 164 line although it was created at 212.
                    frogA.bounceVertical(background.scrollX + 1344, background.scrollX + 1152, background.scrollY + 168 - 4);
                    damageFromSprite(frogA);
                } else {
                    frogA = removeLayer(frogA);
                }
                if (-background.scrollX > 600 && -background.scrollX < 1320) {
                    if (fish == null) {
                        int[] fishSequence = {0, 0, 1, 1, 2, 2, 3, 3, 3, 3, 4, 5, 6, 7, 8};
                        fish = new PickupSprite(PnPMIDlet.fish, 24, 24, fishSequence, background.scrollX + 840, background.scrollY + 192, 0, 0, 24, 24);
                        addLayer(fish);
                    }
                    fish.animateFlight(250, 825, 11, 20, this, 11, 8, 11, true);
                }
                if (-background.scrollX > 1056 && -background.scrollX < 1344) {
                    if (crowA == null) {
                        int[] crowSequence = {0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3};
                        crowA = new PickupSprite(PnPMIDlet.crow, 34, 19, crowSequence, background.scrollX + 1200, background.scrollY + 96, 0, 0, 34, 19);
                        addLayer(crowA);
                    }
                    touchEnemy(crowA);
                    crowA.animateRange(0, 11);
                    crowA.patrolHorizontal(background.scrollX + 1296, background.scrollX + 1080, 4);
                } else {
                    crowA = removeLayer(crowA);
                }
            }
            // Map animations advance before the layers are painted, so both are drawn for the same
            // step.
            background.updateAnimations();
            layers.paint(g, 0, 0);
            // The tile is looked up at the hero's top-left corner after this frame's moves. Ids
            // 128 and 144 choose which fountain flag is set, 16 to 18 pass 1 to 3 to
            // updateCounters, and 48 to 51 share one branch; other ids leave the flags as they
            // were.
            int bgID = background.getTileAtScreen(hero.getX(), hero.getY());
            switch (bgID) {
                case 128:
                    upHeld = false;
                    downHeld = true;
                    break;
                case 144:
                    upHeld = true;
                    downHeld = false;
                    break;
                case 16:
                    background.updateCounters(1, hero);
                    break;
                case 17:
                    background.updateCounters(2, hero);
                    break;
                case 18:
                    background.updateCounters(3, hero);
                    break;
                case 48:
                    hero.cancelled = false;
                    GameFlags.inZone = true;
                    hero.latched = false;
                    break;
                case 49:
                    hero.cancelled = false;
                    GameFlags.inZone = true;
                    hero.latched = false;
                    break;
                case 50:
                    hero.cancelled = false;
                    GameFlags.inZone = true;
                    hero.latched = false;
                    break;
                case 51:
                    hero.cancelled = false;
                    GameFlags.inZone = true;
                    hero.latched = false;
                    break;
                default:
                    break;
            }
            // The board image is drawn over the top of the scene each frame, before the HUD marks
            // go on it.
            g.drawImage(PnPMIDlet.board, 0, 0, Graphics.TOP | Graphics.LEFT);
            // Every stage runs reAppear with respawn false while the game is not over, which
            // handles falls and queued resets. The status argument picks the extra reset: 0 for
            // stage 1's stone and gate, 1 for stage 4's gate tiles, 3 for neither. Stages 7 and 8
            // also set background.inverted each frame.
            switch (currentStage) {
                case 1:
                    if (!gameOver) {
                        reAppear(heroY, 1, 0, false);
                    }
                    drawHud(g, energy, 1);
                    break;
                case 2:
                    if (!gameOver) {
                        reAppear(heroY, 2, 3, false);
                    }
                    drawHud(g, energy, 2);
                    break;
                case 3:
                    if (!gameOver) {
                        reAppear(heroY, 3, 3, false);
                    }
                    drawHud(g, energy, 3);
                    break;
                case 4:
                    if (!gameOver) {
                        reAppear(heroY, 4, 1, false);
                    }
                    drawHud(g, energy, 4);
                    break;
                case 5:
                    if (!gameOver) {
                        reAppear(heroY, 5, 3, false);
                    }
                    drawHud(g, energy, 5);
                    break;
                case 6:
                    if (!gameOver) {
                        reAppear(heroY, 6, 3, false);
                    }
                    drawHud(g, energy, 6);
                    break;
                case 7:
                    background.inverted = true;
                    if (!gameOver) {
                        reAppear(heroY, 7, 3, false);
                    }
                    drawHud(g, energy, 7);
                    break;
                case 8:
                    background.inverted = true;
                    if (!gameOver) {
                        reAppear(heroY, 8, 3, false);
                    }
                    drawHud(g, energy, 8);
                    break;
                default:
                    break;
            }
            // && binds tighter than ||, so stage 1 needs only 13 picks, while stages 2 to 8 also
            // need hitCount of at least 6 with 24, 23 or 22 picks. These match the pickups
            // loadLevel places: 13 for stage 1, 24 for stage 2, 23 for stages 3 to 7 and 22 for
            // stage 8.
            if (PickupSprite.pickCount >= 13 && currentStage == 1 || (PickupSprite.hitCount >= 6 && ((PickupSprite.pickCount >= 24 && currentStage == 2) || (PickupSprite.pickCount >= 23 && (currentStage == 3 || currentStage == 4 || currentStage == 5 || currentStage == 6 || currentStage == 7))
                    || (PickupSprite.pickCount >= 22 && currentStage == 8)))) {
                basketReady = true;
                // Contact frames are counted, not consecutive ones: winCounter is never lowered
                // while a stage is played, so 30 frames of touching the basket win.
                if (!won && hero.collidesWith(basket, false)) {
                    GameFlags.zoneLeft = false;
                    GameFlags.active = false;
                    winCounter++;
                    hero.carryingBasket = true;
                }
                // On the win the hero stops responding, switches from carrying the basket to
                // celebrating, the basket shows frame 0 and the start tune plays once.
                if (winCounter == 30) {
                    levelWon = true;
                    won = true;
                    GameFlags.active = false;
                    winCounter = 40;
                    hero.celebrating = true;
                    hero.carryingBasket = false;
                    basket.setFrame(0);
                    if (soundOn) {
                        stopMusic();
                        playMidi("/starting.mid");
                    }
                }
                // For stages 1 to 7 levelWon lasts a single frame: it sets advance and raises
                // level, and the banner block for that level takes over from the next step in this
                // frame.
                if (levelWon && currentStage != 8) {
                    advance = true;
                    levelWon = false;
                    level++;
                }
                // The final stage counts frames instead: from the 41st frame the ending text and
                // pictures are drawn over the scene each frame, and after 730 frames, about 51
                // seconds at 70 ms, play ends.
                if (levelWon && currentStage == 8) {
                    currentStage = 8;
                    stateTimer++;
                    if (stateTimer > 40) {
                        String[] winScreen = {"WELL", "DONE!", "YOU", "HAVE", "HELPED", "JULO", "COLLECT", "ALL", "THE", "FRUITS", "AND", "FISHES", "FOR", "THEIR", "CELEBRATION.", "SEE", "YOU", "AGAIN", "IN", "SOME", "OTHER", "OF", "JULO'S", "FUN", "ADVENTURES."};
                        // midlet.animation is drawn only when all three images exist, and the
                        // centre picture only when it is loaded.
                        if (PnPMIDlet.w1 != null && PnPMIDlet.w2 != null && PnPMIDlet.w3 != null) {
                            midlet.animation(g);
                        }
                        if (PnPMIDlet.julo2 != null) {
                            g.drawImage(PnPMIDlet.julo2, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                        }
                        textPainter.drawWrapped(g, winScreen, 0);
                    }
                    if (stateTimer > 730) {
                        stateTimer = 0;
                        score = 100000;
                        currentStage = 9;
                        // The same choice as in keyPressed and the game-over branch: with saveSlot
                        // 0 and no name, ask for one; otherwise update and load scores and show
                        // menu state 4, then release the sprites and stop the loop.
                        if (saveSlot == 0 && playerName == null) {
                            showNameForm();
                        } else {
                            scoreStore.updateScore();
                            scoreStore.loadScores();
                            menuScreen.screenState = 4;
                            display.setCurrent(menuScreen);
                            releaseObjects();
                            releaseResources();
                            System.gc();
                            stopThread();
                        }
                    }
                }
                // Each banner block runs inside the win test, which keeps passing because
                // pickCount is reset only by reAppear at the end of the banner. The banner starts
                // on frame 21 and grows 4 pixels per frame; on frame 151 reAppear reloads the new
                // stage and currentStage moves to it. Until then the old stage keeps being played
                // under the banner.
                if (level == 2 && advance) {
                    score = 500;
                    stateTimer++;
                    if (stateTimer > 20) {
                        drawLevelBanner("LEVEL TWO", g);
                    }
                    if (stateTimer > 150) {
                        stateTimer = 0;
                        // reAppear receives the level number directly, so calling it before
                        // currentStage changes still loads the new stage.
                        reAppear(heroY, 2, 3, true);
                        currentStage = 2;
                        won = false;
                        winCounter = 0;
                        advance = false;
                    }
                }
                if (level == 3 && advance) {
                    stateTimer++;
                    score = 1000;
                    if (stateTimer > 20) {
                        drawLevelBanner("LEVEL THREE", g);
                    }
                    if (stateTimer > 150) {
                        stateTimer = 0;
                        reAppear(heroY, 3, 3, true);
                        currentStage = 3;
                        won = false;
                        winCounter = 0;
                        advance = false;
                    }
                }
                if (level == 4 && advance) {
                    stateTimer++;
                    score = 1500;
                    if (stateTimer > 20) {
                        drawLevelBanner("LEVEL FOUR", g);
                    }
                    if (stateTimer > 150) {
                        stateTimer = 0;
                        reAppear(heroY, 4, 3, true);
                        currentStage = 4;
                        won = false;
                        winCounter = 0;
                        advance = false;
                    }
                }
                if (level == 5 && advance) {
                    stateTimer++;
                    score = 2000;
                    if (stateTimer > 20) {
                        drawLevelBanner("LEVEL FIVE", g);
                    }
                    if (stateTimer > 150) {
                        stateTimer = 0;
                        reAppear(heroY, 5, 3, true);
                        currentStage = 5;
                        won = false;
                        winCounter = 0;
                        advance = false;
                    }
                }
                if (level == 6 && advance) {
                    stateTimer++;
                    score = 3000;
                    if (stateTimer > 20) {
                        drawLevelBanner("LEVEL SIX", g);
                    }
                    if (stateTimer > 150) {
                        reAppear(heroY, 6, 3, true);
                        stateTimer = 0;
                        currentStage = 6;
                        won = false;
                        winCounter = 0;
                        advance = false;
                    }
                }
                if (level == 7 && advance) {
                    stateTimer++;
                    score = 4000;
                    if (stateTimer > 20) {
                        drawLevelBanner("LEVEL SEVEN", g);
                    }
                    if (stateTimer > 150) {
                        stateTimer = 0;
                        reAppear(heroY, 7, 3, true);
                        currentStage = 7;
                        won = false;
                        winCounter = 0;
                        advance = false;
                    }
                }
                if (level == 8 && advance) {
                    stateTimer++;
                    score = 5000;
                    if (stateTimer > 20) {
                        drawLevelBanner("LEVEL EIGHT", g);
                    }
                    if (stateTimer > 150) {
                        stateTimer = 0;
                        reAppear(heroY, 8, 3, true);
                        currentStage = 8;
                        won = false;
                        winCounter = 0;
                        advance = false;
                    }
                }

            }
            // Each pickup tests contact with the hero every frame, after the win test, so a pick
            // made now counts toward the next frame's test.
            for (int i = 0; i < fruits.length; i++) {
                if (fruits[i] != null) {
                    fruits[i].checkPickup(hero);
                }
            }
            // scrollHorizontal reports whether the map moved; only then are the hero and the
            // listed sprites shifted by the same amount, which keeps their world positions over
            // the same tiles. A sprite missing from this list and from the vertical one would
            // drift against the map.
            if (background.scrollHorizontal(moveX)) {
                if (hero != null) {
                    hero.move(moveX, 0);
                }
                moveLayer(basket, moveX, 0, true);
                moveLayer(mushroomLeft, moveX, 0, true);
                moveLayer(mushroomMiddle, moveX, 0, true);
                moveLayer(creeperLeft, moveX, 0, true);
                moveLayer(fruits[0], moveX, 0, true);
                moveLayer(fruits[1], moveX, 0, true);
                moveLayer(fruits[2], moveX, 0, true);
                moveLayer(fruits[3], moveX, 0, true);
                moveLayer(fruits[4], moveX, 0, true);
                moveLayer(fruits[5], moveX, 0, true);
                moveLayer(fruits[6], moveX, 0, true);
                moveLayer(fruits[7], moveX, 0, true);
                moveLayer(fruits[10], moveX, 0, true);
                moveLayer(fruits[8], moveX, 0, true);
                moveLayer(fruits[11], moveX, 0, true);
                moveLayer(fruits[12], moveX, 0, true);
                moveLayer(fruits[16], moveX, 0, true);
                moveLayer(fruits[13], moveX, 0, true);
                moveLayer(fruits[17], moveX, 0, true);
                moveLayer(fruits[15], moveX, 0, true);
                moveLayer(fruits[14], moveX, 0, true);
                moveLayer(fruits[9], moveX, 0, true);
                moveLayer(fruits[19], moveX, 0, true);
                moveLayer(fruits[18], moveX, 0, true);
                moveLayer(fruits[20], moveX, 0, true);
                moveLayer(fruits[23], moveX, 0, true);
                moveLayer(fruits[21], moveX, 0, true);
                moveLayer(fruits[22], moveX, 0, true);
                moveLayer(stoneBlock, moveX, 0, true);
                moveLayer(penguinA, moveX, 0, true);
                moveLayer(renguA, moveX, 0, true);
                moveLayer(frogA, moveX, 0, true);
                moveLayer(renguB, moveX, 0, true);
                moveLayer(bigFish, moveX, 0, true);
                moveLayer(crowA, moveX, 0, true);
                moveLayer(crowB, moveX, 0, true);
                moveLayer(cocoA, moveX, 0, true);
                moveLayer(nutA, moveX, 0, true);
                moveLayer(boat, moveX, 0, true);
                moveLayer(naaguA, moveX, 0, true);
                moveLayer(ranchoA, moveX, 0, true);
                moveLayer(pinkuA, moveX, 0, true);
                moveLayer(chikuA, moveX, 0, true);
                moveLayer(lotusA, moveX, 0, true);
                moveLayer(lotusB, moveX, 0, true);
                moveLayer(magaruA, moveX, 0, true);
                moveLayer(magaruB, moveX, 0, true);
                moveLayer(jakA, moveX, 0, true);
                moveLayer(ballSprite, moveX, 0, true);
                moveLayer(ftnSprite, moveX, 0, true);
                moveLayer(twisterSprite, moveX, 0, true);
                moveLayer(ranchoB, moveX, 0, true);
                moveLayer(nutB, moveX, 0, true);
                moveLayer(mushroomRight, moveX, 0, true);
                moveLayer(tortoise, moveX, 0, true);
                moveLayer(balloon, moveX, 0, true);
                moveLayer(hippo, moveX, 0, true);
                moveLayer(cloud, moveX, 0, true);
                moveLayer(naaguB, moveX, 0, true);
            }
            // Vertical scrolling shifts the same list of sprites by moveY when the map reports it
            // moved.
            if (background.scrollVertical(moveY)) {
                if (hero != null) {
                    hero.move(0, moveY);
                }
                moveLayer(basket, 0, moveY, false);
                moveLayer(mushroomLeft, 0, moveY, false);
                moveLayer(mushroomMiddle, 0, moveY, false);
                moveLayer(creeperLeft, 0, moveY, false);
                moveLayer(fruits[0], 0, moveY, false);
                moveLayer(fruits[1], 0, moveY, false);
                moveLayer(fruits[2], 0, moveY, false);
                moveLayer(fruits[3], 0, moveY, false);
                moveLayer(fruits[4], 0, moveY, false);
                moveLayer(fruits[5], 0, moveY, false);
                moveLayer(fruits[6], 0, moveY, false);
                moveLayer(fruits[7], 0, moveY, false);
                moveLayer(fruits[10], 0, moveY, false);
                moveLayer(fruits[8], 0, moveY, false);
                moveLayer(fruits[11], 0, moveY, false);
                moveLayer(fruits[12], 0, moveY, false);
                moveLayer(fruits[16], 0, moveY, false);
                moveLayer(fruits[13], 0, moveY, false);
                moveLayer(fruits[17], 0, moveY, false);
                moveLayer(fruits[15], 0, moveY, false);
                moveLayer(fruits[14], 0, moveY, false);
                moveLayer(fruits[9], 0, moveY, false);
                moveLayer(fruits[19], 0, moveY, false);
                moveLayer(fruits[18], 0, moveY, false);
                moveLayer(fruits[20], 0, moveY, false);
                moveLayer(fruits[23], 0, moveY, false);
                moveLayer(fruits[21], 0, moveY, false);
                moveLayer(fruits[22], 0, moveY, false);
                moveLayer(stoneBlock, 0, moveY, false);
                moveLayer(penguinA, 0, moveY, false);
                moveLayer(renguA, 0, moveY, false);
                moveLayer(frogA, 0, moveY, false);
                moveLayer(renguB, 0, moveY, false);
                moveLayer(bigFish, 0, moveY, false);
                moveLayer(crowA, 0, moveY, false);
                moveLayer(crowB, 0, moveY, false);
                moveLayer(cocoA, 0, moveY, false);
                moveLayer(nutA, 0, moveY, false);
                moveLayer(boat, 0, moveY, false);
                moveLayer(naaguA, 0, moveY, false);
                moveLayer(ranchoA, 0, moveY, false);
                moveLayer(pinkuA, 0, moveY, false);
                moveLayer(chikuA, 0, moveY, false);
                moveLayer(lotusA, 0, moveY, false);
                moveLayer(lotusB, 0, moveY, false);
                moveLayer(magaruA, 0, moveY, false);
                moveLayer(magaruB, 0, moveY, false);
                moveLayer(jakA, 0, moveY, false);
                moveLayer(ballSprite, 0, moveY, false);
                moveLayer(ftnSprite, 0, moveY, false);
                moveLayer(twisterSprite, 0, moveY, false);
                moveLayer(ranchoB, 0, moveY, false);
                moveLayer(nutB, 0, moveY, false);
                moveLayer(mushroomRight, 0, moveY, false);
                moveLayer(tortoise, 0, moveY, false);
                moveLayer(balloon, 0, moveY, false);
                moveLayer(hippo, 0, moveY, false);
                moveLayer(cloud, 0, moveY, false);
                moveLayer(naaguB, 0, moveY, false);
            }
            // A black strip covers the screen from y 290 down, over the bottom 30 pixels where the
            // exit-prompt words are written.
            g.setColor(0x0);
            g.fillRect(0, 290, 240, 320);
            // The hint shows for the first 21 frames after the win test starts passing; reAppear
            // turns it back on for the next attempt.
            if (basketReady && showHint) {
                textPainter.drawText(g, "GET THE BASKET", 50, (screenHeight / 2) - 40, 0, 0, 1);

            }
            if (basketReady) {
                hintTimer++;
                if (hintTimer > 20) {
                    hintTimer = 0;
                    showHint = false;
                }
            }
            // Drawn while the prompt is open; keyPressed decides which key answers it.
            if (exitPrompt) {
                textPainter.drawText(g, "EXIT GAME", (screenWidth / 2) - 43, (screenHeight / 2) + 10, 0, 0, 0);
                textPainter.drawText(g, "YES", 15, (screenHeight) - 25, 0, 0, 0);
                textPainter.drawText(g, "NO", (getWidth() - 30), (screenHeight) - 25, 0, 0, 0);
            }
        } catch (Exception ex) {
            System.out.println(" PROBS  IN PAINT METHOD    " + ex);
        }
    }

    /**
     * horiz picks the axis, and the other offset is ignored; a null slot is skipped, so callers
     * can pass sprites that are not attached.
     */
    private static void moveLayer(PickupSprite la, int x, int y, boolean horiz) {
        if (horiz) {
            if (la != null) {
                la.move(x, 0);
            }
        } else if (!horiz) {
            if (la != null) {
                la.move(0, y);
            }
        }
    }

    /**
     * The fill starts 4 pixels above the screen and grows 4 pixels per call until it reaches the
     * screen height plus 4, 324 on a 320-high screen, after about 81 calls. The texts use fixed
     * positions and the current score.
     */
    private void drawLevelBanner(String levelName, Graphics g) {
        try {
            g.setColor(200, 253, 252);
            g.fillRect(0, -4, getWidth(), bannerHeight);
            bannerHeight += 4;
            if (bannerHeight > (getHeight() + 4)) {
                bannerHeight = getHeight() + 4;
            }
            g.setColor(0, 0, 255);
            textPainter.drawText(g, levelName, 85, 110, 0, 0, 0);
            textPainter.drawText(g, "SCORE  ", 85, 130, 0, 0, 0);
            textPainter.drawText(g, String.valueOf(score), (screenWidth / 2) + 15, 130, 0, 0, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Row i is the frame sequence given to fruits[i] in loadLevel, so the table needs a row for
     * each of the 24 slots. Each row holds 12 steps: four of one frame, four of the next, then 16
     * to 19, which all rows share.
     */
    public int[][] fruitFrameTable = {
        {0, 0, 0, 0, 1, 1, 1, 1, 16, 17, 18, 19},
        {2, 2, 2, 2, 3, 3, 3, 3, 16, 17, 18, 19},
        {4, 4, 4, 4, 5, 5, 5, 5, 16, 17, 18, 19},
        {6, 6, 6, 6, 7, 7, 7, 7, 16, 17, 18, 19},
        {8, 8, 8, 8, 9, 9, 9, 9, 16, 17, 18, 19},
        {10, 10, 10, 10, 11, 11, 11, 11, 16, 17, 18, 19},
        {12, 12, 12, 12, 13, 13, 13, 13, 16, 17, 18, 19},
        {14, 14, 14, 14, 15, 15, 15, 15, 16, 17, 18, 19},
        {2, 2, 2, 2, 3, 3, 3, 3, 16, 17, 18, 19},
        {2, 2, 2, 2, 3, 3, 3, 3, 16, 17, 18, 19},
        {0, 0, 0, 0, 1, 1, 1, 1, 16, 17, 18, 19},
        {4, 4, 4, 4, 5, 5, 5, 5, 16, 17, 18, 19},
        {6, 6, 6, 6, 7, 7, 7, 7, 16, 17, 18, 19},
        {10, 10, 10, 10, 11, 11, 11, 11, 16, 17, 18, 19},
        {0, 0, 0, 0, 1, 1, 1, 1, 16, 17, 18, 19},
        {14, 14, 14, 14, 15, 15, 15, 15, 16, 17, 18, 19},
        {8, 8, 8, 8, 9, 9, 9, 9, 16, 17, 18, 19},
        {12, 12, 12, 12, 13, 13, 13, 13, 16, 17, 18, 19},
        {10, 10, 10, 10, 11, 11, 11, 11, 16, 17, 18, 19},
        {0, 0, 0, 0, 1, 1, 1, 1, 16, 17, 18, 19},
        {8, 8, 8, 8, 9, 9, 9, 9, 16, 17, 18, 19},
        {2, 2, 2, 2, 3, 3, 3, 3, 16, 17, 18, 19},
        {0, 0, 0, 0, 1, 1, 1, 1, 16, 17, 18, 19},
        {0, 0, 0, 0, 1, 1, 1, 1, 16, 17, 18, 19}
    };

    /**
     * Creates the pickups and basket if they are missing, then places the basket and the pickups
     * for the given stage. A stage number outside 1 to 8 places nothing, and any exception is
     * printed and swallowed.
     */
    private void loadLevel(int level) {
        System.out.println("CASE ...............");
        try {
            GameFlags.active = true;
            for (int i = 0; i < fruits.length; i++) {
                if (fruits[i] == null) {
                    // New pickups start 24 pixels left of the screen, out of view until a stage
                    // places them, and are inserted at index 1 just below the top layer.
                    fruits[i] = new PickupSprite(PnPMIDlet.fruits, 24, 24, fruitFrameTable[i], -24, 0, 0, 0, 24, 24);
                    layers.insert(fruits[i], 1);
                }
            }
            if (basket == null) {
                int[] basketSequence = {0, 1};
                // The basket uses the eight-argument constructor without a position; each case
                // returns it to frame 1 if the win left it at 0.
                basket = new PickupSprite(PnPMIDlet.basket, 24, 24, basketSequence, 9, 4, 8, 24);
                basket.setFrame(1);
                if (basket != null) {
                    layers.insert(basket, 1);
                }
            }
            // Positions are screen coordinates for a map scrolled to 0,0, which reAppear sets
            // right after this call. Slots a case does not list keep whatever position they
            // already had; stage 1 lists 13 pickups, stage 2 all 24, stages 3 to 7 the first 23,
            // and stage 8 the first 22.
            switch (level) {
                case 1:
                    basket.setPosition(1296, 168);
                    if (basket.getFrame() == 0) {
                        basket.setFrame(1);
                    }
                    fruits[0].setPosition(48, 96);
                    fruits[1].setPosition(168, 144);
                    fruits[2].setPosition(240, 240);
                    fruits[3].setPosition(408, 144);
                    fruits[4].setPosition(528, 192);
                    fruits[5].setPosition(624, 144);
                    fruits[6].setPosition(720, 216);
                    fruits[7].setPosition(816, 192);
                    fruits[8].setPosition(888, 168);
                    fruits[9].setPosition(1008, 192);
                    fruits[10].setPosition(1128, 144);
                    fruits[11].setPosition(1248, 120);
                    fruits[12].setPosition(312, 192);
                    break;
                case 2:
                    basket.setPosition(1032, 120);
                    if (basket.getFrame() == 0) {
                        basket.setFrame(1);
                    }
                    fruits[0].setPosition(288, 120);
                    fruits[1].setPosition(648, 216);
                    fruits[2].setPosition(1296, 120);
                    fruits[3].setPosition(288, 144);
                    fruits[4].setPosition(528, 144);
                    fruits[5].setPosition(720, 144);
                    fruits[6].setPosition(888, 96);
                    fruits[7].setPosition(120, 144);
                    fruits[8].setPosition(144, 48);
                    fruits[9].setPosition(1056, 192);
                    fruits[10].setPosition(1248, 96);
                    fruits[11].setPosition(24, 96);
                    fruits[12].setPosition(216, 72);
                    fruits[13].setPosition(360, 216);
                    fruits[14].setPosition(816, 120);
                    fruits[15].setPosition(288, 96);
                    fruits[16].setPosition(528, 120);
                    fruits[17].setPosition(720, 120);
                    fruits[18].setPosition(1128, 96);
                    fruits[19].setPosition(456, 140);
                    fruits[23].setPosition(888, 120);
                    fruits[20].setPosition(888, 144);
                    fruits[21].setPosition(336, 216);
                    fruits[22].setPosition(384, 216);
                    break;
                case 3:
                    basket.setPosition(360, 144);
                    if (basket.getFrame() == 0) {
                        basket.setFrame(1);
                    }
                    fruits[0].setPosition(360, 192);
                    fruits[1].setPosition(552, 240);
                    fruits[2].setPosition(792, 96);
                    fruits[3].setPosition(168, 96);
                    fruits[4].setPosition(288, 192);
                    fruits[5].setPosition(672, 72);
                    fruits[6].setPosition(96, 96);
                    fruits[7].setPosition(624, 144);
                    fruits[8].setPosition(936, 120);
                    fruits[9].setPosition(1176, 120);
                    fruits[10].setPosition(408, 96);
                    fruits[11].setPosition(840, 120);
                    fruits[12].setPosition(1080, 144);
                    fruits[13].setPosition(1248, 96);
                    fruits[14].setPosition(168, 120);
                    fruits[15].setPosition(456, 144);
                    fruits[16].setPosition(840, 168);
                    fruits[17].setPosition(168, 144);
                    fruits[18].setPosition(504, 144);
                    fruits[19].setPosition(840, 144);
                    fruits[20].setPosition(456, 168);
                    fruits[21].setPosition(672, 96);
                    fruits[22].setPosition(1272, 144);
                    break;
                case 4:
                    basket.setPosition(600, 120);
                    if (basket.getFrame() == 0) {
                        basket.setFrame(1);
                    }
                    fruits[0].setPosition(48, 120);
                    fruits[1].setPosition(168, 192);
                    fruits[2].setPosition(240, 192);
                    fruits[3].setPosition(288, 48);
                    fruits[4].setPosition(288, 120);
                    fruits[5].setPosition(336, 96);
                    fruits[6].setPosition(480, 168);
                    fruits[7].setPosition(552, 216);
                    fruits[8].setPosition(624, 216);
                    fruits[9].setPosition(696, 216);
                    fruits[10].setPosition(696, 120);
                    fruits[11].setPosition(768, 216);
                    fruits[12].setPosition(840, 216);
                    fruits[13].setPosition(864, 168);
                    fruits[14].setPosition(1032, 120);
                    fruits[15].setPosition(1152, 216);
                    fruits[16].setPosition(1152, 96);
                    fruits[17].setPosition(1200, 120);
                    fruits[18].setPosition(1272, 96);
                    fruits[19].setPosition(1248, 216);
                    fruits[20].setPosition(1152, 144);
                    fruits[21].setPosition(96, 192);
                    fruits[22].setPosition(312, 216);
                    break;
                case 5:
                    basket.setPosition(840, 144);
                    if (basket.getFrame() == 0) {
                        basket.setFrame(1);
                    }
                    fruits[0].setPosition(264, 144);
                    fruits[1].setPosition(600, 96);
                    fruits[2].setPosition(936, 216);
                    fruits[3].setPosition(24, 72);
                    fruits[4].setPosition(720, 72);
                    fruits[5].setPosition(552, 96);
                    fruits[6].setPosition(384, 72);
                    fruits[7].setPosition(480, 168);
                    fruits[8].setPosition(936, 144);
                    fruits[9].setPosition(1296, 120);
                    fruits[10].setPosition(192, 120);
                    fruits[11].setPosition(480, 48);
                    fruits[12].setPosition(816, 96);
                    fruits[13].setPosition(1104, 120);
                    fruits[14].setPosition(336, 66);
                    fruits[15].setPosition(648, 120);
                    fruits[16].setPosition(1272, 216);
                    fruits[17].setPosition(24, 96);
                    fruits[18].setPosition(1152, 192);
                    fruits[19].setPosition(24, 120);
                    fruits[20].setPosition(552, 72);
                    fruits[21].setPosition(648, 144);
                    fruits[22].setPosition(1032, 66);
                    break;
                case 6:
                    basket.setPosition(1296, 168);
                    if (basket.getFrame() == 0) {
                        basket.setFrame(1);
                    }
                    fruits[0].setPosition(24, 192);
                    fruits[1].setPosition(144, 192);
                    fruits[2].setPosition(96, 72);
                    fruits[3].setPosition(264, 120);
                    fruits[4].setPosition(264, 216);
                    fruits[5].setPosition(360, 216);
                    fruits[6].setPosition(528, 216);
                    fruits[7].setPosition(624, 120);
                    fruits[8].setPosition(408, 168);
                    fruits[9].setPosition(912, 192);
                    fruits[10].setPosition(792, 120);
                    fruits[11].setPosition(912, 168);
                    fruits[12].setPosition(912, 144);
                    fruits[13].setPosition(840, 144);
                    fruits[14].setPosition(192, 60);
                    fruits[15].setPosition(960, 240);
                    fruits[16].setPosition(1128, 96);
                    fruits[17].setPosition(1248, 216);
                    fruits[18].setPosition(1272, 216);
                    fruits[19].setPosition(1296, 216);
                    fruits[20].setPosition(96, 240);
                    fruits[21].setPosition(480, 192);
                    fruits[22].setPosition(1200, 48);
                    break;
                case 7:
                    basket.setPosition(24, 168);
                    if (basket.getFrame() == 0) {
                        basket.setFrame(1);
                    }
                    fruits[0].setPosition(144, 168);
                    fruits[1].setPosition(960, 120);
                    fruits[2].setPosition(216, 192);
                    fruits[3].setPosition(312, 192);
                    fruits[4].setPosition(384, 144);
                    fruits[5].setPosition(480, 192);
                    fruits[6].setPosition(624, 216);
                    fruits[7].setPosition(720, 120);
                    fruits[8].setPosition(792, 216);
                    fruits[9].setPosition(840, 72);
                    fruits[10].setPosition(888, 48);
                    fruits[11].setPosition(888, 96);
                    fruits[12].setPosition(960, 216);
                    fruits[13].setPosition(1056, 216);
                    fruits[14].setPosition(1104, 72);
                    fruits[15].setPosition(1200, 120);
                    fruits[16].setPosition(1248, 96);
                    fruits[17].setPosition(1200, 72);
                    fruits[18].setPosition(1296, 192);
                    fruits[19].setPosition(264, 168);
                    fruits[20].setPosition(408, 96);
                    fruits[21].setPosition(1296, 72);
                    fruits[22].setPosition(1152, 192);
                    break;
                case 8:
                    basket.setPosition(840, 72);
                    if (basket.getFrame() == 0) {
                        basket.setFrame(1);
                    }
                    fruits[0].setPosition(24, 168);
                    fruits[1].setPosition(48, 168);
                    fruits[2].setPosition(72, 168);
                    fruits[3].setPosition(96, 168);
                    fruits[4].setPosition(96, 72);
                    fruits[5].setPosition(192, 96);
                    fruits[6].setPosition(288, 96);
                    fruits[7].setPosition(384, 72);
                    fruits[8].setPosition(480, 72);
                    fruits[9].setPosition(720, 120);
                    fruits[10].setPosition(816, 144);
                    fruits[11].setPosition(888, 168);
                    fruits[12].setPosition(936, 192);
                    fruits[13].setPosition(984, 216);
                    fruits[14].setPosition(1032, 72);
                    fruits[15].setPosition(1080, 168);
                    fruits[16].setPosition(1096, 216);
                    fruits[17].setPosition(1072, 240);
                    fruits[18].setPosition(1176, 72);
                    fruits[19].setPosition(1240, 60);
                    fruits[20].setPosition(1296, 72);
                    fruits[21].setPosition(576, 96);
                    break;
            }
        } catch (Exception ex) {
            System.out.println("ERROR IN FRUITS " + ex);
        }
    }

    /**
     * While the hero overlaps the platform it is placed 28 pixels above the platform's top and
     * speed pixels right of its x, and its cooldown is zeroed. speed is added to the platform's
     * position afresh each frame, so it acts as a fixed offset: a boat at 300 by 250 with speed 8
     * puts the hero at 308 by 222.
     */
    private void ridePlatform(PickupSprite p, int speed) {
        if (hero.collidesWith(p, false)) {
            hero.standing = true;
            hero.cooldown = 0;
        } else {
            hero.standing = false;
        }
        if (hero.standing) {
            hero.setPosition(p.getX() + speed, p.getY() - 28);
        }
    }

    /**
     * Overlap snaps the hero's x to the mushroom's, sets pinned and stuck, and shows frame 1;
     * without overlap the mushroom shows frame 0, and the hero's flags are left for other code to
     * clear.
     */
    private void setSwitch(PickupSprite p) {
        if (hero.collidesWith(p, false)) {
            hero.setPosition(p.getX(), hero.getY());
            hero.pinned = true;
            hero.stuck = true;
            p.setFrame(1);
        } else {
            p.setFrame(0);
        }
    }

    /**
     * hitCounter is not reset when contact ends and is shared with the other hazard checks, so
     * counts carry between sources; the sixth counted frame costs one energy, sets hurt and plays
     * the blast.
     */
    private void damageFromSprite(PickupSprite p) {
        if (hero.collidesWith(p, false)) {
            hitCounter++;
            if (hitCounter > 5) {
                if (soundOn) {
                    stopMusic();
                    playMidi("/blast.mid");
                }
                hitCounter = 0;
                hero.hurt = true;
                energy--;
            }
        }
    }
    public int pushCounter = 0;

    /**
     * While push is set, each call pins the hero to the spot and sets blocked; after the fifth pin
     * push is cleared, and the stage block sets it again only when the hero is outside every warp
     * column.
     */
    private void warpHero(int x, int y) {
        if (push) {
            pushCounter++;
            hero.setPosition(x, y);
            hero.blocked = true;
        }
        if (pushCounter > 4) {
            push = false;
            pushCounter = 0;
        }
    }
    public int hitCounter = 0;

    /**
     * Contact is tested from the sprite's side. On the sixth counted frame it costs one energy and
     * sets snakeHit, and any frame without contact clears snakeHit straight away.
     */
    private void touchEnemy(PickupSprite p) {
        if (p.collidesWith(hero, false)) {
            hitCounter++;
            if (hitCounter > 5) {
                hitCounter = 0;
                if (soundOn) {
                    stopMusic();
                    playMidi("/blast.mid");
                }
                energy--;
                hero.snakeHit = true;
            }
        } else {
            hero.snakeHit = false;
        }
    }

    /**
     * Called every frame with respawn false to handle falls and queued resets, and with respawn
     * true at the end of a banner. A full reset happens when heroY is above 370, or respawn or
     * resetRequested is set; it clears the pickup counts and lotus state, reloads the pickups and
     * map, and puts the hero back at its start tile.
     */
    private void reAppear(int heroY, int level, int status, boolean respawn) {
        try {
            // Above y 325, and not respawning, the shared hitCounter is counted up while
            // heroHidden is clear, and the eleventh count sets heroHidden; otherwise respawning
            // and heroHidden are both cleared.
            if (heroY <= 325 && !respawning) {
                if (!GameFlags.heroHidden) {
                    hitCounter++;
                    if (hitCounter > 10) {
                        hitCounter = 0;
                        GameFlags.heroHidden = true;
                        System.out.println("Player appears again ");
                    }
                }
            } else {
                if (respawning) {
                    respawning = false;
                }
                GameFlags.heroHidden = false;
            }
            // Below y 350 the hero is switched off and the fall tune restarts on every such frame,
            // until the 370 limit triggers the reload.
            if (heroY > 350) {
                GameFlags.active = false;
                if (soundOn) {
                    stopMusic();
                    playMidi("/fall.mid");
                }
            }
            if (heroY > 370 || respawn || resetRequested) {
                if (resetRequested) {
                    resetRequested = false;
                }
                hintTimer = 0;
                showHint = true;
                basketReady = false;
                leftLotusFill = 0;
                rightLotusFill = 0;
                lotus1Hit = false;
                lotus2Hit = false;
                // hitCount restarts at 1, so stages 2 to 8 need five more before the win test can
                // pass.
                PickupSprite.pickCount = 0;
                PickupSprite.hitCount = 1;
                releaseObjects();
                System.gc();
                animateFruits();
                // The pickups are placed before the scroll is zeroed, which matches their screen
                // coordinates once scrollX and scrollY are 0.
                loadLevel(level);
                hero.cooldown = 8;
                hero.setFrame(0);
                background.scrollX = 0;
                background.scrollY = 0;
                background.lastSpecial = 0;
                background.loadLevel(level);
                background.placeSpriteAtTile(hero, 8);
                // The narrower margin applies to the next frame's camera test, which runs before
                // the stage block sets 85 again.
                scrollValue = 40;
                hero.blocked = false;
                hero.snakeHit = false;
                if (status == 0) {
                    background.setGateOpen(false);
                    if (stoneBlock != null) {
                        stoneBlock.setVisible(true);
                    }
                    stoneDropping = false;
                }
                if (status == 1) {
                    background.resetGateTiles();
                }
            }
            // Only a level change re-enables the hero and restarts the banner. A lost life leaves
            // active as it was.
            if (respawn) {
                bannerHeight = 0;
                GameFlags.active = true;
            }
        } catch (Exception ex) {
            System.out.println("REAPPEAR " + ex);
        }
    }

    /*
     * Marks whether the hero's reference pixel lies inside the given world
     * rectangle; leaving the horizontal span clears the flags again.
     */
    private void updateZone(int startX, int endX, int startY, int endY) {
        if (hero.getRefPixelX() >= background.scrollX + startX && hero.getRefPixelX() <= background.scrollX + endX) {
            // Inside the column but above or below the band, the flags keep their previous values.
            if (hero.getRefPixelY() < background.scrollY + startY || hero.getRefPixelY() > background.scrollY + endY) {
                return;
            }
            GameFlags.inZone = true;
            GameFlags.zoneLeft = true;
            hero.cancelled = false;
        } else {
            GameFlags.inZone = false;
            GameFlags.zoneLeft = false;
            hero.cancelled = true;
        }
    }

    /**
     * Stops the music, frees the shared sound players, and detaches the hero, basket and all 24
     * pickups before dropping the LayerManager. Callers stop the loop right after, since any later
     * frame would find layers and hero null.
     */
    private void releaseResources() {
        try {
            stopMusic();
            if (PnPMIDlet.logosound != null) {
                PnPMIDlet.logosound.deallocate();
                PnPMIDlet.logosound = null;
            }
            if (PickupSprite.pickSound != null) {
                PickupSprite.pickSound.deallocate();
                PickupSprite.pickSound = null;
                System.out.println(" Null  " + PickupSprite.pickSound);
            }
            if (hero != null) {
                layers.remove(hero);
                hero = null;
            }
            basket = removeLayer(basket);
            if (fruits[0] != null) {
                layers.remove(fruits[0]);
                fruits[0] = null;
            }
            if (fruits[1] != null) {
                layers.remove(fruits[1]);
                fruits[1] = null;
            }
            if (fruits[2] != null) {
                layers.remove(fruits[2]);
                fruits[2] = null;
            }
            if (fruits[3] != null) {
                layers.remove(fruits[3]);
                fruits[3] = null;
            }
            if (fruits[4] != null) {
                layers.remove(fruits[4]);
                fruits[4] = null;
            }
            if (fruits[5] != null) {
                layers.remove(fruits[5]);
                fruits[5] = null;
            }
            if (fruits[6] != null) {
                layers.remove(fruits[6]);
                fruits[6] = null;
            }
            if (fruits[7] != null) {
                layers.remove(fruits[7]);
                fruits[7] = null;
            }
            if (fruits[8] != null) {
                layers.remove(fruits[8]);
                fruits[8] = null;
            }
            if (fruits[9] != null) {
                layers.remove(fruits[9]);
                fruits[9] = null;
            }
            if (fruits[10] != null) {
                layers.remove(fruits[10]);
                fruits[10] = null;
            }
            if (fruits[11] != null) {
                layers.remove(fruits[11]);
                fruits[11] = null;
            }
            if (fruits[12] != null) {
                layers.remove(fruits[12]);
                fruits[12] = null;
            }
            if (fruits[13] != null) {
                layers.remove(fruits[13]);
                fruits[13] = null;
            }
            if (fruits[14] != null) {
                layers.remove(fruits[14]);
                fruits[14] = null;
            }
            if (fruits[15] != null) {
                layers.remove(fruits[15]);
                fruits[15] = null;
            }
            if (fruits[16] != null) {
                layers.remove(fruits[16]);
                fruits[16] = null;
            }
            if (fruits[17] != null) {
                layers.remove(fruits[17]);
                fruits[17] = null;
            }
            if (fruits[18] != null) {
                layers.remove(fruits[18]);
                fruits[18] = null;
            }
            if (fruits[19] != null) {
                layers.remove(fruits[19]);
                fruits[19] = null;
            }
            if (fruits[20] != null) {
                layers.remove(fruits[20]);
                fruits[20] = null;
            }
            if (fruits[21] != null) {
                layers.remove(fruits[21]);
                fruits[21] = null;
            }
            if (fruits[22] != null) {
                layers.remove(fruits[22]);
                fruits[22] = null;
            }
            if (fruits[23] != null) {
                layers.remove(fruits[23]);
                fruits[23] = null;
            }
            if (layers != null) {
                layers = null;
            }
            System.out.println("All Images got nullified ");
        } catch (Exception ex) {
            System.out.println("All Images got null " + ex);
        }
    }

    /**
     * Detaches and nulls the per-stage sprites listed here but leaves the hero, basket and
     * pickups, so reAppear can reload a level on the same LayerManager.
     */
    private void releaseObjects() {
        try {
            stoneBlock = removeLayer(stoneBlock);
            creeperLeft = removeLayer(creeperLeft);
            mushroomLeft = removeLayer(mushroomLeft);
            mushroomMiddle = removeLayer(mushroomMiddle);
            mushroomRight = removeLayer(mushroomRight);
            tortoise = removeLayer(tortoise);
            balloon = removeLayer(balloon);
            frogA = removeLayer(frogA);
            chikuA = removeLayer(chikuA);
            pinkuA = removeLayer(pinkuA);
            cocoA = removeLayer(cocoA);
            penguinA = removeLayer(penguinA);
            renguA = removeLayer(renguA);
            renguB = removeLayer(renguB);
            crowA = removeLayer(crowA);
            crowB = removeLayer(crowB);
            hippo = removeLayer(hippo);
            cloud = removeLayer(cloud);
            naaguA = removeLayer(naaguA);
            naaguB = removeLayer(naaguB);
            ranchoA = removeLayer(ranchoA);
            nutA = removeLayer(nutA);
            bigFish = removeLayer(bigFish);
            fish = removeLayer(fish);
            boat = removeLayer(boat);
            lotusA = removeLayer(lotusA);
            lotusB = removeLayer(lotusB);
            ballSprite = removeLayer(ballSprite);
            jakA = removeLayer(jakA);
            magaruA = removeLayer(magaruA);
            magaruB = removeLayer(magaruB);
            twisterSprite = removeLayer(twisterSprite);
            ftnSprite = removeLayer(ftnSprite);
            ranchoA = removeLayer(ranchoA);
            ranchoB = removeLayer(ranchoB);
            System.out.println("some Objects got nullified ");
        } catch (Exception ex) {
            System.out.println("some Objects got null " + ex);
        }
    }

    /**
     * With the prompt closed, either key code -6 or -7 opens it, stops the loop and repaints once
     * to draw it. With the prompt open, -6 leaves play (menu state 0 from stage 1 without a name,
     * otherwise the name form or the score screen), and -7 restarts the loop and closes the
     * prompt.
     */
    public final void keyPressed(int keyCode) {
        if (this.menuOpen && keyCode == -6) {
            exitPrompt = false;
            menuOpen = false;
            GameFlags.active = true;
            if (saveSlot == 0 && playerName == null) {
                if (currentStage == 1) {
                    menuScreen.menuY = 114;
                    menuScreen.screenState = 0;
                    display.setCurrent(menuScreen);
                    releaseObjects();
                    releaseResources();
                    System.gc();
                    stopThread();
                } else {
                    showNameForm();
                }
            } else {
                scoreStore.updateScore();
                scoreStore.loadScores();
                menuScreen.screenState = 4;
                display.setCurrent(menuScreen);
                releaseObjects();
                releaseResources();
                System.gc();
                stopThread();
            }
        } else if ((keyCode == -6 || keyCode == -7) && !menuOpen) {
            exitPrompt = true;
            stopThread();
            menuOpen = true;
            this.repaint();
        } else if (this.menuOpen && keyCode == -7) {
            startThread();
            this.repaint();
            exitPrompt = false;
            menuOpen = false;
        }
    }

    /**
     * stop() is called only while the player is STARTED, but the player is always closed and
     * dropped. That way only one MIDI player is held at a time.
     */
    private void stopMusic() {
        if (midiPlayer != null) {
            // stop can throw, and that is ignored so close still runs.
            if (midiPlayer.getState() == Player.STARTED) {
                try {
                    midiPlayer.stop();
                } catch (Exception ex) {
                }
            }
            midiPlayer.close();
            midiPlayer = null;
        }
    }

    /**
     * Each call opens a fresh player from the class resource and plays it once; a missing resource
     * or a player error is ignored, which leaves midiPlayer null or unstarted, and callers run
     * stopMusic first so the previous player has been released.
     */
    private void playMidi(String name) {
        try {
            midiPlayer = Manager.createPlayer(this.getClass().getResourceAsStream(name), "audio/midi");
            midiPlayer.setLoopCount(1);
            midiPlayer.start();
        } catch (Exception ex) {
        }
    }

    /**
     * The platform calls this when the canvas is hidden, and run calls it after ten idle minutes.
     * Either way the exit prompt opens and the loop stops; play resumes only through key code -7
     * in keyPressed.
     */
    public final void hideNotify() {
        exitPrompt = true;
        menuOpen = true;
        this.repaint();
        stopThread();
    }
    public int hitCooldown = 0;

    /**
     * Draws the energy outline at 40 by 4, 61 by 4 pixels. A life is lost when energy is 0 or the
     * hero's top is at y 330 or lower, while playerVisible is true; the lives switch then draws
     * icons or runs game over. With lives left, energy is refilled and resetRequested is set, so
     * reAppear reloads the level on the next frame, since it runs before this call in paint.
     */
    private void drawHud(Graphics g, int fill, int stage) {
        g.setColor(0, 0, 0);
        g.drawRect(40, 4, 61, 4);

        // || binds looser than &&, so the bar is drawn while energy is non-zero and the hero is
        // above 330, or whenever playerVisible is false.
        if (fill != 0 && hero.getY() < 330 || !playerVisible) {
            if (fill > 0) {
                g.setColor(0, 255, 0);
                g.fillRect(41, 5, 3 * fill, 3);  // energy bar width follows the remaining energy
            }
        } else {
            health--;
            playerVisible = false;
        }
        // Lives are drawn as icons 19 pixels apart from x 153; at 0 the game-over text shows, the
        // hero is hidden and switched off, and after 31 frames play is left.
        switch (health) {
            case 0:
                try {
                    gameOver = true;
                    textPainter.drawText(g, "GAME OVER", ((getWidth() / 2)) - 47, (getHeight() / 2), 0, 0, 0);
                    if (hero != null) {
                        hero.setVisible(false);
                    }
                    energy = 0;
                    GameFlags.active = false;
                    gameOverTimer++;
                    if (gameOverTimer > 30) {
                        gameOverTimer = 0;
                        if (saveSlot == 0 && playerName == null) {
                            if (stage == 1) {
                                menuScreen.menuY = 114;
                                menuScreen.screenState = 0;
                                display.setCurrent(menuScreen);
                                releaseObjects();
                                releaseResources();
                                System.gc();
                                stopThread();
                            } else {
                                showNameForm();
                            }
                        } else {
                            scoreStore.updateScore();
                            scoreStore.loadScores();
                            menuScreen.screenState = 4;
                            display.setCurrent(menuScreen);
                            releaseObjects();
                            releaseResources();
                            System.gc();
                            stopThread();
                        }
                    }
                } catch (Exception ex) {
                    System.out.println("GameOver Exception " + ex);
                }
                break;
            case 1:
                g.drawImage(PnPMIDlet.life, 153, 2, Graphics.TOP | Graphics.LEFT);
                break;
            case 2:
                g.drawImage(PnPMIDlet.life, 153, 2, Graphics.TOP | Graphics.LEFT);
                g.drawImage(PnPMIDlet.life, 172, 2, Graphics.TOP | Graphics.LEFT);
                break;
            case 3:
                g.drawImage(PnPMIDlet.life, 153, 2, Graphics.TOP | Graphics.LEFT);
                g.drawImage(PnPMIDlet.life, 172, 2, Graphics.TOP | Graphics.LEFT);
                g.drawImage(PnPMIDlet.life, 191, 2, Graphics.TOP | Graphics.LEFT);
                break;
            case 4:
                g.drawImage(PnPMIDlet.life, 153, 2, Graphics.TOP | Graphics.LEFT);
                g.drawImage(PnPMIDlet.life, 172, 2, Graphics.TOP | Graphics.LEFT);
                g.drawImage(PnPMIDlet.life, 191, 2, Graphics.TOP | Graphics.LEFT);
                g.drawImage(PnPMIDlet.life, 210, 2, Graphics.TOP | Graphics.LEFT);
                break;
            default:
                break;
        }
        if (health > 0 && !playerVisible) {
            hero.setVisible(true);
            playerVisible = true;
            energy = 20;
            resetRequested = true;
            respawning = true;
        }
    }

    /**
     * OK reads the name, at most 4 characters, saves and reloads the scores, and shows menu state
     * 4 or 8 depending on menuScreen.idle; Cancel returns to menu state 0 without saving. Both
     * drop the form references.
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
            playerName = nameField.getString();
            scoreStore.saveScore(playerName);
            scoreStore.loadScores();
            if (menuScreen.idle) {
                menuScreen.screenState = 4;
            } else {
                menuScreen.screenState = 8;
            }
            display.setCurrent(menuScreen);
            nameField = null;
            nameForm = null;
        } else if (c == cancelCommand) {
            menuScreen.screenState = 0;
            display.setCurrent(menuScreen);
            nameField = null;
            nameForm = null;
        }
    }

    /**
     * Builds a form with one text field of at most 4 characters and OK and Cancel commands
     * reported to commandAction, shows it, then releases the sprites and stops the loop. This
     * screen is not shown again from here.
     */
    private void showNameForm() {
        nameForm = new Form("");
        nameField = new TextField("Enter your name: ", "", 4, TextField.ANY);
        nameForm.append(nameField);
        okCommand = new Command("Ok", Command.OK, 2);
        cancelCommand = new Command("Cancel", Command.CANCEL, 2);
        nameForm.addCommand(okCommand);
        nameForm.addCommand(cancelCommand);
        nameForm.setCommandListener(this);
        display.setCurrent(nameForm);
        releaseObjects();
        releaseResources();
        System.gc();
        stopThread();
    }
}
