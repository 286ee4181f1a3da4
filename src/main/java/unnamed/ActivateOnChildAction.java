package unnamed;

/**
 * On activation, looks up the unit's PathMover2 child once, hands it the stored
 * target and makes it the unit's behavior.
 */
public final class ActivateOnChildAction extends BindableControl {

    private int targetY;
    private int mode;
    private int targetX;

    /**
     * Cached behavior target, avoids re-lookup.
     */
    private PathMover2 cachedTarget;

    public ActivateOnChildAction(Unit unit, int mode, int targetX, int targetY) {
        super(unit);
        this.mode = mode;
        this.targetX = targetX;
        this.targetY = targetY;
    }

    public final void execute() {
        // Searches children only while nothing is cached; if several are PathMover2, the last one
        // found wins.
        if (this.cachedTarget == null) {
            Widget[] widgets = this.unit.getStage().getBehaviors();

            for (int i = 0; i < widgets.length; ++i) {
                if (widgets[i] instanceof PathMover2) {
                    this.cachedTarget = (PathMover2) widgets[i];
                }
            }
        }

        this.cachedTarget.setTarget(this.mode, this.targetX, this.targetY);
        this.unit.setNextBehavior(this.cachedTarget);
    }

    public final void reset() {
        super.reset();
        // Once the unit has switched to another path, control goes back to the bound target.
        if (this.unit.getBehavior() != this.cachedTarget) {
            this.refresh();
        }

    }

}
