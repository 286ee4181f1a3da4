package unnamed;

public final class SpriteFactory extends SlotBindingBase {
    public SpriteFactory(DataReader reader) {
        super(reader);
    }

    /**
     * Every call returns a new WeightedRandomAction for the given level.
     */
    public final Callback getNode(Level level) {
        return new WeightedRandomAction(level);
    }
}
