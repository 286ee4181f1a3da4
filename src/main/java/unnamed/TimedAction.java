/*
 * Craftable that names a target by action id, resolved lazily from the Registry, with a done flag
 * that callers set and read.
 */
package unnamed;

public final class TimedAction extends Craftable {
    private int actionId;
    private Structure target;
    private boolean done;

    public TimedAction(BitReader reader) {
        super(reader);
        this.actionId = reader.readSigned12();
        this.done = false;
    }

    public final void markDone() {
        this.done = true;
    }

    public final boolean isDone() {
        return this.done;
    }

    public final Structure getTarget() {
        if (this.target == null) {
            this.target = Registry.getInstance().getBehavior(this.actionId);
        }

        return this.target;
    }

    public final boolean tryAct(int amount) {
        this.capResources(amount);
        // Reads the cached target field, so getTarget must have run first. If the Backpack refuses
        // the amount, it goes to the Inventory and the result is false.
        if (!Backpack.getInstance().addItem(this.target, amount)) {
            Inventory.getInstance().addItem(this.target, amount);
            return false;
        } else {
            return true;
        }
    }
}
