/*
 * Reads two optional action indices from the stream, which apply later resolves against a shared
 * action array. After that, finishPurchase runs the first resolved action and cancelPurchase runs
 * the second.
 */
package unnamed;

public abstract class ChainedElement extends ActionBase {
    private ActionBase first;
    private ActionBase second;
    private int firstIndex;
    private int secondIndex;

    public ChainedElement(BitReader reader) {
        // -1 marks an index that was absent from the stream, and an index stored as -1 is treated
        // the same way.
        this.firstIndex = -1;
        this.secondIndex = -1;
        if (reader.readBoolean()) {
            this.firstIndex = reader.readSigned12();
        }

        if (reader.readBoolean()) {
            this.secondIndex = reader.readSigned12();
        }

    }

    protected final void cancelPurchase() {
        if (this.second != null) {
            this.second.run();
        }

    }

    protected final void finishPurchase() {
        if (this.first != null) {
            this.first.run();
        }

    }

    /**
     * Resolves the indices into the shared action array. Until this runs, finishPurchase and
     * cancelPurchase do nothing.
     */
    public final void apply(ActionBase[] actions) {
        if (this.firstIndex != -1) {
            this.first = actions[this.firstIndex];
        }

        if (this.secondIndex != -1) {
            this.second = actions[this.secondIndex];
        }

    }
}
