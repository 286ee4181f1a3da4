/*
 * Craftable that looks up its equipment item by id the first time it is needed and caches it.
 * tryUse calls capResources(1), then adds one item to the backpack. When the backpack refuses, it
 * adds the item to the inventory and returns false.
 */
package unnamed;

public final class TimedItem extends Craftable {

	private short itemId;
	private Equipment item;
	private byte limit;

	public TimedItem(BitReader r) {
		super(r);
		this.itemId = r.readSigned12();
		this.limit = 100;
	}

	public final byte getLimit() {
		return this.limit;
	}

	public final Equipment getItem() {
		if (this.item == null) {
			this.item = Registry.getInstance().getEquipmentItem(this.itemId);
		}
		return this.item;
	}

	public final boolean tryUse() {
		this.capResources(1);
		if (!Backpack.getInstance().addItem(this.getItem(), 1)) {
			Inventory.getInstance().addItem(this.getItem(), 1);
			return false;
		}
		return true;
	}
}
