/*
 * Reads a byte count of slot entries, each a Dimensions read with this as its owner. expand turns
 * each slot into an ItemStack of the node at the slot's index with the slot's count. It then hands
 * the stacks to the target node, which must be an ItemListBase.
 */
package unnamed;

public abstract class SlotBindingBase extends NodeExpander {

    private Dimensions[] slots;

    public SlotBindingBase(BitReader reader) {
        this.slots = new Dimensions[reader.readByte()];

        for (int i = 0; i < this.slots.length; ++i) {
            this.slots[i] = new Dimensions(this, reader);
        }

    }

    public final void expand(Callback node, Callback[] nodes) {
        ItemStack[] stacks = new ItemStack[this.slots.length];

        for (int i = 0; i < stacks.length; ++i) {
            stacks[i] = new ItemStack(nodes[Dimensions.getNodeIndex(this.slots[i])], Dimensions.getCount(this.slots[i]));
        }

        ((ItemListBase) node).setItems(stacks);
    }

}
