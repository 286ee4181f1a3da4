/*
 * Supplies NodePool with new Scroller nodes, each built around the combatant passed to the
 * constructor.
 */
package unnamed;

final class PanelFactory extends NodePool {
    private final Combatant context;

    PanelFactory(Combatant combatant) {
        this.context = combatant;
    }

    public final ListNode createNode() {
        return new Scroller(this.context);
    }
}
