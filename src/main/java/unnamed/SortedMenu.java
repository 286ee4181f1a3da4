package unnamed;

public final class SortedMenu
extends ItemListBase {
    public SortedMenu(Unit unit) {
        super(unit);
    }

    @Override
    public final void setItems(ItemStack[] items) {
        super.setItems(items);
        // Sorts the array in place by ascending getCount, after the base class has been given it.
        for (int i = 0; i < items.length; ++i) {
            for (int j = i + 1; j < items.length; ++j) {
                if (items[i].getCount() <= items[j].getCount()) continue;
                ItemStack tmp = items[i];
                items[i] = items[j];
                items[j] = tmp;
            }
        }
    }

    /**
     * Hands the first item, in count order, whose count is at least the unit's hp to
     * setCallback, then stops. If there is no such item, nothing happens.
     */
    public final void execute() {
        for (int i = 0; i < this.items.length; ++i) {
            if (this.unit.getHp() > this.items[i].getCount()) continue;
            this.unit.setCallback(this.items[i].getItem(), false);
            return;
        }
    }
}
