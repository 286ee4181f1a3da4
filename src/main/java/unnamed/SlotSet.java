/*
 * Each getter reads an index from indices at position 2, 3 or 4 and returns the widget at that
 * index in slots, so indices needs at least five entries.
 */
package unnamed;

/**
 * Slot set — extends Definition2 adding slot2, slot3 and slot4.
 */
public final class SlotSet extends Definition2 {

    public SlotSet(Widget[] slots, byte[] indices, Formula formula) {
        super(slots, indices, formula);
    }

    public final Widget getSlot2() {
        return this.slots[this.indices[2]];
    }

    public final Widget getSlot3() {
        return this.slots[this.indices[3]];
    }

    public final Widget getSlot4() {
        return this.slots[this.indices[4]];
    }

}
