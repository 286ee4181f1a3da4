/*
 * Supplies NodePool with new SlidingSprite nodes, each built around the combatant passed to the
 * constructor.
 */
package unnamed;

final class DialogFactory extends NodePool {
    private final Combatant context;

    DialogFactory(Combatant combatant) {
        this.context = combatant;
    }

    public final ListNode createNode() {
        return new SlidingSprite(this.context);
    }
}
