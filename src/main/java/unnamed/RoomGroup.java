/*
 * A node holding ids read as a count byte followed by readSigned12 values. Running it opens the
 * CraftScreen selection for this group. reset rebuilds the CraftScreen sprites, then calls use on
 * each step owner and on the target of every id's recipe.
 */
package unnamed;

public final class RoomGroup extends TargetedNode {
    private int[] roomIds;

    public RoomGroup() {
        // The no-argument form starts empty, so its reset only calls initSprites.
        this.roomIds = new int[0];
    }

    public RoomGroup(BitReader reader) {
        super(reader);
        this.roomIds = new int[reader.readByte()];
        for (int i = 0; i < this.roomIds.length; ++i) {
            this.roomIds[i] = reader.readSigned12();
        }
    }

    public final int[] getRoomIds() {
        return this.roomIds;
    }

    public final void run() {
        CraftScreen.getInstance().showSelection(this);
    }

    public final void reset() {
        CraftScreen.getInstance().initSprites();
        for (int i = 0; i < this.roomIds.length; ++i) {
            // 查询
            TimedAction recipe = CraftScreen.getInstance().getRecipe(this.roomIds[i]);
            for (int step = 0; step < recipe.getCells().length; ++step) {
                // 释放各步骤的目标
                recipe.getCells()[step].getOwner().use();
            }
            // 释放logic
            recipe.getTarget().use();
        }
    }
}
