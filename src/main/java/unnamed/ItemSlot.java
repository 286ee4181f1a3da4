package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * One good of the mystery shop: the hidden item (equipment or another item by id), its gold
 * price and the hint text shown in place of its name.
 */
public final class ItemSlot {
    private boolean isEquipment;
    private int itemId;
    private int price;
    private String description;
    private Item item;

    /**
     * Stream layout: equipment flag, 12-bit item id, 32-bit price, hint string.
     */
    public ItemSlot(BitReader reader) throws UnsupportedEncodingException {
        this.isEquipment = reader.readBoolean();
        this.itemId = reader.readSigned12();
        this.price = reader.readInt();
        this.description = reader.readString();
    }

    /**
     * Resolved on the first call, then reused.
     */
    public final Item getItem() {
        if (this.item == null) {
            if (this.isEquipment) {
                this.item = Registry.getInstance().getEquipmentItem(this.itemId);
            } else {
                this.item = Registry.getInstance().getBehavior(this.itemId);
            }
        }
        return this.item;
    }

    public final int getPrice() {
        return this.price;
    }

    public final Sprite getIcon() {
        return this.getItem().getIcon();
    }

    public final String getDescription() {
        return this.description;
    }

    /**
     * Takes the price from the backpack money and gives the item; a full backpack sends it to
     * the inventory.
     */
    public final Item takeItem() {
        Backpack.getInstance().setMoney(Backpack.getInstance().getMoney() - this.price);
        if (!Backpack.getInstance().addItem(this.getItem(), 1)) {
            Inventory.getInstance().addItem(this.getItem(), 1);
        }
        return this.getItem();
    }
}
