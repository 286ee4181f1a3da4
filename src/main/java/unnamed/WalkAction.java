/*
 * Widget whose update refreshes its slots and then sets the target's direction to the stored one.
 * It reports finished at once.
 */
package unnamed;

public final class WalkAction extends Widget {
	private byte direction;

	public WalkAction(short[] models) {
		super(models);
	}

	public final void setDirection(byte direction) {
		this.direction = direction;
	}

	@Override
	public final void update() {
		updateSlots();
		this.target.setDirection(this.direction);
	}

	@Override
	public final boolean isFinished() {
		return true;
	}
}
