/*
 * Passes when a target lies within maxDx horizontally and maxDy vertically of an anchor point.
 * side 0 picks the hero from ActorManager and any other value picks the node's own unit.
 * sourceKind 0 measures from the unit's current position; any other value measures from the pixel
 * position of its home tile.
 */
package unnamed;

public final class TargetCondition extends ConditionalNode {
    private int sourceKind;
    private int side;
    private int maxDx;
    private int maxDy;
    private int delay;
    private boolean timed;
    private int remaining;

    /**
     * Timed variant: remaining starts equal to delay. Once the target is found in range, the next
     * delay evaluations return true without measuring.
     */
    public TargetCondition(Unit anchor, int sourceKind, int side, int maxDx, int maxDy, int delay) {
        super(anchor);
        this.sourceKind = sourceKind;
        this.side = side;
        this.maxDx = maxDx;
        this.maxDy = maxDy;
        this.timed = true;
        this.delay = delay;
        this.remaining = delay;
    }

    /**
     * Untimed form: every evaluation measures, and remaining plays no part.
     */
    public TargetCondition(Unit anchor, int sourceKind, int side, int maxDx, int maxDy) {
        super(anchor);
        this.sourceKind = sourceKind;
        this.side = side;
        this.maxDx = maxDx;
        this.maxDy = maxDy;
        this.timed = false;
    }

    @Override
    protected final boolean evaluate() {
        MapActor target;
        // With delay 2: a hit sets remaining to 0, the next two calls return true and raise it to
        // 2, and the third call measures again.
        if (this.timed && remaining < delay) {
            remaining++;
            return true;
        }
        if (side == 0) {
            target = ActorManager.getInstance().getHero();
        } else {
            target = unit;
        }
        // No hero (or no unit) means the condition fails.
        if (target != null) {
            int anchorX;
            int anchorY;
            if (sourceKind == 0) {
                anchorX = unit.getX();
                anchorY = unit.getY();
            } else {
                anchorX = MapActor.tileToPixelX(unit.getHomeTileX());
                anchorY = MapActor.tileToPixelY(unit.getHomeTileY());
            }
            // Bounds are inclusive on both axes; with maxDx 32, a target 32 pixels away passes and
            // one 33 pixels away fails.
            if (Math.abs(target.getX() - anchorX) <= maxDx && Math.abs(target.getY() - anchorY) <= maxDy) {
                remaining = 0;
                return true;
            }
            return false;
        }
        return false;
    }
}
