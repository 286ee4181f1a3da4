package unnamed;

/**
 * Script node that only hands on to its target.
 */
public final class SequenceAction extends TargetedNode {
    public SequenceAction(BitReader reader) {
        super(reader);
    }

    public final void run() {
        this.refreshTarget();
    }
}
