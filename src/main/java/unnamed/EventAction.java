/*
 * Camera event chosen by a leading type byte. Type 0 pans to amount and index with an enabled
 * flag, type 1 follows the actor its ActionRef resolves to, and type 2 sets fade-in and refreshes
 * the target. Any other type reads nothing more, and run does nothing.
 */
package unnamed;

public final class EventAction extends TargetedNode {

	private int type;
	private int amount;
	private int index;
	private boolean enabled;
	private boolean flag;
	private ActionRef action;

	public EventAction(BitReader r) {
		super(r);
		this.type = r.readByte();
		if (this.type == 0) {
			this.amount = r.readShort();
			this.index = r.readShort();
			this.enabled = r.readBoolean();
		} else if (this.type == 1) {
			this.action = new ActionRef(r);
		} else if (this.type == 2) {
			this.flag = r.readBoolean();
		}
	}

	public final void run() {
		if (this.type == 0) {
			CameraController.getInstance().panTo(this.amount, this.index, this.enabled, this);
		} else if (this.type == 1) {
			CameraController.getInstance().follow(this.action.getTarget(), this);
		} else if (this.type == 2) {
			CameraController.getInstance().setFadeIn(this.flag);
			this.refreshTarget();
		}
	}
}
