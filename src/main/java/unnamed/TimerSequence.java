package unnamed;

public final class TimerSequence extends ItemBase {

	public TimerSequence(short[] nodes) {
		super(nodes);
	}

	/**
	 * Runs once until update. A target with hp left returns to walking; otherwise its life ends,
	 * as at the end of AnimatedSlot, and it is removed. The target must be a Combatant.
	 */
	protected final void onAction() {
		if (!this.finished) {
			this.finished = true;
			Combatant c = (Combatant) this.target;
			if (c.getHp() > 0) {
				c.setWalkAction(c.getDirection());
			} else {
				c.setSprite(null);
			}
		}
	}

	public final void update() {
		this.updateSlots();
		this.finished = false;
	}

	public final boolean isFinished() {
		return this.finished;
	}
}
