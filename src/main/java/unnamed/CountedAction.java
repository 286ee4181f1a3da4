/*
 * Reads a 12-bit signed count after the base fields and builds a ChaseAction with it for a given
 * unit.
 */
package unnamed;

public final class CountedAction extends IndexedActionBase {

    public CountedAction(BitReader reader) {
        super(reader);
        this.count = reader.readSigned12();
    }

    public final Callback getNode(Unit unit) {
        return new ChaseAction(unit, this.count);
    }

    private int count;

}
