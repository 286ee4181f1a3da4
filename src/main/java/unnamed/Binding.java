/*
 * Holds a SpriteSheet, an index and a flag; all three are set only by the constructor and read
 * through getters.
 */
package unnamed;

public final class Binding {

	private SpriteSheet owner;
	private int index;
	private boolean flag;

	public Binding(SpriteSheet owner, int index, boolean flag) {
		this.owner = owner;
		this.index = index;
		this.flag = flag;
	}

	public final boolean isFlagged() {
		return this.flag;
	}

	public final int getIndex() {
		return this.index;
	}

	public final SpriteSheet getOwner() {
		return this.owner;
	}
}
