package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Slot effect that replays an animation repeatCount times at a new random offset each time. After
 * the last pass it detaches the host's animation.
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
        resetState();
        playCount = 0;
        playOnce();
    }

    private void playOnce() {
        animation.reset();
        offsetX = RandomUtil.nextBounded(getRangeX(), true);
        offsetY = RandomUtil.nextBounded(getRangeY(), true);
        int i = playCount;
        playCount = (i + 1);
    }

    public final void tick() {
        super.tick();
        if (animation.advance()) {
            // With repeatCount 3 the animation plays three times.
            if (playCount < repeatCount) {
                playOnce();
            } else {
                host.setAnimation((AnimationPlayer) null);
            }
        }
    }

    public final void paint(Graphics g, int x, int y) {
        super.paint(g, x, y);
        animation.draw(g, x + getX() + offsetX, y + getY() + offsetY, (byte) 0);
    }

    public final void onAction() {
    }

    /**
     * Never reports finished. The effect ends only by clearing the host animation.
     */
    public final boolean isFinished() {
        return false;
    }
}
