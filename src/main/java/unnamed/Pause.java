package unnamed;

/**
 * Stun: loops its animation for a set number of ticks, then returns the actor to walking.
 */
public final class Pause extends ItemBase {
    private int duration;
    private int elapsed;

    public Pause(short[] values) {
        super(values);
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final void update() {
        this.updateSlots();
        this.elapsed = 0;
    }

    public final void tick() {
        super.tick();
        if (this.elapsed < this.duration) {
            this.elapsed++;
        } else {
            this.target.setWalkAction(this.target.getDirection());
        }
    }

    public final boolean isFinished() {
        return this.elapsed >= this.duration;
    }
}
