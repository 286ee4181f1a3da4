/*
 * Resolves one action of a Combatant target. update rearms it, tick may nudge the target backward
 * each frame, and onAction settles it once by using a queued value, resetting to the walk pose, or
 * killing a target with no hp left.
 */
package unnamed;

public final class PlayerActionState extends ItemBase {
	public PlayerActionState(short[] data) {
		super(data);
	}

	public final void setPendingValue(int value) {
		this.pendingValueSet = true;
		this.pendingValue = value;
	}

	public final void setAutoMove(boolean autoMove) {
		this.autoMove = autoMove;
	}

	public final void update() {
		this.updateSlots();
		this.finished = false;
	}

	public final void tick() {
		int dx;
		int dy;
		if (!this.finished) {
			if (this.autoMove) {
				// nudges the target one step against the way it faces
				if (target.getDirection() == 0) {
					dx = 0;
					dy = 1;
				} else {
					if (target.getDirection() == 1) {
						dx = 0;
						dy = -1;
					} else {
						if (target.getDirection() == 2) {
							dx = 1;
							dy = 0;
						} else {
							dx = -1;
							dy = 0;
						}
					}
				}
				PathMover.tryMove(target, dx, dy);
			}
		}
		super.tick();
	}

	/**
	 * Runs at most once per update, because finished blocks repeats until update clears it. The
	 * target must be a Combatant or the cast fails.
	 */
	public final void onAction() {
		if (!this.finished) {
			this.finished = true;
			Combatant combatant;
			if ((combatant = (Combatant) this.target).getHp() > 0) {
				if (this.pendingValueSet) {
					combatant.useAction(this.pendingValue);
				} else {
					combatant.setWalkAction(combatant.getDirection());
				}
			} else {
				combatant.die();
			}
			// Cleared so a pending value drives only one action.
			this.pendingValueSet = false;
		}
	}

	public final boolean isFinished() {
		return this.finished;
	}

	private boolean pendingValueSet;
	private int pendingValue;
	private boolean autoMove;
}
