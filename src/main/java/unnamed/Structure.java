package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Usable item read from base.bin: name, 12-bit icon id and a 32-bit price, then the fields of the
 * subclass.
 */
public abstract class Structure extends Item {
    private int typeId;
    private int iconId;

    public Structure(int typeId, BitReader reader) throws UnsupportedEncodingException {
        this.typeId = typeId;
        this.name = reader.readString();
        this.iconId = reader.readSigned12();
        this.quantity = reader.readInt();
    }

    public final int getTypeId() {
        return this.typeId;
    }

    /**
     * True when the item can be used from the backpack or a quick slot.
     */
    public abstract boolean isWalkable();

    /**
     * Uses up one of this item from the backpack.
     */
    public void registerSelf() {
        Backpack.getInstance().removeItem(this, 1);
    }

    public void use() {
        this.icon = new Sprite(this.iconId);
        this.icon.load();
    }
}
