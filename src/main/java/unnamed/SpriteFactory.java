/*
 * Slot binding read from a BitReader whose getNode makes a new WeightedRandomAction for the given
 * unit.
 */
package unnamed;

public final class SpriteFactory extends SlotBindingBase {
    public SpriteFactory(BitReader reader) {
        super(reader);
    }

    public final Callback getNode(Unit level) {
        return new WeightedRandomAction(level);
    }
}
