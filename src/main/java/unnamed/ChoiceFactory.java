/*
 * Slot binding whose getNode builds a new SortedMenu for the unit on each call.
 */
package unnamed;

public final class ChoiceFactory extends SlotBindingBase {

	public ChoiceFactory(BitReader r) {
		super(r);
	}

	public final Callback getNode(Unit unit) {
		return new SortedMenu(unit);
	}
}
