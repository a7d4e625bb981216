/**
 * Plays a looping animation held as parallel arrays of frame ids and per-frame durations. start
 * rewinds to slot 0 and loads its duration. Each nextFrame call returns the current id, counts
 * down, and on reaching zero moves to the next slot, wrapping to 0. Durations 2 and 3 give ids A,
 * A, B, B, B, A. A negative id is negated.
 */
public final class FrameSequence {
    private int[] frameIds;
    private int[] frameDurations;
    private int currentFrame = 0;
    private int framesLeft = 0;
    public int id;
    private int frameCount;

    public FrameSequence(int id, int frameCount) {
        this.id = id;
        if (this.id < 0) {
            this.id *= -1;
        }

        this.frameCount = frameCount;
        this.frameIds = new int[frameCount];
        this.frameDurations = new int[frameCount];
    }

    public final void setFrame(int index, int id, int duration) {
        if (index < this.frameCount) {
            this.frameIds[index] = id;
            if (duration < 1) {
                duration = 1;
            }

            this.frameDurations[index] = duration;
        }

    }

    public final void start() {
        this.currentFrame = 0;
        // Reads slot 0, so the sequence needs at least one frame, and nextFrame relies on this
        // call having loaded framesLeft.
        this.framesLeft = this.frameDurations[0];
    }

    public final int nextFrame() {
        int frame = this.frameIds[this.currentFrame];
        --this.framesLeft;
        if (this.framesLeft == 0) {
            this.currentFrame = this.currentFrame < this.frameCount - 1 ? this.currentFrame + 1 : 0;
            this.framesLeft = this.frameDurations[this.currentFrame];
        }

        return frame;
    }
}
