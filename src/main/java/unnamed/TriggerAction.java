package unnamed;

/**
 * Script node acting on a mission: a 12-bit mission id and an operation byte (0 start,
 * 1 complete, 2 cancel, 3 fail). The target runs after the mission's own actions.
 */
public final class TriggerAction extends TargetedNode {
    private int missionId;
    private int operation;

    public TriggerAction(BitReader reader) {
        super(reader);
        this.missionId = reader.readSigned12();
        this.operation = reader.readByte();
    }

    /**
     * Requests the resources of the mission actions this operation runs.
     */
    public final void reset() {
        Task task = Registry.getInstance().getMission(this.missionId);
        if (this.operation == 0) {
            task.fireStartEvent();
        } else if (this.operation == 1) {
            task.fireCompleteEvent();
        } else if (this.operation == 2) {
            task.fireCancelEvent();
        } else {
            task.fireFailEvent();
        }
    }

    public final void run() {
        Task task = Registry.getInstance().getMission(this.missionId);
        if (this.operation == 0) {
            task.start();
        } else if (this.operation == 1) {
            task.complete();
        } else if (this.operation == 2) {
            task.cancel();
        } else {
            task.fail();
        }
        this.refreshTarget();
    }
}
