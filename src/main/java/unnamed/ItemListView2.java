/*
 * A direction set whose effect is a DefaultCommand built from the inherited kind and component.
 */
package unnamed;

public final class ItemListView2 extends DirectionSet {
    public ItemListView2(BitReader reader) {
        super(reader);
    }

    public final Effect createEffect() {
        return new DefaultCommand(this.kind, this.component);
    }
}
