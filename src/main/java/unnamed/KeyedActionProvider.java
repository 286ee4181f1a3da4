/*
 * Reads a key after the base fields; each getNode returns a new RepeatMover holding it.
 */
package unnamed;

public final class KeyedActionProvider extends IndexedActionBase {

	private int key;

	public KeyedActionProvider(BitReader reader) {
		super(reader);
		key = reader.readSigned12();
	}

	public final Callback getNode(Unit unit) {
		return new RepeatMover(unit, key);
	}

}
