/*
 * Spawns range objects at a tile taken from the origin, spaced by stepTicks calls, then reports
 * finished and calls finish on a DelayedTrigger scorer.
 */
package unnamed;

final class PointSpawner implements Listener {

	private int step;
	private int seenCounter;
	private Combatant current;
	private int x;
	private int y;
	private final Combatant origin;
	private final Scorer scorer;
	private final Combatant actor;
	private final ActionSequence action;
	private final RandomMoveAction move;

	PointSpawner(RandomMoveAction move, Combatant origin, Scorer scorer, Combatant actor, ActionSequence action) {
		this.move = move;
		this.origin = origin;
		this.scorer = scorer;
		this.actor = actor;
		this.action = action;
		step = 1;
		seenCounter = 0;
		current = this.origin;
	}

	/**
	 * With stepTicks 2, calls 1 and 2 wait, call 3 spawns, and every second call after that
	 * spawns; with stepTicks 0 all steps spawn in the first call. The tile is captured only on the
	 * first call, because seenCounter is never 0 on entry after that.
	 */
	public final boolean isFinished() {
		if (seenCounter == 0) {
			x = current.getTileX();
			y = current.getTileY();
		}
		// Spawning runs only while seenCounter equals move.stepTicks. Each spawn resets seenCounter
		// to 0 before the next check.
		while (step <= move.getRange(scorer) && seenCounter == move.stepTicks) {
			seenCounter = 0;
			SceneObject node = move.factory.createObject();
			node.init(actor, action, scorer, x, y);
			step++;
		}
		seenCounter++;
		if (step > move.getRange(scorer)) {
			if (scorer instanceof DelayedTrigger) {
				((DelayedTrigger) scorer).finish();
			}
			return true;
		}
		return false;
	}

}
