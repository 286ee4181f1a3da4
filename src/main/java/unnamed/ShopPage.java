package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Script node opening the mystery shop with its goods; the target runs once the shop closes.
 */
public final class ShopPage extends TargetedNode {
    private ItemSlot[] products;

    /**
     * After the base fields: a count byte, then that many goods.
     */
    public ShopPage(BitReader reader) throws UnsupportedEncodingException {
        super(reader);
        this.products = new ItemSlot[reader.readByte()];
        for (int i = 0; i < this.products.length; i++) {
            this.products[i] = new ItemSlot(reader);
        }
    }

    public final ItemSlot[] getProducts() {
        return this.products;
    }

    public final void run() {
        ShopScreen3.getInstance().setShopPage(this);
    }

    /**
     * Loads the shop's images and requests the goods' resources.
     */
    public final void reset() {
        ShopScreen3.getInstance().loadImages();
        for (int i = 0; i < this.products.length; i++) {
            this.products[i].getItem().use();
        }
    }
}
