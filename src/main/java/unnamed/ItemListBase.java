package unnamed;

/**
 * AI node choosing among several nodes, each paired with a count.
 */
public abstract class ItemListBase extends Callback {
    protected ItemStack[] items;

    public ItemListBase(Unit unit) {
        super(unit);
    }

    public void setItems(ItemStack[] items) {
        this.items = items;
    }
}
