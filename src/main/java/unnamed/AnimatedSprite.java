/*
 * Map prop read from a stream that holds one AnimationPlayer per value of a registry map and a set
 * of EffectSpawners. Once place puts it on the MapRenderer at its tile, advance loops animation 0.
 * startLastFrame switches to animation 1 and spawns the effects. When that animation's advance
 * reports true, the prop asks the StageScript listener to remove it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AnimatedSprite extends Entity {
    private AnimationPlayer[] frames;
    private int frameIndex;
    private EffectSpawner[] effects;
    private int tileX;
    private int tileY;
    private StageScript listener;

    /**
     * Stream order is tile X, tile Y, the map id byte, the effect count byte, and then each
     * effect's own fields. The frames are built from the map values after the effects and read
     * nothing more from the stream.
     */
    public AnimatedSprite(StageScript listener, BitReader reader) {
        this.listener = listener;
        this.tileX = reader.readSigned12();
        this.tileY = reader.readSigned12();
        IntPair pair;
        pair = Registry.getInstance().getMap(reader.readByte());
        this.effects = new EffectSpawner[reader.readByte()];

        for(int i = 0; i < this.effects.length; ++i) {
            this.effects[i] = new EffectSpawner(reader);
        }

        this.frames = new AnimationPlayer[pair.getValues().length];

        for(int i = 0; i < this.frames.length; ++i) {
            this.frames[i] = new AnimationPlayer(pair.getValues()[i]);
        }

        this.frameIndex = 0;
    }

    public final void place() {
        // Tile coordinates are converted to pixels here, so the prop has a pixel position only
        // after place runs.
        this.setX(MapActor.tileToPixelX(this.tileX));
        this.setY(MapActor.tileToPixelY(this.tileY));
        MapRenderer.getInstance().addSprite(this);
    }

    public final void update() {
        for(int i = 0; i < this.frames.length; ++i) {
            this.frames[i].release();
        }

        for(int i = 0; i < this.effects.length; ++i) {
            this.effects[i].play();
        }

    }

    public final int getWidth() {
        return this.frames[this.frameIndex].getWidth((byte)0);
    }

    public final int getHeight() {
        return this.frames[this.frameIndex].getHeight((byte)0);
    }

    public final int getBoundsLeft() {
        return this.frames[this.frameIndex].getMinX((byte)0);
    }

    public final int getBoundsTop() {
        return this.frames[this.frameIndex].getMinY((byte)0);
    }

    public final void draw(Graphics graphics, int x, int y) {
        this.frames[this.frameIndex].draw(graphics, x, y, (byte)0);
    }

    public final AnimationPlayer currentFrame() {
        return this.frames[this.frameIndex];
    }

    /**
     * True only after startLastFrame, since frameIndex is set only to 0 in the constructor and to
     * 1 in startLastFrame.
     */
    public final boolean isLastFrame() {
        if (this.frameIndex == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Switching to frame 1 restarts it and fires every effect once at the prop's position.
     */
    public final void startLastFrame() {
        // Needs the registry map to hold at least two values, or index 1 is out of range.
        this.frameIndex = 1;
        this.frames[this.frameIndex].reset();

        for(int i = 0; i < this.effects.length; ++i) {
            this.effects[i].spawn(this.getX(), this.getY());
        }

    }

    public final void advance() {
        if (this.frameIndex == 0) {
            // the first animation loops until startLastFrame is called
            if (this.frames[this.frameIndex].advance()) {
                this.frames[this.frameIndex].reset();
            }
        } else if (this.frames[this.frameIndex].advance()) {
            this.listener.removeActor(this);
        }

    }
}
