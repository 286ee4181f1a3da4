/*
 * A Listener that spawns scene objects along a line through the origin's tile in one
 * AdjacentTileAction direction. Once every step is done it reports finished and calls finish on a
 * DelayedTrigger scorer.
 */
package unnamed;

final class DirectionalSpawner implements Listener {

	private int step;
	private int seenCounter;
	private final Scorer scorer;
	private final Combatant origin;
	private final int direction;
	private final MapRenderer map;
	private final Combatant actor;
	private final ActionSequence action;
	private final RandomMoveAction move;

	DirectionalSpawner(RandomMoveAction randomMove, Scorer scorer,
			Combatant target, int direction, MapRenderer map, Combatant actor, ActionSequence action) {
		this.move = randomMove;
		this.scorer = scorer;
		this.origin = target;
		this.direction = direction;
		this.map = map;
		this.actor = actor;
		this.action = action;
		step = 1;
		// Starting equal to stepTicks lets the first isFinished call spawn every step in one pass,
		// after which it reports finished.
		seenCounter = this.move.stepTicks;
	}

	public final boolean isFinished() {
		// Steps are spawned only while seenCounter matches move.stepTicks.
		while (step <= move.getRange(scorer) && seenCounter == move.stepTicks) {
			// Offsets run down from range >> 1: for range 5 and spacing 1, steps 1 to 5 give 2, 1,
			// 0, -1, -2, which centres the line on the origin. Off-map or impassable tiles spawn
			// nothing but still use up a step.
			int x = origin.getTileX() + AdjacentTileAction.DIR_DX[direction] * move.spacing
					* ((move.getRange(scorer) >> 1) - (step - 1));
			int y = origin.getTileY() + AdjacentTileAction.DIR_DY[direction] * move.spacing
					* ((move.getRange(scorer) >> 1) - (step - 1));
			if (x >= 0 && x < map.getMapColumns() && y >= 0 && y < map.getMapRows() && map.isPassable(x, y)) {
				SceneObject node = move.factory.createObject();
				node.init(actor, action, scorer, x, y);
			}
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
