/*
 * Widget subclass that adds a protected finished flag for subclasses to set.
 */
package unnamed;

public abstract class ItemBase extends Widget {
    protected boolean finished;

    public ItemBase() {
    }

    public ItemBase(short[] bitmap) {
        super(bitmap);
    }
}
