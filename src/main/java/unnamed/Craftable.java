/*
 * Abstract base for recipes read from a stream: a count byte, then that many pairs of 12-bit id
 * and quantity. getCells turns the pairs into ItemCost entries on its first call. capResources
 * deducts each quantity times a multiplier, taking from Backpack first and from Inventory for any
 * shortfall.
 */
package unnamed;

/**
 * 这个类负责处理合成品。
 */
public abstract class Craftable {
    private ItemCost[] cells;
    private short[] ids;
    private short[] values;
    private int count;

    /**
     * 构造函数，从字节流创建物品。
     */
    public Craftable(BitReader reader) {
        count = reader.readByte();
        ids = new short[count];
        values = new short[count];
        for (int i=0; i < count; i++) {
            ids[i] = reader.readSigned12();
            values[i] = reader.readSigned12();
        }
    }

    /**
     * 返回数组物品。
     */
    public final ItemCost[] getCells() {
        if (cells == null) {
            cells = new ItemCost[count];
            // Ids are resolved through Registry only here, so Registry must be loaded before the
            // first getCells call.
            Registry reg = Registry.getInstance();
            for (int i=0; i < cells.length; i++) {
                cells[i] = new ItemCost(reg.getBehavior(ids[i]), values[i]);
            }
        }
        return cells;
    }

    /**
     * 消耗合成所需的资源。
     */
    protected final void capResources(int count) {
        int other_count;
        for (int i=0; i < this.getCells().length; i++) {
            other_count = Backpack.getInstance().countItem(this.getCells()[i].getOwner());
            if (other_count >= this.getCells()[i].getIndex() * count) {
                Backpack.getInstance().removeItem(this.getCells()[i].getOwner(),
                        this.getCells()[i].getIndex() * count);
            } else { // 如果背包材料不足，看看临时背包里是否有。
                // Example: quantity 3 and count 2 need 6. With 4 in the backpack and at least 2 in
                // Inventory, all 4 leave the backpack and 2 leave Inventory. If the two together
                // hold fewer than 6, that material is left untouched.
                int temp_other_count = Inventory.getInstance().getCount(this.getCells()[i].getOwner());
                if (other_count + temp_other_count >= this.getCells()[i].getIndex() * count) {
                    Backpack.getInstance().removeItem(this.getCells()[i].getOwner(),
                            other_count);
                    Inventory.getInstance().removeItem(this.getCells()[i].getOwner(),
                            this.getCells()[i].getIndex() * count - other_count);
                }
            }
        }
    }
}
