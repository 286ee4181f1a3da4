/*
 * A TargetedNode holding indices into the crafting panel's recipe array. run makes this list the
 * panel's current recipe set, and reset calls use on every cell owner and on the output item of
 * each listed recipe.
 */
package unnamed;

public final class ItemIndexList
        extends TargetedNode {
    private int[] itemIndices;

    public ItemIndexList(BitReader reader) {
        super(reader);

        // A count byte comes first, then one readSigned12 value per index.
        this.itemIndices = new int[reader.readByte()];
        for (int i = 0; i < this.itemIndices.length; i++) {
            this.itemIndices[i] = reader.readSigned12();
        }
    }


    public final int[] getItemIndices() {
        return this.itemIndices;
    }


    public final void reset() {
        CraftPanel.getInstance().loadSprites();
        TimedItem[] items = CraftPanel.getInstance().getRecipes();


        for (int i = 0; i < this.itemIndices.length; i++) {
            for (int j = 0; j < items[this.itemIndices[i]].getCells().length; j++) {
                items[this.itemIndices[i]].getCells()[j].getOwner().use();
            }

            items[this.itemIndices[i]].getItem().use();
        }
    }


    public final void run() {
        CraftPanel.getInstance().setRecipeSet(this);
    }
}
