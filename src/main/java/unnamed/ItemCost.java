/*
 * Slot whose total is the owner item's count in the Backpack plus its count in the Inventory.
 */
package unnamed;

public final class ItemCost extends Slot {
    public ItemCost(Item item, int index) {
        super(item, index);
    }

    public final int getTotal() {
        return Backpack.getInstance().countItem(this.getOwner()) + Inventory.getInstance().getCount(this.getOwner());
    }
}
