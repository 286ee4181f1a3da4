/*
 * A list whose items are read as Sprite2 objects. Running it starts every item and then attaches
 * the list to the EntryLayer singleton.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class Container extends ListBase {

    public Container(BitReader reader) throws UnsupportedEncodingException {

        super(reader);
    }

    protected final Object createItem(BitReader reader) {
        return new Sprite2(reader);
    }


    public final void run() {
        for(int i = 0; i < this.items.length; ++i) {
            ((Sprite2)this.items[i]).start();
        }

        EntryLayer.getInstance().attach(this);
    }
}
