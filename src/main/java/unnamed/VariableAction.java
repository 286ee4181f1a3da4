package unnamed;

/**
 * Script node setting an NPC's state, which picks the NPC's place and talk script: a 12-bit NPC
 * index and a state byte.
 */
public final class VariableAction extends TargetedNode {
    private int actorId;
    private int state;

    public VariableAction(BitReader reader) {
        super(reader);
        this.actorId = reader.readSigned12();
        this.state = reader.readByte();
    }

    public final void run() {
        Registry.getInstance().getNpc(this.actorId).setLevel(this.state);
        this.refreshTarget();
    }
}
