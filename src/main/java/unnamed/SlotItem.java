/*
 * A Structure that reads one more byte, after the Structure's own fields, and keeps it as its slot
 * number.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public abstract class SlotItem
        extends Structure {
    private int slot;

    public SlotItem(int indexOffset, BitReader reader) throws UnsupportedEncodingException {
        super(indexOffset, reader);
        this.slot = reader.readByte();
    }

    public final int getSlot() {
        return this.slot;
    }
}
