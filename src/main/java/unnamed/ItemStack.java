/*
 * Pairs a Callback item with a count, both fixed at construction and only read back.
 */
package unnamed;

public final class ItemStack {
    private Callback item;
    private int count;

    public ItemStack(Callback item, int count) {
        this.item = item;
        this.count = count;
    }

    public final Callback getItem() {
        return this.item;
    }

    public final int getCount() {
        return this.count;
    }
}
