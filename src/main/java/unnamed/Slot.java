/*
 * Pairs an owning Item with an index; the owner is fixed by the constructor, while setIndex can
 * change the index.
 */
package unnamed;

public class Slot {

	private Item owner;
	private int index;

	public Slot(Item owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	public final Item getOwner() {
		return this.owner;
	}

	public final int getIndex() {
		return this.index;
	}

	public final void setIndex(int index) {
		this.index = index;
	}
}
