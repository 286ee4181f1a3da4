/*
 * A homing projectile. init picks the target: a random enemy when the owner is the Hero, otherwise
 * the Hero. Each isDone call re-aims at the target's hit point and then tests for overlap, calling
 * switchToFallback on a hit. applyMove supplies the step length, and the timed variant stops
 * re-aiming after its limit of calls.
 */
package unnamed;

import java.util.Vector;

/*
每帧朝目标追踪移动，与目标相交时切换状态
 */
public final class PathMover3 extends AnimatedSprite2 {
    private AnimationPlayer flightAnim;
    private int stepSize;
    private Combatant currentTarget;
    private boolean timed;
    private int limit;
    private int counter;

    public PathMover3(boolean[] flags, int x, int y, AnimationPlayer sprite, AnimationPlayer flightAnim) {
        super(flags, x, y, sprite);
        this.flightAnim = flightAnim;
        this.timed = false;
    }

    public PathMover3(boolean[] flags, int x, int y, AnimationPlayer sprite, AnimationPlayer flightAnim, int seconds) {
        super(flags, x, y, sprite);
        this.flightAnim = flightAnim;
        this.timed = true;
        // The limit counts isDone calls at 20 per unit of seconds, so 3 gives 60.
        this.limit = seconds * 20;
    }

    private void moveTowardsTarget() {
        AnimationPlayer sprite = this.currentTarget.getBehavior().getCurrentSlot();
        byte direction = this.currentTarget.getStage().getClock().readByte(this.currentTarget);
        LinkedNode anchor;
        int destX;
        int destY;
        // A hit point of kind 1 on the target's current frame is preferred, and it is detached
        // once its coordinates have been read.
        if ((anchor = SpriteManager.getInstance().findHitPoint(sprite, 1, this.currentTarget.getX(), this.currentTarget.getY(), direction)) != null) {
            destX = anchor.getX();
            destY = anchor.getY();
            anchor.detach();
        } else {
            //没有锚点时取目标精灵框的中心
            destX = this.currentTarget.getX() + sprite.getMinX(direction) + (sprite.getWidth(direction) >> 1);
            // As with destX: a target at y 50 with minY -20 and height 20 gives destY 40.
            destY = this.currentTarget.getY() + sprite.getMinY(direction) + (sprite.getHeight(direction) >> 1);
        }

        if (this.x == destX && this.y == destY) {
            this.setOffset(0, 0);
            return;
        }

        int angle = AngleMath.angleBetween(FixedMath.fromInt(this.x), FixedMath.fromInt(this.y), FixedMath.fromInt(destX), FixedMath.fromInt(destY));
        // The step length is split into x and y parts by the cosine and sine of the angle in fixed
        // point, then rounded to whole pixels.
        this.setOffset(FixedMath.round(AngleMath.scaleByCos(FixedMath.fromInt(this.stepSize), angle)), FixedMath.round(AngleMath.scaleBySin(FixedMath.fromInt(this.stepSize), angle)));
    }

    public final void init(Combatant owner, ActionSequence sequence, Scorer scorer, int x, int y) {
        if (owner instanceof Hero) {
            Vector npcs = ActorManager.getInstance().getEnemies();
            this.currentTarget = (Combatant)npcs.elementAt(RandomUtil.nextBounded(npcs.size(), true));
        } else {
            this.currentTarget = ActorManager.getInstance().getHero();
        }

        this.counter = 0;
        super.init(owner, sequence, scorer, x, y);
    }

    /**
     * Every index gets the flight animation at frame 0.
     */
    protected final AnimationPlayer spriteFor(int index) {
        return this.flightAnim;
    }

    protected final byte frameFor(int index) {
        return 0;
    }

    private boolean canReach(Combatant target) {
        Widget widget = target.getBehavior();
        // The projectile's box of kind 1 at direction 0 is tested against the target's box of kind
        // 2 in the target's current direction.
        return SpriteManager.getInstance().intersects(this.flightAnim, 1, this.x, this.y, (byte)0, widget.getCurrentSlot(), 2, target.getX(), target.getY(), target.getStage().getClock().readByte(target));
    }

    public final boolean isDone() {
        boolean result = super.isDone();
        if (!this.timed || this.counter < this.limit) {
            //每帧重新朝目标修正移动方向
            this.moveTowardsTarget();
            if (this.timed) {
                ++this.counter;
            }
        }

        if (this.mode != 1) {
            if (this.owner instanceof Hero) {
                Vector npcs = ActorManager.getInstance().getEnemies();

                // The mode check in the loop condition ends the scan once mode becomes 1.
                for(int i = 0; this.mode != 1 && i < npcs.size(); ++i) {
                    if (this.canReach((Combatant)npcs.elementAt(i))) {
                        this.switchToFallback();
                    }
                }
            } else if (this.canReach(ActorManager.getInstance().getHero())) {
                this.switchToFallback();
            }
        }

        return result;
    }

    protected final void applyMove(int x, int y) {
        // Only y is used, as the step length; x is ignored, and the heading is recomputed at once.
        this.stepSize = y;
        this.moveTowardsTarget();
    }
}
