package unnamed;

/**
 * This class contains a table associating integer with their respective orientations.
 * It is used to retrieve the current orientation of an actor with its corresponding integer.
 */
public final class OrientationTable extends Formula {

	/**
	 * Both tables are indexed by the actor's direction, so directions must be 0 to 3.
	 */
	private final byte[] directionTransforms = new byte[] {
			0, 0, 0, 4
	};

	private final int[] animIndexes = new int[] {
			0, 1, 2, 2
	};
	
	private static OrientationTable instance;

	/**
	 * Created on the first call; later calls return the same table.
	 */
	public static Formula getInstance() {
		if (instance == null) {
			instance = new OrientationTable();
		}
		return instance;
	}

	private OrientationTable() {
	}

	/**
	 * Direction 3 gives 4 here; directions 0 to 2 give 0.
	 */
	public final byte readByte(MapActor actor) {
		return this.directionTransforms[actor.getDirection()];
	}

	/**
	 * Directions 0, 1, 2, 3 give 0, 1, 2, 2.
	 */
	public final int readInt(MapActor actor) {
		return this.animIndexes[actor.getDirection()];
	}

	
	public final int lookup(int key) {
		return this.animIndexes[key];
	}

	public final int size() {
		return 3;
	}
}
