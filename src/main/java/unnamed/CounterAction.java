package unnamed;

/**
 * Script node choosing what the current stage runs when it is next entered: a flag, then a byte
 * index. Without the flag it is the on-enter script index, with it the actor group index.
 */
public final class CounterAction extends TargetedNode {
    private boolean actorGroup;
    private int index;

    public CounterAction(BitReader reader) {
        super(reader);
        this.actorGroup = reader.readBoolean();
        this.index = reader.readByte();
    }

    public final void run() {
        if (this.actorGroup) {
            GameDataStore.getInstance().getCurrentNode().setStartIndex(this.index);
        } else {
            GameDataStore.getInstance().getCurrentNode().setCurrentIndex(this.index);
        }
        this.refreshTarget();
    }
}
