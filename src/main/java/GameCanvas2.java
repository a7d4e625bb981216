/*
 * Draws and drives the full-screen front-end menus: main menu, load-game list, options, high
 * scores, help, about, exit and a save-replacement flow. The byte screenState picks both what
 * paint draws and which key table keyPressed uses. Key handlers change position and flag fields
 * and then request a repaint, while a background thread also repaints about every 100 ms until
 * running is cleared. Running is cleared when a game starts on a new GameScreen. Score rows come
 * from static Vectors read in parallel by row index, and the highlight cursorY and selectedIndex
 * move together in 18 px steps from 70. Sound flags are mirrored into GameScreen.soundOn.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class GameCanvas2 extends Canvas implements Runnable {

    public GameCanvas2(Display display, PnPMIDlet midlet) {
        this.setFullScreenMode(true);
        this.display = display;
        this.midlet = midlet;
        // On a new instance thread is still null, so this branch always runs and the repaint loop
        // starts before any image below has been loaded.
        if (thread == null) {
            thread = new Thread(this);
            running = true;
            thread.start();
        }
        // Any failure loading an image or creating the MIDI player is swallowed here, leaving the
        // later fields null. Each later musicPlayer call is wrapped in its own try block.
        try {
            buttonImage = Image.createImage("/button.png");
            arrowImage = Image.createImage("/arrow.png");
            // The flipped arrow is the loaded arrow rotated 180 degrees, so this line must follow
            // the load of arrowImage.
            flippedArrowImage = Image.createImage(arrowImage, 0, 0,
                    arrowImage.getWidth(), arrowImage.getHeight(), Sprite.TRANS_ROT180);
            creeperImage = Image.createImage("/Creeper.png");
            taraImage = Image.createImage("/tara1.png");
            this.musicPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/select.mid"), "audio/midi");
            // A loop count of 1 makes each start() play the clip once.
            musicPlayer.setLoopCount(1);
        } catch (Exception musicPlayerException) {
        }
        this.textRenderer = new TextPainter();
        scores = new HighScoreStore();
    }

    public final void paint(Graphics grph) {
        // Hides the final-level banner once more than 3000 ms have passed since messageStartTime.
        // The timer starts when the banner is raised.
        if (finalLevelShown) {
            // Resetting messageStartTime here as well keeps the stored time current. A new banner
            // sets it again when raised.
            long curTime = System.currentTimeMillis();
            if (curTime - messageStartTime > 3000) {
                messageStartTime = curTime;
                finalLevelShown = false;
            }
        }
        // The midlet's animation is painted only when all three w fields are non-null. It runs
        // before the screen content, so everything drawn below paints over it.
        if ((PnPMIDlet.w1 != null) && (PnPMIDlet.w2 != null) && (PnPMIDlet.w3 != null)) {
            midlet.animation(grph);
        }
        switch (this.screenState) {
            case 0:
                drawMainMenu(grph);
                break;
            case 1:
                break;
            case 2:
                // With scores reporting empty, the list is shown without a highlight and with
                // MENU/EXIT labels. Otherwise a highlight box 214 px wide is drawn around the row
                // at cursorY, with SELECT/CANCEL labels. In either case dialogOpen swaps the list
                // for the exit question.
                if (scores.isEmpty()) {
                    if (!dialogOpen) {
                        drawScoreTable(grph);
                        textRenderer.drawText(grph, "LOAD GAME", (getWidth() / 2) - 40, 10, 0, 0, 0);
                        drawSoftKeys(grph, "MENU", "EXIT");
                    } else {
                        drawExitConfirm(grph);
                    }
                } else {
                    if (!dialogOpen) {
                        drawScoreTable(grph);
                        textRenderer.drawText(grph, "LOAD GAME", (getWidth() / 2) - 40, 10, 0, 0, 0);
                        grph.setColor(90, 160, 205);
                        grph.drawRect(5, cursorY - 3, 214, 15);
                        textRenderer.drawText(grph, "SELECT", 5, 305, 0, 0, 0);
                        textRenderer.drawText(grph, "CANCEL", (this.getWidth() - 65), 305, 0, 0, 0);
                    } else {
                        drawExitConfirm(grph);
                    }
                }
                // The banner is drawn after the list so it overlays it. It disappears on the first
                // paint more than 3000 ms after it was raised, which the 100 ms repaint loop keeps
                // checking.
                if (finalLevelShown) {
                    grph.setColor(70, 208, 217);
                    grph.fillRect(0, getHeight() / 2 - 20, getWidth(), 50);
                    grph.setColor(0x000000);
                    grph.drawRect(4, getHeight() / 2 - 20, getWidth() - 9, 50);
                    this.textRenderer.drawText(grph, "THIS IS FINAL LEVEL ", 40, getHeight() / 2 - 15, 0, 1, 1);
                    this.textRenderer.drawText(grph, "THAT U HAVE COMPLETED.", 40, getHeight() / 2, 0, 1, 1);
                    this.textRenderer.drawText(grph, "SO PICK OTHER IF ANY..", 40, getHeight() / 2 + 15, 0, 1, 1);
                    break;
                }
                break;
            case 3:
                // removeAll is raised by choosing the reset entry. While it is set, the options
                // screen is replaced by the remove-all question, whose YES/NO labels match the
                // select and back keys in keyPressed.
                if ((!dialogOpen) && (!removeAll)) {
                    drawOptions(grph);
                } else {
                    textRenderer.drawText(grph, "DO  YOU WANT TO REMOVE ", (getWidth() / 2) - 90, (this.getHeight() / 2) - 10, 0, 1, 1);
                    textRenderer.drawText(grph, "ALL THE EXISTING LEVELS?", (getWidth() / 2) - 90, (this.getHeight() / 2) - 10 + 15, 0, 1, 1);
                    textRenderer.drawText(grph, "YES", 5, 305, 0, 0, 0);
                    textRenderer.drawText(grph, "NO", this.getWidth() - 20, 305, 0, 0, 0);
                }
                break;
            case 4:
                if (!dialogOpen) {
                    drawScoreTable(grph);
                    textRenderer.drawText(grph, "HIGH SCORE", (getWidth() / 2) - 40, 10, 0, 0, 0);
                    drawSoftKeys(grph, "MENU", "EXIT");
                } else {
                    drawExitConfirm(grph);
                }
                break;
            case 5:
                if (!dialogOpen) {
                    drawHelp(grph);
                } else {
                    drawExitConfirm(grph);
                }
                break;
            case 6:
                if (!dialogOpen) {
                    drawAbout(grph);
                } else {
                    drawExitConfirm(grph);
                }
                break;
            case 7:
                // Exit is carried out from paint, so choosing EXIT only sets screenState to 7, and
                // the midlet exits on the next repaint.
                this.midlet.exit();
                break;
            case 8:
                // The replace flow has three stages, picked by two flags. With clearRequested
                // false the remove message is shown. After it, the replace table appears until
                // replaceRequested is set, and then the plain table is shown. While idle is set
                // nothing is drawn for this state.
                if (!idle) {
                    if (!clearRequested) {
                        drawRemoveMessage(grph);
                    } else {
                        if (!replaceRequested) {
                            // drawReplaceScore also sets replaceState to 1. The next left-key
                            // press in state 8 then performs the replacement.
                            drawReplaceScore(grph);
                            break;
                        } else {
                            drawScoreTable(grph);
                            drawSoftKeys(grph, "MENU", "EXIT");
                            break;
                        }
                    }
                }
            default:
        }
    }

    /**
     * Each screen has its own key table. Where both are accepted, -6/6 act as the left action and
     * -7/7 as the right action, matching the labels drawn at x=5 and near the right edge. Every
     * press ends with a repaint.
     */
    public final void keyPressed(int key) {
        switch (this.screenState) {
            case 0:  //main menu
                switch (key) {
                    case -1: // up arrow
                        try {
                            // The select sound starts on every up press. When the pointer is
                            // already on the top entry (114) it is stopped at once, because the
                            // pointer will not move.
                            if (musicOn == true) {
                                this.musicPlayer.start();
                                if (menuY == 114) {
                                    this.musicPlayer.stop();
                                }
                            }
                        } catch (Exception musicProblem) {
                        }

                        // menuY moves in 22 px steps between 114 and 246, giving the seven
                        // positions 114, 136, 158, 180, 202, 224 and 246 that activateSelection
                        // tests.
                        if (menuY > 114) {
                            menuY -= 22;
                        }
                        break;
                    case -2:   // down arrow
                        try {
                            if (musicOn == true) {
                                this.musicPlayer.start();
                                // As with the up key, the sound is cut off when the pointer
                                // already sits on the last entry (246).
                                if (menuY == 246) {
                                    this.musicPlayer.stop();
                                }
                            }
                        } catch (Exception musicProblem) {
                        }
                        if (menuY < 246) {
                            menuY += 22;
                            System.out.println("menupointer  ==== " + menuY);
                        }
                        break;
                    case -5:
                    case -6:
                    case 6:  // select key
                        activateSelection();
                        break;
                }
                break;

            case 1:  //blank
                break;

            case 2: //load game

                switch (key) {
                    case -1:   // up arrow
                    case 1:
                        // cursorY always equals 70 + 18 * selectedIndex, so both change together.
                        // With recordCount 3 the lower limit is 70 + 36 = 106, which is index 2.
                        // With recordCount 0 the limit is 52, so the cursor cannot move down from
                        // 70.
                        if (this.cursorY > 70) {
                            this.cursorY -= 18;
                            this.selectedIndex--;
                        }
                        break;
                    case 2:
                    case -2:   // down arrow
                        if (this.cursorY < (70 + (18 * (HighScoreStore.recordCount - 1)))) {
                            this.cursorY += 18;
                            this.selectedIndex++;
                        }
                        break;
                    case -6:
                    case 6:  // select key
                        if (!scores.isEmpty()) {
                            // The stage to resume is the stored level plus one: a saved "3"
                            // resumes at stage 4. parseInt throws on a non-numeric entry, and
                            // nothing here catches it.
                            GameScreen.currentStage = (Integer.parseInt((String) levelNumbers.elementAt(selectedIndex)) + 1);
                            GameScreen.playerName = (String) playerNames.elementAt(selectedIndex);
                            GameScreen.score = Integer.parseInt((String) scoreValues.elementAt(selectedIndex));
                            // Stages above 8 do not start a game. They raise the final-level
                            // banner and stamp its start time for the 3000 ms check in paint.
                            if (GameScreen.currentStage > 8) {
                                System.out.println("CLICK");
                                finalLevelShown = true;
                                messageStartTime = System.currentTimeMillis();
                            } else if (GameScreen.currentStage <= 8) {
                                // GameScreen.background is cleared before the new GameScreen is
                                // built, as in a new game.
                                if (GameScreen.background != null) {
                                    GameScreen.background = null;
                                }

                                this.playScreen = new GameScreen(display, this.midlet, this);
                                display.setCurrent(this.playScreen);
                                this.playScreen.startThread();
                                PickupSprite.pickCount = 0;
                                PickupSprite.hitCount = 1;
                                GameFlags.active = true;
                                // Setting running to false ends the repaint loop after its current
                                // sleep. Dropping the reference lets a later constructor call
                                // start a fresh loop.
                                if (this.thread != null) {

                                    this.running = false;
                                    this.thread = null;
                                    System.out.println("fdff " + this.thread);
                                }
                            }
                            // This break leaves after a non-empty list has been handled. The code
                            // below runs only for an empty list: select then exits if the exit
                            // question is open, or returns to the main menu.
                            break;
                        }
                        if (this.dialogOpen) {
                            this.midlet.exit();
                        } else {
                            this.menuY = 114;
                            this.screenState = 0;
                        }
                        break;
                    case -7:
                    case 7:
                        if (scores.isEmpty()) {
                            // For an empty list the right key toggles the exit question as long as
                            // listFull is false. For a non-empty list it either cancels an open
                            // question or goes back to the menu.
                            this.dialogOpen = (!this.listFull) && (!this.dialogOpen);
                        } else {
                            if (!this.dialogOpen) {
                                this.menuY = 114;
                                this.screenState = 0;
                            } else {
                                this.dialogOpen = false;
                            }
                        }
                        break;
                }
                break;

            case 3: //OPTION

                switch (key) {
                    case -1: // up arrow
                    case 1:
                        // The options screen has two entries, with the pointer at 120 (sound) and
                        // 140 (reset levels).
                        if (optionsY > 120) {
                            optionsY -= 20;
                        }
                        break;
                    case 2:
                    case -2:   // down arrow
                        if (optionsY < 140) {
                            optionsY += 20;
                        }
                        break;
                    case -6:
                    case 6:
                        // On the sound entry, select flips musicOn, GameScreen.soundOn and
                        // soundEnabled together so that all three always agree. The inner break
                        // skips the switch back on.
                        if (this.optionsY == 120) {
                            if (soundEnabled) {
                                musicOn = false;
                                GameScreen.soundOn = false;
                                soundEnabled = false;
                                break;
                            }
                            musicOn = true;
                            GameScreen.soundOn = true;
                            soundEnabled = true;
                        } else if (!this.removeAll) {
                            this.removeAll = true;
                        } else {
                            this.scores.deleteStore();
                            this.scores.loadScores();
                            this.screenState = 4;
                            this.removeAll = false;
                        }
                        break;
                    case -7:
                    case 7:
                        if ((!this.dialogOpen) && (!this.removeAll)) {
                            this.menuY = 114;
                            this.screenState = 0;
                            break;
                        }
                        // The back key (NO) on the remove-all question returns to the options
                        // screen with the pointer on the sound entry.
                        if (this.removeAll == true) {
                            this.optionsY = 120;
                            this.removeAll = false;
                            this.screenState = 3;
                        }
                        break;
                    case -5:
                    case 5:
                        // The 5/-5 keys toggle sound or raise the remove-all question. They never
                        // delete the store; only a -6/6 press on the open question does that.
                        if (this.optionsY == 120) {
                            if (soundEnabled) {
                                musicOn = false;
                                GameScreen.soundOn = false;
                                soundEnabled = false;
                                break;
                            }
                            musicOn = true;
                            GameScreen.soundOn = true;
                            soundEnabled = true;
                        } else {
                            this.removeAll = true;
                        }
                        break;
                }
                break;
            case 4: //HIGH SCORE
                switch (key) {
                    case -6:
                    case 6:  // select key
                        if (this.dialogOpen) {
                            this.midlet.exit();
                        } else {
                            this.menuY = 114;
                            this.screenState = 0;
                        }
                        break;
                    case -7:
                    case 7:
                        // The right key opens the exit question, and pressing it again closes it.
                        // While the question is open, the left key exits the midlet.
                        if ((!this.listFull) && (!this.dialogOpen)) {
                            this.dialogOpen = true;
                            this.screenState = 4;
                        } else {
                            this.dialogOpen = false;
                        }
                        break;
                }
                break;
            case 5: //help
                switch (key) {
                    case -6:
                    case 6:  // select key
                        if (this.dialogOpen) {
                            this.midlet.exit();
                            break;
                        } else {
                            this.menuY = 114;
                            this.screenState = 0;
                            break;
                        }

                    case -7:
                    case 7:
                        if ((!this.listFull) && (!this.dialogOpen)) {
                            this.dialogOpen = true;
                            this.screenState = 5;
                        } else {
                            this.dialogOpen = false;
                        }
                        break;
                    case -1: // up arrow
                    case 1:
                        // Help and about each have two pages. Up shows page 1 and down shows page
                        // 2, with no wrap-around.
                        this.helpPage = 1;
                        break;
                    case -2:
                    case 2:
                        this.helpPage = 2;
                        break;
                }
                break;
            case 6: //about
                switch (key) {
                    case -6:
                    case 6: // select key
                        if (this.dialogOpen) {
                            this.midlet.exit();
                            break;
                        } else {
                            this.menuY = 114;
                            this.screenState = 0;
                            break;
                        }

                    case -7:
                    case 7:
                        if ((!this.listFull) && (!this.dialogOpen)) {
                            this.dialogOpen = true;
                            this.screenState = 6;
                        } else {
                            this.dialogOpen = false;
                        }
                        break;
                    case -1:
                    case 1:
                        this.helpPage = 1;
                        break;
                    case -2:
                    case 2:
                        this.helpPage = 2;
                        break;
                }
                break;
            case 8:
                switch (key) {
                    case -6:
                        // The left key walks the replace flow through replaceState. At 0 it loads
                        // the scores and sets clearRequested, so paint shows the replace table and
                        // moves the state to 1. At 1 it updates, reloads and jumps to the high
                        // score screen with the state at 2. At 2 it returns to the main menu.
                        if (replaceState == 0) {
                            scores.loadScores();
                            clearRequested = true;
                        } else {
                            if (replaceState == 1) {
                                scores.updateScore();
                                scores.loadScores();
                                this.screenState = 4;
                                replaceRequested = true;
                                replaceState = 2;
                            } else {
                                if (replaceState == 2) {
                                    this.menuY = 114;
                                    this.screenState = 0;
                                }
                            }
                        }
                        break;
                    case -7:
                        // The right key goes back to the menu unless the exit question is open or
                        // the replacement is done (replaceState 2). In those cases the midlet
                        // exits.
                        if ((!this.dialogOpen) && (replaceState != 2)) {
                            this.menuY = 114;
                            this.screenState = 0;
                            break;
                        }
                        this.midlet.exit();
                        break;
                    case -1: // up arrow
                        // Same cursor rule as the load list: cursorY stays 70 + 18 * selectedIndex
                        // and is bounded by recordCount.
                        if (this.cursorY > 70) {
                            this.cursorY -= 18;
                            this.selectedIndex--;
                        }
                        break;
                    case -2:
                        if (this.cursorY < (70 + (18 * (HighScoreStore.recordCount - 1)))) {
                            this.cursorY += 18;
                            this.selectedIndex++;
                        }
                        break;
                }

                break;
        }
        this.repaint();
    }

    private void drawMainMenu(Graphics grph) {
        grph.drawImage(PnPMIDlet.name, 20, 10, Graphics.TOP | Graphics.LEFT);
        grph.drawImage(creeperImage, 35, 100, Graphics.TOP | Graphics.LEFT);

        // The pointer image is drawn at menuY. The valid positions are the fixed set tested in
        // activateSelection, so changing the item list means changing those values and the 114/246
        // limits in keyPressed.
        grph.drawImage(taraImage, 30, menuY, Graphics.TOP | Graphics.LEFT);
        String[] menuItems = {"    NEW GAME     ", "    LOAD GAME    ", "    OPTION       ", "    HIGH SCORE   ", "    HELP         ", "    ABOUT        ", "    EXIT         "};
        textRenderer.drawWrapped(grph, menuItems, 120);
        this.textRenderer.drawText(grph, "SELECT", 7, 305, 0, 0, 0);
    }

    private void drawOptions(Graphics g) {
        g.drawImage(PnPMIDlet.name, 10, 10, Graphics.TOP | Graphics.LEFT);
        g.drawImage(creeperImage, 35, 100, Graphics.TOP | Graphics.LEFT);
        // The pointer at optionsY (120 or 140) sits 8 px above the two option lines, which are
        // drawn at soundTextY 128 and 128 + 20 = 148. Both steps are 20 px.
        g.drawImage(taraImage, 30, optionsY, Graphics.TOP | Graphics.LEFT);
        if (soundEnabled) {
            textRenderer.drawText(g, "SOUND ON", 90, soundTextY, 0, 0, 0);
        } else {
            textRenderer.drawText(g, "SOUND OFF", 90, soundTextY, 0, 0, 0);
        }

        textRenderer.drawText(g, "RESET LEVEL", 80, soundTextY + resetTextOffset, 0, 0, 0);
        textRenderer.drawText(g, "SELECT", 5, 305, 0, 0, 0);
        textRenderer.drawText(g, "BACK", this.getWidth() - 50, 305, 0, 0, 0);
    }

    private void drawHelp(Graphics grph) {
        this.textRenderer.drawText(grph, "HELP", (this.getWidth() / 2) - 20, 10, 0, 0, 0);
        String[] helpLines = {"ITS", "FESTIVE", "TIME", "IN", "JUNGLE.", "JULO", "A", "FUNLOVING", "AND", "ADVENTUROUS", "GUY", "HAS", "TO", "COLLECT", "FRUITS", "AND", "FISH", "FOR", "THE", "CELEBRATION.", "JULO", "IS", "SMART", "AND", "VERY", "ACTIVE.", "HELP", "JULO", "IN", "HIS", "JOURNEY", "TO", "COLLECT", "FRUITS", "AND", "FISH", "FOR", "THE", "CELEBRATION."};
        // Page 1 shows the wrapped story text. Page 2 shows the button image instead.
        if (this.helpPage == 1) {
            this.textRenderer.drawWrapped(grph, helpLines, 80);
            // Page 1 shows the flipped arrow and page 2 the plain one, each centred 10 px above
            // the bottom edge.
            grph.drawImage(flippedArrowImage, this.getWidth() / 2, this.getHeight() - 10, Graphics.BOTTOM | Graphics.HCENTER);
        } else {
            grph.drawImage(arrowImage, this.getWidth() / 2, this.getHeight() - 10, Graphics.BOTTOM | Graphics.HCENTER);
            grph.drawImage(buttonImage, 40, 60, Graphics.TOP | Graphics.LEFT);
        }
        this.drawSoftKeys(grph, "MENU", "EXIT");
    }

    private void drawAbout(Graphics g) {
        // The clip is set to a fixed 240x320 rather than the canvas size.
        g.setClip(0, 0, 240, 320);
        this.textRenderer.drawText(g, "ABOUT", (this.getWidth() / 2) - 20, 10, 0, 0, 0);
        // Page 1 shows the logo images and fixed version lines. Page 2 shows the wrapped
        // description text.
        if (this.helpPage == 1) {
            g.drawImage(PnPMIDlet.handy, (getWidth() / 2), 40, Graphics.TOP | Graphics.HCENTER);
            g.drawImage(PnPMIDlet.name, 60, 95, Graphics.TOP | Graphics.LEFT);
            g.drawImage(flippedArrowImage, this.getWidth() / 2, this.getHeight() - 10, Graphics.BOTTOM | Graphics.HCENTER);
            textRenderer.drawText(g, "VERSION 1.0", 77, 196, 0, 1, 1);
            textRenderer.drawText(g, "COPYRIGHT 2007", 70, 212, 0, 1, 1);
            textRenderer.drawText(g, "ALL RIGHTS RESERVED.", 55, 228, 0, 1, 1);
        } else {
            g.drawImage(arrowImage, this.getWidth() / 2, this.getHeight() - 10, Graphics.BOTTOM | Graphics.HCENTER);
            g.drawImage(PnPMIDlet.name, 60, 180, Graphics.TOP | Graphics.LEFT);
            String[] aboutLines = {"HANDYGO", "SPECIALIZES", "IN", "MOBILE", "GAMES", "AND", "APPLICATIONS", "ENTERPRISE", "PRODUCTS", "BLUETOOTH", "PRODUCTS", "AND", "OTHER", "MOBILE", "CONTENT."};
            this.textRenderer.drawWrapped(g, aboutLines, 80);
        }
        this.drawSoftKeys(g, "MENU", "EXIT");
    }

    /**
     * The left label starts at x=5 and the right label ends near the right edge at width - 43,
     * both at y=305. These match the positions the left and right keys act on.
     */
    private void drawSoftKeys(Graphics grph, String softkey1, String softkey2) {
        this.textRenderer.drawText(grph, softkey1, 5, 305, 0, 0, 0);
        this.textRenderer.drawText(grph, softkey2, this.getWidth() - (43), 305, 0, 0, 0);
    }

    /**
     * YES sits on the left and NO on the right. In each state, the left key with dialogOpen set
     * exits, and the right key clears dialogOpen.
     */
    private void drawExitConfirm(Graphics grph) {
        this.textRenderer.drawText(grph, "DO YOU WANT TO EXIT?", (this.getWidth() / 2) - 70, this.getHeight() / 2, 0, 1, 1);
        this.textRenderer.drawText(grph, "YES", 5, 305, 0, 0, 0);
        this.textRenderer.drawText(grph, "NO", this.getWidth() - 20, 305, 0, 0, 0);
    }

    public final void run() {
        // The loop sleeps before each repaint, so the first repaint comes about 100 ms after
        // start. Any exception, including an interrupt, is ignored and the loop keeps going until
        // running is false.
        while (this.running) {
            try {
                Thread.sleep(100);
                this.repaint();
            } catch (Exception e) {
            }
        }
    }

    private void drawScoreTable(Graphics grph) {
        // Rows start at y=70 and step 18 px, the same geometry the highlight cursor uses, so
        // cursorY lines up with row selectedIndex.
        int rowY = 70;
        grph.setColor(0, 255, 0);
        grph.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
        this.textRenderer.drawText(grph, "NAME", 5, 45, 0, 0, 0);
        this.textRenderer.drawText(grph, "SCORE", (this.getWidth() / 2) - 25, 45, 0, 0, 0);
        this.textRenderer.drawText(grph, "LEVEL", (this.getWidth() - 65), 45, 0, 0, 0);
        grph.setClip(0, 0, 240, 320);
        try {
            if (HighScoreStore.recordCount == 0) {
                this.textRenderer.drawText(grph, "LIST IS EMPTY", (this.getWidth() / 2) - 30, 110, 0, 1, 1);
            } else {
                grph.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                grph.setColor(0, 0, 0);
                // Each row reads the same index from the three Vectors. If one is shorter than
                // recordCount, elementAt throws, and the catch below ends the table after the rows
                // already drawn.
                for (byte row = 0; row < HighScoreStore.recordCount; row++) {
                    this.textRenderer.drawText(grph, (String) scoreValues.elementAt(row), (this.getWidth() / 2) - 20, rowY, 0, 1, 1);
                    this.textRenderer.drawText(grph, (String) levelNumbers.elementAt(row), (this.getWidth() - 30), rowY, 0, 1, 1);
                    this.textRenderer.drawText(grph, (String) playerNames.elementAt(row), 10, rowY, 0, 1, 1);
                    rowY += 18;
                }
            }

        } catch (Exception e) {
            System.out.println("excep" + e);
        }
    }

    private void drawRemoveMessage(Graphics grph) {
        this.textRenderer.drawText(grph, "MESSAGE", (this.getWidth() / 2) - 30, 10, 0, 0, 0);
        this.textRenderer.drawText(grph, "DO YOU WANT TO", (this.getWidth() / 2) - 50, 140, 0, 1, 1);
        this.textRenderer.drawText(grph, "REMOVE A SAVED GAME?", (this.getWidth() / 2) - 70, 160, 0, 1, 1);
        this.textRenderer.drawText(grph, "TO ADD NEW", (this.getWidth() / 2) - 40, 180, 0, 1, 1);
        this.textRenderer.drawText(grph, "OK", 5, 305, 0, 0, 0);
        this.textRenderer.drawText(grph, "CANCEL", this.getWidth() - 65, 305, 0, 0, 0);
    }

    private void drawReplaceScore(Graphics grph) {
        this.textRenderer.drawText(grph, "REPLACE SCORE", (this.getWidth() / 2) - 60, 10, 0, 0, 0);
        drawScoreTable(grph);
        grph.setColor(90, 160, 205);
        // This highlight spans width - 5 px, unlike the fixed 214 px box on the load list.
        grph.drawRect(5, this.cursorY - 3, this.getWidth() - 5, 15);
        this.textRenderer.drawText(grph, "REPLACE", 5, 305, 0, 0, 0);
        this.textRenderer.drawText(grph, "CANCEL", this.getWidth() - 65, 305, 0, 0, 0);
        // Drawing this screen moves replaceState to 1. keyPressed relies on this so that the first
        // left-key press after the table appears performs the replacement.
        replaceState = 1;
    }

    // Runs the main menu entry under the pointer
    private void activateSelection() {
        // Each case matches one of the seven menuY positions. A value outside that set does
        // nothing.
        if (menuY == 114) {
            selectedIndex = 0;
            this.cursorY = 70;
            try {
                if (musicOn) {
                    this.musicPlayer.start();
                }
            } catch (Exception musicProblem) {
            }
            // A new game resets the replace-flow flags and starts at stage 1 with slot 0 and no
            // player name. It then shows a fresh GameScreen, starts its thread and stops this
            // canvas's repaint loop.
            this.screenState = 1;
            idle = true;
            clearRequested = false;
            replaceRequested = false;
            replaceState = 0;
            if (GameScreen.background != null) {
                GameScreen.background = null;
            }
            GameScreen.currentStage = 1;
            GameScreen.saveSlot = 0;
            GameScreen.playerName = null;
            this.playScreen = new GameScreen(display, this.midlet, this);
            display.setCurrent(this.playScreen);
            this.playScreen.startThread();
            PickupSprite.pickCount = 0;
            GameFlags.active = true;
            if (this.thread != null) {
                this.running = false;
                this.thread = null;
                return;
            }
        } else if (menuY == 136) {
            // The load list opens on its first row, with the cursor at 70 and index 0, after
            // reloading the scores.
            selectedIndex = 0;
            this.cursorY = 70;
            scores.loadScores();
            this.screenState = 2;
        } else if (menuY == 158) {
            this.optionsY = 120;
            this.screenState = 3;
        } else if (menuY == 180) {
            scores.loadScores();
            this.screenState = 4;
        } else if (menuY == 202) {
            this.screenState = 5;
            this.helpPage = 1;
        } else if (menuY == 224) {
            this.screenState = 6;
            this.helpPage = 1;
        } else if (menuY == 246) {
            this.screenState = 7;
        }
    }

    public HighScoreStore scores;
    private GameScreen playScreen;
    public TextPainter textRenderer;
    public Display display;
    public static Image arrowImage, flippedArrowImage, buttonImage;
    public Thread thread;
    private static boolean musicOn = true;
    public Player musicPlayer;
    public PnPMIDlet midlet;
    public static Vector recordIds = new Vector();
    /**
     * These three static lists are read in parallel: the same index in each gives one row's score,
     * level and player name as strings.
     */
    public static Vector scoreValues = new Vector();
    public static Vector levelNumbers = new Vector();
    public static Vector playerNames = new Vector();
    /**
     * Index of the highlighted row. It is kept equal to (cursorY - 70) / 18.
     */
    public static byte selectedIndex = 0;
    public static Image creeperImage, taraImage;
    public int cursorY = 70;
    /**
     * Screen selector: 0 menu, 1 blank while a game runs, 2 load list, 3 options, 4 high scores, 5
     * help, 6 about, 7 exit, 8 replace flow.
     */
    public byte screenState = 0;
    private byte helpY = 114;
    private int soundTextY = 128;
    private byte resetTextOffset = 20;
    /**
     * Replace-flow step used by state 8: 0 before the table, 1 once the replace table has been
     * drawn, 2 after the score was updated.
     */
    public static byte replaceState = 0;
    public byte helpPage = 1;
    /**
     * Main-menu pointer y. It takes one of seven values from 114 to 246 in 22 px steps.
     */
    public int menuY = 114;
    private int optionsY = 120;
    private static boolean soundEnabled = true;
    /**
     * Set while the exit question replaces the current screen. The left key then exits and the
     * right key clears it.
     */
    private boolean dialogOpen = false;
    private boolean listFull = false;
    public boolean running = false;
    public boolean idle = true;
    public boolean clearRequested = false;
    public boolean replaceRequested = false;
    private boolean removeAll = false;
    /**
     * Static, so the final-level banner state is shared across instances. It is raised on loading
     * a stage above 8 and cleared in paint after 3000 ms.
     */
    private static boolean finalLevelShown = false;
    /**
     * Start time of the final-level banner, compared against the current time on each paint.
     */
    private long messageStartTime = System.currentTimeMillis();
}
