/*
 * Mover action with two kinds of destination. setTarget stores either a fixed tile or an offset
 * range, update restarts the sequence, and onEnd advances it one step each time the current slot
 * reaches its last frame.
 */
package unnamed;

/**
 * Two-step move: it plays the outValues animation, moves the actor when that ends, then plays inValues
 * and resumes walking.
 */
public final class PathMover2 extends ItemBase {
    private short[] outValues;
    private short[] inValues;
    private int step;
    private boolean finished;
    private int mode;
    private int fixedX;
    private int fixedY;
    private int randomX;
    private int randomY;

    public PathMover2(short[] outValues, short[] inValues) {
        this.outValues = outValues;
        this.inValues = inValues;
    }

    /**
     * Mode 0 stores an absolute tile; any other mode stores offsets added to the actor's current
     * tile before the random pick.
     */
    public final void setTarget(int mode, int x, int y) {
        this.mode = mode;
        if (this.mode == 0) {
            this.fixedX = x;
            this.fixedY = y;
        } else {
            this.randomX = x;
            this.randomY = y;
        }

    }

    public final void update() {
        this.finished = false;
        this.step = 0;
        this.setValues(this.outValues);
        this.updateSlots();
    }

    protected final void onEnd() {
        super.onEnd();
        if (this.getCurrentSlot().isLastFrame()) {
            if (this.step == 0) {
                int x;
                int y;
                // Fixed coordinates are tiles and are converted to pixels below, like the random
                // pick.
                if (this.mode == 0) {
                    x = this.fixedX;
                    y = this.fixedY;
                } else {
                    int baseX = this.target.getTileX();
                    int baseY = this.target.getTileY();

                    // pick random tiles near the actor until one can be entered
                    do {
                        x = RandomUtil.nextBounded(baseX + this.randomX, false);
                        // canMoveTo is given pixel coordinates, so each candidate tile is
                        // converted before the test.
                        y = RandomUtil.nextBounded(baseY + this.randomY, false);
                    } while(!PathMover.canMoveTo(this.target, MapActor.tileToPixelX(x), MapActor.tileToPixelY(y)));
                }

                this.target.setX(MapActor.tileToPixelX(x));
                this.target.setY(MapActor.tileToPixelY(y));
                this.setValues(this.inValues);
                this.updateSlots();
                // Marks the out stage done, so the next last frame hands control back to walking.
                this.step = 1;
            } else {
                this.target.setWalkAction(this.target.getDirection());
            }
        }

    }

    public final boolean isFinished() {
        return false;
    }
}
