package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * A script node holding a list of entries read after its target: a count byte, then each entry
 * as createItem reads it.
 */
public abstract class ListBase extends TargetedNode {
    protected Object[] items;

    public ListBase(BitReader reader) throws UnsupportedEncodingException {
        super(reader);
        this.items = new Object[reader.readByte()];
        for (int i = 0; i < this.items.length; ++i) {
            this.items[i] = this.createItem(reader);
        }
    }

    protected abstract Object createItem(BitReader reader) throws UnsupportedEncodingException;

    public final Object[] getItems() {
        return this.items;
    }

    /**
     * Requests the resources of every entry that is a Behavior.
     */
    public void reset() {
        for (int i = 0; i < this.items.length; ++i) {
            if (this.items[i] instanceof Behavior) {
                ((Behavior) this.items[i]).reset();
            }
        }
    }
}
