/*
 * Fires one shot per enabled direction. apply walks the eight fixed angles and, wherever the
 * matching flag is set, creates a sprite from data and initialises it with the owner, sequence,
 * scorer, that angle and id.
 */
package unnamed;

/**
 * 定向效果，在八个方向上创建动画。
 */
public final class DirectionalSectorEffect extends Effect {
    private boolean[] enabled;
    /**
     * Index 0 is 270 degrees, and each later index adds 45 degrees, wrapping at 360. enabled needs
     * at least eight entries.
     */
    private static final int[] angles = new int[] {
        270, 315, 0, 45, 90, 135, 180, 225 };

    /**
     * 通过传入参数构造效果。
     */
    public DirectionalSectorEffect(int kind, ActionData component, boolean[] enabled) {
        super(kind, component);
        this.enabled = enabled;
    }

    /**
     * 应用这种类型的效果。
     */
    public final void apply(Combatant owner, ActionSequence acting, Scorer scorer) {
        AnimatedSprite2 sprite;
        for (int i=0; i < angles.length; i++) {
            if (enabled[i]) {
                sprite = data.createShot();
                sprite.init(owner, acting, scorer, angles[i], id);
            }
        }
    }
}
