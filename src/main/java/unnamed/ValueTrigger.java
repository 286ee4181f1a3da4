package unnamed;

/**
 * Script node setting the state of one of the current stage's zones: a 12-bit zone index and a
 * state byte.
 */
public final class ValueTrigger extends TargetedNode {
    private int index;
    private int state;

    public ValueTrigger(BitReader reader) {
        super(reader);
        this.index = reader.readSigned12();
        this.state = reader.readByte();
    }

    public final void run() {
        GameDataStore.getInstance().getCurrentNode().setState(this.index, this.state);
        this.refreshTarget();
    }
}
