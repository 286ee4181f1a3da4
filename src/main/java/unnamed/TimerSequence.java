package unnamed;

public final class TimerSequence extends ItemBase {

	public TimerSequence(short[] nodes) {
		super(nodes);
	}

	/**
	 * Runs once until reset. It restarts the target at its current step while any remain,
	 * otherwise finishes it. The target must be a Combatant.
	 */
	protected final void onAction() {
		if (!this.finished) {
			this.finished = true;
			Combatant c = (Combatant) this.target;
			if (c.getRemaining() > 0) {
				c.restart(c.getCurrent());
			} else {
				c.finish();
			}
		}
	}

	public final void reset() {
		this.rewind();
		this.finished = false;
	}

	public final boolean isFinished() {
		return this.finished;
	}
}
