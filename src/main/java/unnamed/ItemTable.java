package unnamed;

/**
 * Script node opening the coupon shop: a count byte, then per entry an equipment flag, the item id
 * and the price. The target runs once the shop is left.
 */
public final class ItemTable extends TargetedNode {
    private boolean[] equipment;
    private int[] ids;
    private int[] prices;
    private Item[] items;

    public ItemTable(BitReader reader) {
        super(reader);
        this.ids = new int[reader.readByte()];
        this.equipment = new boolean[this.ids.length];
        this.prices = new int[this.ids.length];
        for (int i = 0; i < this.ids.length; ++i) {
            this.equipment[i] = reader.readBoolean();
            this.ids[i] = reader.readSigned12();
            this.prices[i] = reader.readSigned12();
        }
    }

    /**
     * Items are looked up once on the first call and cached.
     */
    public final Item[] getItems() {
        if (this.items == null) {
            this.items = new Item[this.ids.length];
            for (int i = 0; i < this.items.length; ++i) {
                if (this.equipment[i]) {
                    this.items[i] = Registry.getInstance().getEquipmentItem(this.ids[i]);
                } else {
                    this.items[i] = Registry.getInstance().getBehavior(this.ids[i]);
                }
            }
        }
        return this.items;
    }

    public final int[] getPrices() {
        return this.prices;
    }

    public final void reset() {
        for (int i = 0; i < this.getItems().length; ++i) {
            this.getItems()[i].use();
        }
        ShopScreen2.getInstance().initScreen();
    }

    public final void run() {
        ShopScreen2.getInstance().setListener(this);
    }
}
