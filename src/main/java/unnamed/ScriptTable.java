package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * The mystery shop the map's hotkey opens: a 12-bit NPC index whose state picks the shop, then a
 * byte count of shops, one per state.
 */
public final class ScriptTable {
    private int actorIndex;
    private ShopPage[] entries;

    public ScriptTable(BitReader reader) throws UnsupportedEncodingException {
        this.actorIndex = reader.readSigned12();
        this.entries = new ShopPage[reader.readByte()];
        for (int i = 0; i < this.entries.length; i++)
            this.entries[i] = new ShopPage(reader);
    }

    public final int currentIndex() {
        return this.actorIndex;
    }

    public final ShopPage getEntry(int state) {
        return this.entries[state];
    }
}
