package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Slot effect that replays an animation repeatCount times at a new random offset each time. After
 * the last pass it ends the actor's life through setSprite(null).
 */
public final class AnimatedSlot extends ItemBase {
    private AnimationPlayer animation;
    private int repeatCount;
    private int playCount;
    private int offsetX;
    private int offsetY;

    public AnimatedSlot(short[] data, AnimationPlayer animation, int repeatCount) {
        super(data);
        this.animation = animation;
        this.repeatCount = repeatCount;
    }

    /**
     * Restarts the cycle. The first play already counts toward repeatCount.
     */
    public final void update() {
        updateSlots();
        playCount = 0;
        playOnce();
    }

    private void playOnce() {
        animation.reset();
        offsetX = RandomUtil.nextBounded(getWidth(), true);
        offsetY = RandomUtil.nextBounded(getHeight(), true);
        playCount++;
    }

    public final void tick() {
        super.tick();
        if (animation.advance()) {
            // With repeatCount 3 the animation plays three times.
            if (playCount < repeatCount) {
                playOnce();
            } else {
                target.setSprite(null);
            }
        }
    }

    public final void draw(Graphics g, int x, int y) {
        super.draw(g, x, y);
        animation.draw(g, x + getMinX() + offsetX, y + getMinY() + offsetY, (byte) 0);
    }

    public final void onAction() {
    }

    /**
     * Never reports finished. The effect ends only through setSprite(null) on the actor.
     */
    public final boolean isFinished() {
        return false;
    }
}
