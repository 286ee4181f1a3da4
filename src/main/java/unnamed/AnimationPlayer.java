package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Animation player: steps through an animation's frame ids and per-frame tick counts,
 * caching the combined frame bounds for the last key asked for.
 */
public final class AnimationPlayer {

    /**
     * Bounds stay -1 until the first computeBounds; cachedKey -1 marks that nothing is cached.
     */
    private int minX = -1;
    private int minY = -1;
    private int width = -1;
    private int height = -1;
    private int cachedKey = -1;
    private int id;
    private short[] frameIds;
    private byte[] frameTimes;
    private int frameIndex;
    private int frameTick;

    public AnimationPlayer(int id) {
        this.id = id;
        this.frameIndex = 0;
        // frameTick counts from 1 up to frameTimes[frameIndex] inclusive.
        this.frameTick = 1;
    }

    /**
     * Loads frame data eagerly and restarts playback at frame 0.
     */
    public final void setAnimation(int id) {
        this.id = id;
        this.frameIds = SpriteManager.getInstance().getAnimFrameIds(id);
        this.frameTimes = SpriteManager.getInstance().getAnimFrameTimes(id);
        this.cachedKey = -1;
        this.reset();
    }

    public final void release() {
        SpriteManager.getInstance().requestAnimFrame(this.id, null);
    }

    /**
     * Lazy load for players built with only an id; every frame accessor calls this first.
     */
    private void ensureLoaded() {
        if (this.frameIds == null) {
            this.frameIds = SpriteManager.getInstance().getAnimFrameIds(this.id);
        }

        if (this.frameTimes == null) {
            this.frameTimes = SpriteManager.getInstance().getAnimFrameTimes(this.id);
        }

    }

    /**
     * Union of all frame rectangles for key, recomputed only when key differs from the cached one.
     * Frames at x -4 width 10 and x 2 width 12 give minX -4 and width 18. An animation with no
     * frames yields 0 by 0 at the origin.
     */
    private void computeBounds(byte key) {
        if (this.cachedKey != key) {
            int left = 0;
            int right = 0;
            int top = 0;
            int bottom = 0;

            for (int i = 0; i < this.frameIds.length; ++i) {
                int offset;
                int size;
                // The first frame seeds the box; later frames only widen it.
                if (i == 0) {
                    left = SpriteManager.getInstance().getAnimOffsetX(this.id, this.frameIds[i], key);
                    right = left + SpriteManager.getInstance().getAnimWidth(this.id, this.frameIds[i], key);
                    top = SpriteManager.getInstance().getAnimOffsetY(this.id, this.frameIds[i], key);
                    bottom = top + SpriteManager.getInstance().getAnimHeight(this.id, this.frameIds[i], key);
                } else {
                    offset = SpriteManager.getInstance().getAnimOffsetX(this.id, this.frameIds[i], key);
                    size = SpriteManager.getInstance().getAnimWidth(this.id, this.frameIds[i], key);
                    if (left > offset) {
                        left = offset;
                    }

                    if (right < offset + size) {
                        right = offset + size;
                    }

                    offset = SpriteManager.getInstance().getAnimOffsetY(this.id, this.frameIds[i], key);
                    size = SpriteManager.getInstance().getAnimHeight(this.id, this.frameIds[i], key);
                    if (top > offset) {
                        top = offset;
                    }

                    if (bottom < offset + size) {
                        bottom = offset + size;
                    }
                }
            }

            this.minX = left;
            this.width = right - left;
            this.minY = top;
            this.height = bottom - top;
            this.cachedKey = key;
        }

    }

    public final int getWidth(byte key) {
        this.ensureLoaded();
        this.computeBounds(key);
        return this.width;
    }

    public final int getMinX(byte key) {
        this.ensureLoaded();
        this.computeBounds(key);
        return this.minX;
    }

    public final int getMinY(byte key) {
        this.ensureLoaded();
        this.computeBounds(key);
        return this.minY;
    }

    public final int getHeight(byte key) {
        this.ensureLoaded();
        this.computeBounds(key);
        return this.height;
    }

    public final int getFrameIndex() {
        return this.frameIndex;
    }

    public final int getId() {
        return this.id;
    }

    public final int getCurrentFrameId() {
        this.ensureLoaded();
        return this.frameIds[this.frameIndex];
    }

    public final int getFrameIdAt(int index) {
        this.ensureLoaded();
        return this.frameIds[index];
    }

    public final int getFrameCount() {
        this.ensureLoaded();
        return this.frameIds.length;
    }

    /**
     * Resets playback to the first frame and its first tick.
     */
    public final void reset() {
        this.frameIndex = 0;
        this.frameTick = 1;
    }

    /**
     * Checks whether the current frame is the last frame and has finished playing.
     *             <p>
     *             By checking both conditions — "current frame is in the last
     *             frame position" and "frame play time has reached the total frame duration" — it determines if the animation playback has reached the end of this round.
     *             It returns false if either condition is not met, and returns true only
     *             when both are satisfied.
     *             </p>
     *
     * @return true: Current frame is the last frame and has finished; false: Current frame is not the last frame, or has not finished playing.
     */
    public final boolean isLastFrame() {
        this.ensureLoaded();
        return this.frameIndex == this.frameIds.length - 1 && this.frameTick == this.frameTimes[this.frameIndex];
    }

    /**
     * True right after reset and after each switch to a new frame.
     */
    public final boolean isFirstTick() {
        this.ensureLoaded();
        return this.frameTick == 1;
    }

    public final boolean isFrameEnd() {
        this.ensureLoaded();
        return this.frameTick == this.frameTimes[this.frameIndex];
    }

    /**
     * Advances the animation frame by one tick. Increments the tick counter within
     * the current frame; if the current frame's remaining duration is exhausted,
     * switches to the next frame.
     *
     * @return true if the animation has reached the last frame and its last tick, false otherwise
     */
    public final boolean advance() {
        this.ensureLoaded();
        // With frameTimes {2, 1} from reset, call one moves to tick 2, call two to frame 1 tick 1,
        // and call three returns true. Playback never wraps; later calls keep returning true until
        // reset.
        if (frameTick < frameTimes[frameIndex]) {
            ++this.frameTick;
        } else {
            // The final tick of the last frame is held, not stepped past.
            if (frameIndex >= frameIds.length - 1) {
                return true;
            }
            frameTick = 1;
            ++frameIndex;
        }

        return false;
    }

    public final void draw(Graphics graphics, int x, int y, byte transform, int regionX, int regionY, int regionWidth, int regionHeight) {
        this.ensureLoaded();
        SpriteManager.getInstance().drawAnimWithTransform(graphics, this.id, this.frameIds[this.frameIndex], x, y, transform, regionX, regionY, regionWidth, regionHeight);
    }

    public final void draw(Graphics graphics, int x, int y, byte transform) {
        this.ensureLoaded();
        SpriteManager.getInstance().drawAnim(graphics, this.id, this.frameIds[this.frameIndex], x, y, transform);
    }

}
