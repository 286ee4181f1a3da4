/*
 * Holds map objects read as a 12-bit count followed by that many objects, and calls deactivate or
 * activate on every one of them.
 */
package unnamed;

/**
 * Item group: a collection of MapObjects with batch operations (update, refresh, check empty).
 */
public final class ItemGroup {

    private MapObject[] items;

    public ItemGroup(BitReader reader) {
        this.items = new MapObject[reader.readSigned12()];

        for (int i = 0; i < this.items.length; ++i) {
            this.items[i] = new MapObject(reader);
        }

    }

    public final MapObject[] getItems() {
        return this.items;
    }

    public final void updateAll() {
        for (int i = 0; i < this.items.length; ++i) {
            this.items[i].deactivate();
        }

    }

    public final void refreshAll() {
        for (int i = 0; i < this.items.length; ++i) {
            this.items[i].activate();
        }

    }

    /**
     * True when no object's sprite has HP above zero, and also true when the group has no objects.
     */
    public final boolean isEmpty() {
        boolean empty = true;

        // The loop stops at the first sprite still alive.
        for (int i = 0; empty && i < this.items.length; ++i) {
            if (this.items[i].getSprite().getHp() > 0) {
                empty = false;
            }
        }

        return empty;
    }

}
