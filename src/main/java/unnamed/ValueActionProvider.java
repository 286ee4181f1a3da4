/*
 * Reads a value after the base fields; each getNode returns a new MatchCopy holding it.
 */
package unnamed;

public final class ValueActionProvider extends IndexedActionBase {

	private int value;

	public ValueActionProvider(BitReader reader) {
		super(reader);
		value = reader.readSigned12();
	}

	public final Callback getNode(Unit unit) {
		return new MatchCopy(unit, value);
	}

}
