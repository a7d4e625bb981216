/*
 * Extends the game Sprite with movement and pickup routines, each meant to be called once per game
 * tick: a collectible that counts touches, a horizontal patrol, a bouncing patrol, platforms that
 * carry the hero, a rising lift, a two-way arc flight that can be hit, and a timed fall. The
 * platform, lift and flight routines compute positions from GameScreen.background's scrollX and
 * scrollY, so they stay tied to the scrolled world. They act on the hero through mg.hero's
 * fallSpeed, onPlatform and lifted fields, and share state with other instances through the static
 * pickSound, pickCount and hitCount. Several routines share fields such as wasContacted,
 * movingRight and movingLeft, so mixing routines on one sprite mixes their progress.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class PickupSprite extends Sprite {

    /**
     * Only the ten-argument constructor assigns it, and all instances share it; while it is null,
     * start() throws and the callers' catch blocks print the error.
     */
    public static Player pickSound = null;
    public boolean falling = false;
    /**
     * Starts true, so hoverAbove lets the sprite rise to the top even before the hero touches it;
     * each respawn sets it true again.
     */
    public boolean riding = true;
    /**
     * Hit-sequence counter for animateFlight; reset to startFrame whenever stepCount is 0.
     */
    public int animFrame = 0;
    public int respawnTimer = 0;
    /**
     * Step within the current animateFlight pass; it wraps to 0 when it equals the cycles
     * argument.
     */
    public int stepCount = 0;
    /**
     * baseY and baseX are offsets from the scroll origin where animateFlight draws next, advanced
     * by heightRange and widthRange each step.
     */
    public int baseY = 0;
    public int baseX = 0;
    /**
     * Static, so hits on every flying sprite add up; starting at 1, animateFlight revives a hit
     * sprite only while the total is at most 5, which allows four revivals in all.
     */
    public static int hitCount = 1;
    public boolean mirrored = false;
    public boolean active = true;
    /**
     * Calls of fall since the sprite last rested at the threshold; above 25 it drops.
     */
    public int airTime = 0;
    /**
     * Calls fall has spent resting at the threshold; animateFlight's cycles parameter shadows this
     * field.
     */
    public int cycles = 0;
    /**
     * Counts checkPickup calls from the first touch on; past 5 the sprite hides.
     */
    public int missCount = 0;
    private boolean bouncingUp = false;
    private boolean bouncingDown = false;
    /**
     * The steps sum to zero, so a ten-step arc ends at its starting height after moving 30 px
     * sideways at 3 px per step.
     */
    private int[] bounceOffsets = new int[] { -9, -7, -5, -4, -2, 2, 4, 5, 7, 9 };
    private int bounceIndex = 0;
    /**
     * While movingRight is true the leftward branch of patrolHorizontal and bounceVertical runs;
     * while movingLeft is true the rightward branch runs.
     */
    private boolean movingRight = true;
    private boolean movingLeft = false;
    /**
     * Static total over all sprites; reset on any sprite clears it for every sprite.
     */
    public static int pickCount = 0;
    /**
     * True until the hero first touches the sprite; then checkPickup switches to frames 8 to 10
     * and the hide countdown.
     */
    public boolean ready = true;
    public boolean touched = false;
    /**
     * Lets a touch count only once until reset.
     */
    public boolean canCount = true;
    /**
     * The five slot flags mark which of followHero's step positions the sprite has not yet snapped
     * to on this run; its respawn frees them all.
     */
    public boolean slot0Free = true;
    public boolean slot1Free = true;
    public boolean slot2Free = true;
    public boolean slot3Free = true;
    public boolean slot4Free = true;
    /**
     * Hidden calls past followHero's end x; at 30 the sprite respawns.
     */
    public int hideTimer = 0;
    /**
     * guardPath direction while carrying the hero: true heads right toward endIndex, false back
     * toward startIndex.
     */
    public boolean returning = true;
    /**
     * Set when the hero touches a guardPath platform; it keeps the platform moving right after the
     * hero leaves, until it reaches endIndex.
     */
    public boolean contacted = false;
    /**
     * Remembers contact from an earlier call so onPlatform is cleared once, on the first call
     * after the hero leaves.
     */
    public boolean wasContacted = false;



    /**
     * Sets only the frame sequence and collision box; it leaves the Sprite's default position and
     * reference pixel and does not load pickSound.
     */
    public PickupSprite(Image spriteImg, int width, int height, int[] frames, int xOffset, int yOffset, int widthRange, int heightRange) {
        super(spriteImg, width, height);
        this.bounceIndex = 0;
        this.movingRight = true;
        this.movingLeft = false;
        this.setFrameSequence(frames);
        defineCollisionRectangle(xOffset, yOffset, widthRange, heightRange);


    }

    /**
     * Places the sprite, puts the reference pixel at the bottom centre of a frame, and loads
     * pickSound if no earlier construction has.
     */
    public PickupSprite(final Image imgs, final int frameWidth, final int frameHeight, final int[] frames, final int x, final int y,
                        final int collX, final int collY, final int w, final int h) {
        super(imgs, frameWidth, frameHeight);
        this.bounceIndex = 0;
        this.movingRight = true;
        this.movingLeft = false;
        this.ready = true;
        this.touched = false;
        this.canCount = true;
        this.slot0Free = true;
        this.slot1Free = true;
        this.slot2Free = true;
        this.slot3Free = true;
        this.slot4Free = true;
        this.hideTimer = 0;
        this.returning = true;
        this.contacted = false;
        this.wasContacted = false;
        this.setFrameSequence(frames);
        this.setPosition(x, y);
        // Shifting right by one halves the width, so a 30 px frame gives a reference x of 15 on
        // the bottom row.
        this.defineReferencePixel(this.getWidth() >> 1, this.getHeight());
        this.defineCollisionRectangle(collX, collY, w, h);
        try {
            // If createPlayer throws, pickSound stays null and the next construction tries again.
            if (pickSound == null) {
                pickSound = Manager.createPlayer(this.getClass().getResourceAsStream("/pick.mid"),
                        "audio/midi");
                System.out.println("sound play Begins");

                // A loop count of 1 plays the clip once per start().
                pickSound.setLoopCount(1);
            }
        } catch (final Exception e) {
            System.out.println("sound play ERROR");
        }

    }

    /**
     * Re-arms checkPickup for this sprite; because pickCount is static, it also zeroes the count
     * from every other sprite.
     */
    public final void reset(){

        pickCount=0;
        this.ready=true;
        this.touched=false;
        this.canCount=true;
        this.setVisible(true);
        this.setFrame(0);
        this.missCount=0;}

    /**
     * Moves moveX px per call between xMin and xMax, unmirrored going right and mirrored going
     * left, starting leftward. At xMax the leftward branch runs in the same call, so there is no
     * pause; at xMin one call passes without movement. Example: x 20, xMin 10, moveX 5 gives 15,
     * 10, a still call, then 15.
     */
    public final void patrolHorizontal(final int xMax, final int xMin, final int moveX) {
        if (!movingRight) {
            if (this.getX() < xMax) {
                this.setTransform(TRANS_NONE);
                this.move(moveX, 0);
            } else {
                movingRight = true;
                movingLeft = false;
            }
        }
        if (!movingLeft) {
            if (this.getX() > xMin) {
                this.setTransform(Sprite.TRANS_MIRROR);
                this.move(-moveX, 0);
            } else {
                movingRight = false;
                movingLeft = true;
            }
        }
    }



    /**
     * xMax and xMin bound the horizontal range; the baseY parameter, not the field, is the height
     * restored after a bounce
     */
    public final void bounceVertical(final int xMax, final int xMin, final int baseY) {
        // Same direction logic as patrolHorizontal, but instead of moving it re-arms an arc: each
        // in-range call sets bouncingUp (mirrored, drifting right) or bouncingDown (unmirrored,
        // drifting left), so arcs repeat back to back.
        if (!movingRight) {
            if (this.getX() < xMax) {
                this.setTransform(Sprite.TRANS_MIRROR);
                this.bouncingUp = true;
            } else {
                movingRight = true;
                movingLeft = false;
            }
        }
        if (!movingLeft) {
            if (this.getX() > xMin) {
                this.setTransform(TRANS_NONE);
                this.bouncingDown = true;
            } else {
                movingRight = false;
                movingLeft = true;
            }
        }
        // An arc takes ten calls showing frames 0 to 9, so the frame sequence needs at least ten
        // entries; the eleventh call resets the index and snaps y to the baseY argument without
        // moving.
        if (this.bouncingUp) {
            if (this.bounceIndex < this.bounceOffsets.length) {
                this.move(3, this.bounceOffsets[this.bounceIndex]);
                this.setFrame(this.bounceIndex);
                ++this.bounceIndex;
            } else {
                this.bounceIndex = 0;
                this.bouncingUp = false;
                this.setPosition(this.getX(), baseY);
            }
        }
        // Mirror of the upward arc with the sideways step reversed; both arcs advance the same
        // bounceIndex.
        if (this.bouncingDown) {
            if (this.bounceIndex < this.bounceOffsets.length) {
                this.setFrame(this.bounceIndex);
                this.move(-3, this.bounceOffsets[this.bounceIndex]);
                ++this.bounceIndex;
            } else {
                this.bounceIndex = 0;
                this.bouncingDown = false;
                this.setPosition(this.getX(), baseY);
            }
        }
    }

    /**
     * Tests collision rectangles, not pixels. Before any touch it loops frames 0 to 6; from the
     * touching call on, ready stays false until reset, so each call bumps missCount and loops
     * frames 8 to 10, and the sprite hides on the sixth such call, counting the touch.
     */
    public final void checkPickup(final GameFlags hero) {
        if (this.collidesWith(hero, false)) {
            this.ready = false;
            this.touched = true;
        } else {
            this.touched = false;
            if (this.ready) {
                this.animateRange(0, 6);
            }
        }
        if (!this.ready) {
            ++this.missCount;
            this.animateRange(8, 10);
        }

        if (this.missCount > 5) {
            this.missCount = 0;
            this.setVisible(false);
        }
        // canCount lets the sound and the static pickCount fire only on the first touching call;
        // later touches add nothing until reset.
        if (this.touched && this.canCount) {
            if (GameScreen.soundOn) {
                try {
                    pickSound.start();
                } catch (final Exception ex) {
                    System.out.println("NOT RUNNING " + ex);
                }
            }
            this.canCount = false;
            this.touched = false;
            ++pickCount;
            System.out.println("Count : " + pickCount);
        }
    }

    /**
     * Steps through start to end and restarts at start when the current frame is outside that
     * range. The check comes before nextFrame, so the frame after end also shows once:
     * animateRange(0, 1) gives 0, 1, 2, 0, unless nextFrame wraps at the end of the sequence.
     */
    public final void animateRange(final int start, final int end) {
        if (this.getFrame() <= end && this.getFrame() >= start) {
            this.nextFrame();
        } else {
            this.setFrame(start);
        }
    }
    /**
     * Drifts the sprite 1 px right per call across five step positions, carrying a touching hero,
     * until it passes the end x and hides; 30 hidden calls later it respawns at the first step.
     * With sx = scrollX and sy = scrollY, steps sit at x sx+576, 600, 624, 648 and 672 with y
     * sy+248 to sy+260 in 3 px drops, and the end is x sx+806.
     */
    public final void followHero(GameScreen mg, int origxOffset,int origyOffset,int origw,int origh) {
        this.defineCollisionRectangle(origxOffset, origyOffset, origw, origh);
        // Pixel-level test; collidesWith is false while either sprite is hidden, so a hidden
        // platform always takes the else branch.
        if(mg.hero.collidesWith(this, true))
        {
            mg.hero.fallSpeed =0;
            mg.hero.onPlatform = true;
            this.wasContacted = true;
            // each slot snaps the sprite (and the hero riding it) one step further along
            if(this.getX()<GameScreen.background.scrollX + 240*3 +96 -10){
                // The else-if order lets at most one step fire per call. When x first passes a
                // step's x, the sprite snaps back to it, drops 3 px and shows that frame, and
                // move(1,0) carries it on; at x sx+577 slot0 is used, and slot1 waits for x over
                // sx+600, about 24 calls later.
                if(this.getX()>GameScreen.background.scrollX + 240*2 +96 && this.slot0Free)
                {this.slot0Free= false;
                    this.setPosition(GameScreen.background.scrollX + 240*2 +96 ,
                            GameScreen.background.scrollY + 240 + 8);
                    this.setFrame(0);
                    // The hero stands 5 px right of and 26 px above the sprite's top-left corner.
                    mg.hero.setPosition(this.getX()+5, this.getY()-26);}
                else if(this.getX()>GameScreen.background.scrollX + 240*2 +120 && this.slot1Free){
                    this.slot1Free= false;
                    this.setPosition(GameScreen.background.scrollX + 240*2 +120 ,
                            GameScreen.background.scrollY + 240 + 11);
                    this.setFrame(1);
                    mg.hero.setPosition(this.getX()+5, this.getY()-26);}
                else if(this.getX()>GameScreen.background.scrollX + 240*2 +144 && this.slot2Free){
                    this.slot2Free= false;
                    this.setPosition(GameScreen.background.scrollX + 240*2 +144 ,
                            GameScreen.background.scrollY + 240 + 14);
                    this.setFrame(2);
                    mg.hero.setPosition(this.getX()+5, this.getY()-26);}
                else if(this.getX()>GameScreen.background.scrollX + 240*2 +168 && this.slot3Free){
                    this.slot3Free= false;
                    this.setPosition(GameScreen.background.scrollX + 240*2 +168 ,
                            GameScreen.background.scrollY + 240 + 17);
                    this.setFrame(3);
                    mg.hero.setPosition(this.getX()+5, this.getY()-26);}
                else if(this.getX()>GameScreen.background.scrollX + 240*2 +192 && this.slot4Free){
                    this.slot4Free= false;
                    this.setPosition(GameScreen.background.scrollX + 240*2 +192 ,
                            GameScreen.background.scrollY + 240 + 20);
                    this.setFrame(4);
                    mg.hero.setPosition(this.getX()+5, this.getY()-26);}
                mg.hero.onPlatform = true;
                // Placed before move(1,0), so the hero trails by 1 px until the next call
                // repositions it.
                mg.hero.setPosition(this.getX()+5, this.getY()-26);
                this.move(1,0);
            }else{mg.hero.fallSpeed =8;
                this.setVisible(false);}

        }else{

            if(wasContacted){mg.hero.onPlatform = false;wasContacted=false;}
            if(this.getX()<GameScreen.background.scrollX + 240*3 +96 -10){
                if(this.getX()>GameScreen.background.scrollX + 240*2 +96 && this.slot0Free)
                {this.slot0Free= false;
                    this.setPosition(GameScreen.background.scrollX + 240*2 +96 ,
                            GameScreen.background.scrollY + 240 + 8);
                    this.setFrame(0);
                   }
                else if(this.getX()>GameScreen.background.scrollX + 240*2 +120 && this.slot1Free){
                    this.slot1Free= false;
                    this.setPosition(GameScreen.background.scrollX + 240*2 +120 ,
                            GameScreen.background.scrollY + 240 + 11);
                    this.setFrame(1); }
                else if(this.getX()>GameScreen.background.scrollX + 240*2 +144 && this.slot2Free){
                    this.slot2Free= false;
                    this.setPosition(GameScreen.background.scrollX + 240*2 +144 ,
                            GameScreen.background.scrollY + 240 + 14);
                    this.setFrame(2);}
                else if(this.getX()>GameScreen.background.scrollX + 240*2 +168 && this.slot3Free){
                    this.slot3Free= false;
                    this.setPosition(GameScreen.background.scrollX + 240*2 +168 ,
                            GameScreen.background.scrollY + 240 + 17);
                    this.setFrame(3);}
                else if(this.getX()>GameScreen.background.scrollX + 240*2 +192 && this.slot4Free){
                    this.slot4Free= false;
                    this.setPosition(GameScreen.background.scrollX + 240*2 +192 ,
                            GameScreen.background.scrollY + 240 + 20);
                    this.setFrame(4);}

                this.move(1,0);}
            else{this.setVisible(false);hideTimer++;
                if(hideTimer==30){hideTimer =0;
                    this.slot0Free = true;
                    this.slot1Free = true;
                    this.slot2Free = true;
                    this.slot3Free = true;
                    this.slot4Free = true;
                    this.setVisible(true);
                    this.setPosition(GameScreen.background.scrollX + 240*2 +96 ,
                            GameScreen.background.scrollY + 240 + 8);
                    this.setFrame(0);
                    }}}





    }

    /**
     * Moves 1 px per call between tile columns startIndex and endIndex, 24 px wide and measured
     * from scrollX, carrying the hero 15 px right of and 24 px above the sprite's top-left. The
     * collision box is the 36 by 5 strip at x 12 on the top rows. Example: startIndex 2, endIndex
     * 5, scrollX 0 travels between x 48 and 120.
     */
    public final void guardPath(GameScreen mg, int startIndex, int endIndex) {
        this.defineCollisionRectangle(12, 0, 36,5);
        if(mg.hero.collidesWith(this, true))
        {
            wasContacted=true;
            mg.hero.onPlatform = true;
            mg.hero.fallSpeed =0;
            contacted = true;
            // The direction flips test for equality, so they need x to land exactly on the bound;
            // when returning is true but x is already at or past the end, the else branch moves
            // left.
            if(this.getX()<GameScreen.background.scrollX + endIndex*24  && returning) {
                this.move(1,0);
                mg.hero.setPosition(this.getX()+15, this.getY()-24);
                if(this.getX()==GameScreen.background.scrollX + endIndex*24) returning= false;
            }else{
                this.move(-1,0);
                mg.hero.setPosition(this.getX()+15,this.getY()-24);
                if(this.getX()==GameScreen.background.scrollX + startIndex*24) returning= true;
            }
        }
        else{
            // Once released, a touched platform keeps going right until it reaches the end x and
            // stops there; it does not head back toward startIndex by itself.
            if(wasContacted){wasContacted=false;mg.hero.onPlatform = false;}
            if(this.getX()<GameScreen.background.scrollX + endIndex*24 && contacted) {
                this.move(1,0);
                if(this.getX()==GameScreen.background.scrollX + endIndex*24) contacted=false;
            }
        }


    }

    /**
     * Raises the sprite 1 px per call until its bottom edge reaches y 24, a fixed value not offset
     * by scrollY, then hides it, and 30 calls later respawns it at (scrollX+720, scrollY+192). A
     * touching hero is marked lifted and hung 30 px below the sprite's top-left, so it rises with
     * it.
     */
    public final void hoverAbove(GameScreen mg) {

        if (mg.hero.collidesWith(this, true)) {
            riding = true;
            mg.hero.lifted = true;
            mg.hero.setPosition(this.getX(), this.getY() + 30);
        }
        // getY is the top-left corner, not the reference pixel, so a 30 px tall sprite stops at y
        // -6.
        if (this.getY() + this.getHeight() > 24 && !falling) {
            this.setVisible(true);
            this.move(0, -1);
            this.animateRange(0, 1);

            // Once the bottom sits at 24 it no longer passes the > test, so later calls run the
            // respawn countdown.
            if (this.getY() + this.getHeight() == 24) {
                mg.hero.lifted = false;
                if (riding) {
                    riding = false;
                    this.setVisible(false);
                }
            } else if (!riding) falling = true;

        } else {
            // The 30th call here respawns the sprite and restores falling and riding.
            ++this.respawnTimer;
            if (this.respawnTimer == 30) {
                this.respawnTimer = 0;
                this.setPosition(GameScreen.background.scrollX + 240*3,
                        GameScreen.background.scrollY + 192);
                falling = false;
                riding = true;
            }
        }
    }

    /**
     * Flies along an arc from (startX, startY), offset by the scroll origin, for fullDuration
     * steps showing frames from 0, then back along the mirrored arc, alternating; each pass lasts
     * the cycles argument in calls. Example: fullDuration 10, widthRange 4, heightRange 2, startY
     * 100 draws y 100, 98, 96, 94, 92, 90, 92, 94, 96, 98 at x 0 to 36 outbound, then x 40 down to
     * 4 on return.
     */
    public final void animateFlight(final int startY, final int startX, final int fullDuration, final int cycles, final GameScreen mg,final int heightRange, final int widthRange, final int startFrame,final boolean collides) {
        // stepCount 0 starts each pass: startY becomes the y offset, startX the x offset, and
        // animFrame rewinds to startFrame
        if(this.stepCount==0){baseY =startY;baseX = startX; animFrame = startFrame;}
        // once hit, play the short hit animation in place, then hide
        if(mg.hero.collidesWith(this, true) && collides || !active) {
            // hitCount rises only on the hit call, since active is cleared just below; the !active
            // half of the test then keeps this branch running without a collision.
            if(active)hitCount++;
            // For four calls, frames startFrame to startFrame+3, the sprite stays at its last
            // offset, restarts the sound and shows the hit frame, hiding on the fourth.
            if(this.animFrame<=startFrame + 3){if(GameScreen.soundOn) {
                try {pickSound.start();} catch (Exception ex) { System.out.println("NOT RUNNING " + ex);}}
                active = false;
                this.setFrame(animFrame);
                this.setPosition(GameScreen.background.scrollX + baseX, GameScreen.background.scrollY + baseY);
                if(this.animFrame==startFrame + 3)this.setVisible(false);}
        // animFrame keeps counting while hidden; startFrame 20 reaches 35 fifteen calls after the
        // hit call, and a startFrame above 35 never does.
        if(this.animFrame==35 && hitCount<=5)
        {this.active=true; this.stepCount = 0; this.mirrored = false;}
        this.animFrame++;
        }else {

        if (active) {
        if (!mirrored) {
            this.setVisible(true);
            this.setTransform(Sprite.TRANS_NONE);
            // Steps at or past fullDuration only hide the sprite, so a cycles argument above
            // fullDuration adds a hidden pause before the turn.
            if (stepCount > fullDuration - 1) this.setVisible(false);
            else {
                this.setPosition(GameScreen.background.scrollX + baseX, GameScreen.background.scrollY + baseY);

                // The frame index is stepCount, so the sequence needs fullDuration frames; y moves
                // up by heightRange in the first half of the pass and down in the second.
                this.setFrame(stepCount);baseX = baseX + widthRange;
                if (stepCount < fullDuration/2) {   baseY = baseY - heightRange;}
                else {  baseY = baseY + heightRange;
                }
            }
            ++stepCount;
            if (stepCount == cycles) {
                stepCount = 0;
                mirrored = true;

            }
            else
                return;
        } else {
            // stepCount 0 has just reset baseX to startX, so the return starts fullDuration widths
            // to the right and walks back.
            if (stepCount == 0) {baseX = baseX + fullDuration * widthRange;}
            this.setVisible(true);
            this.setTransform(Sprite.TRANS_MIRROR);
            if (stepCount > fullDuration - 1) this.setVisible(false);
            else {
                this.setPosition(GameScreen.background.scrollX + baseX, GameScreen.background.scrollY + baseY);
                this.setFrame(stepCount);
                if (stepCount < fullDuration/2) {    baseY = baseY - heightRange;}
                else {baseY = baseY + heightRange;}
                baseX = baseX - widthRange;
            }
            ++stepCount;
            if (stepCount == cycles) {
                stepCount = 0;  mirrored = false;

            } else return; }
    }}


    }

    /**
     * Drops the sprite 5 px per call to fallThreshold, rests it there, then hides it at (startX,
     * startY) and drops it again after a delay.
     */
    public final void fall(final int startX, final int startY, final int fallThreshold) {
        // The threshold check below zeroes this on every resting call, so resting never triggers
        // the drop.
        ++this.airTime;
        // each call at the fallThreshold y counts a cycle, so the sprite rests there 21 calls
        // before being hidden and moved to (startX, startY), which must lie above fallThreshold
        if (this.getY() >= fallThreshold) {
            this.airTime = 0;
            ++this.cycles;
            // Clamping y makes a step that overshoots still rest exactly on the threshold.
            this.setPosition(startX, fallThreshold);
            this.setFrame(0);
        }
        if (this.cycles > 20) {
            this.setVisible(false);
            this.cycles = 0;
            this.setPosition(startX, startY);
            this.setFrame(0);
        }
        // After a reset airTime climbs from 0, so the sprite stays hidden for 25 calls and starts
        // falling on the 26th; from startY 0 to a threshold of 100 takes 20 falling calls.
        if (this.airTime > 25) { this.animateRange(0, 3);this.setVisible(true);  this.move(0, 5); }
    }
}
