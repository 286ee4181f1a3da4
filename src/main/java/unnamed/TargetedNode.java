/*
 * Reads an optional target index for an action node. apply must be called with the finished node
 * table to resolve it, and until then getTarget returns null unless setTarget was used.
 * refreshTarget runs the resolved target.
 */
package unnamed;

public abstract class TargetedNode extends ActionBase {
    private ActionBase target;
    // index into the node table, or -1 when there is no target
    private int targetIndex;

    protected TargetedNode() {
    }

    public TargetedNode(BitReader reader) {
        boolean hasTarget = reader.readBoolean();
        if(hasTarget) this.targetIndex = reader.readSigned12();
        else this.targetIndex = -1;

    }

    public final void setTarget(ActionBase target) {
        this.target = target;
    }

    public final ActionBase getTarget() {
        return this.target;
    }

    public final void refreshTarget() {
        if(this.target != null) this.target.run();

    }

    /**
     * Leaves the target unchanged when none was read.
     */
    public final void apply(ActionBase[] nodes) {
        if(this.targetIndex != -1) this.target = nodes[this.targetIndex];

    }
}
