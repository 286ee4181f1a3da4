/*
 * Base for inventory entries: subclasses set the protected fields and define use(), and only
 * getDescription may be overridden.
 */
package unnamed;

public abstract class Item {
    protected String name;
    protected String description;
    protected Sprite icon;
    protected int quantity;

    public final int getQuantity() {
        return this.quantity;
    }

    public final Sprite getIcon() {
        return this.icon;
    }

    public String getDescription() {
        return this.description;
    }

    public final String getName() {
        return this.name;
    }

    public abstract void use();
}
