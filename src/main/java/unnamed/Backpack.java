/*
 * A 5×6 grid inventory, kept as a lazily built singleton, whose usable rows follow the life count
 * held by GameState2. addItem, removeItem and removeItemAt change grid cells: equipment takes one
 * cell per piece, while other items stack in cells of at most 99. The three quick slots hold the
 * same Slot objects as the grid, so removal zeroes a slot's count before emptying its cell, and
 * getQuickSlot then drops it. save and load use one field order: money, every cell, quick slot
 * coordinates, then a closing string.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class Backpack implements Saveable {
  /**
   * Cells in row-major order; a null cell is empty, and addItem only fills an empty cell whose
   * slotEnabled entry is true.
   */
  private Slot[][] slots = new Slot[5][6];
  /**
   * Row i is enabled once i is below the life count; initSlots only ever sets entries to true.
   */
  private boolean[][] slotEnabled = new boolean[5][6];
  private int money;

  private static Backpack instance;

  public Backpack() {
    initSlots();
  }

  /**
   * After clear, the next call builds a fresh, empty backpack.
   */
  public static Backpack getInstance() {
    if (instance == null)
      instance = new Backpack();
    return instance;
  }

  public static void clear() {
    if (instance != null) {
      instance.slots = null;
      instance = null;
    }
  }

  /** 快捷栏 */
  private Slot[] sc_slots = new Slot[3];

  /**
   * Stores the grid's Slot object itself, so later count changes on cell (x, y) show in quick slot
   * i; an empty cell stores null.
   */
  public final void setQuickSlot(int i, int x, int y) {
    sc_slots[i] = slots[x][y];
  }

  /**
   * removeItem and removeItemAt set a slot's count to 0 before emptying its cell, so a quick slot
   * still holding that Slot is turned into null here.
   */
  public final Slot getQuickSlot(int i) {
    if (sc_slots[i] != null && sc_slots[i].getIndex() == 0) {
      sc_slots[i] = null; // 如果数量为0就清空下
    }
    return sc_slots[i];
  }

  /**
   * Enables every column of rows 0 to lives−1; with 2 lives, rows 0 and 1 are usable.
   */
  public final void initSlots() {
    // 只初始化所有可用的牌的背包空间
    int l = GameState2.getInstance().getLives();
    for (int i = 0; i < l; i++)
      for (int j = 0; j < slotEnabled[i].length; j++)
        slotEnabled[i][j] = true;
  }

  public final boolean canExpand() {
    return GameState2.getInstance().getLives() < slotEnabled.length;
  }

  /**
   * Raises the life count, then enables the new row, then saves, so saving runs after both
   * changes.
   */
  public final void expand() {
    GameState2.getInstance().setLives(GameState2.getInstance().getLives() + 1);
    initSlots();
    SaveManager.getInstance().savePrimary();
  }

  public final boolean[][] getSlotEnabled() {
    return slotEnabled;
  }

  public final Slot[][] getSlots() {
    return slots;
  }

  public final int getMoney() {
    return money;
  }

  public final void setMoney(int money) {
    this.money = money;
  }

  public final boolean addItem(Item o, int n) {
    if (o instanceof Equipment) {
      int count = 0; // 所有空槽位配额
      // Counts enabled empty cells but stops at n, so count equals n only when every piece fits.
      // With 3 free cells and n = 5, count ends at 3 and nothing is added; with n = 0 the check
      // passes and true is returned.
      for (int i = 0; count < n && i < slots.length; i++) {
        for (int j = 0; count < n && j < slots[i].length; j++) {
          if (slots[i][j] == null && slotEnabled[i][j]) {
            count++; // 有空位则工配额增加
          }
        }
      }

      if (count == n) { // 配额足够则执行添加操作
        for (int i = 0; count > 0 && i < slots.length;i++) {
          for (int j = 0; count > 0 && j < slots[i].length; j++) {
            if (slots[i][j] == null && slotEnabled[i][j]) {
              slots[i][j] = new Slot(o, 1);
              count--;
            }
          }
        }
        return true;
      }

      return false;
    }

    // 普通道具
    // 1. 找到第一个同类且叠加后数量不超过 99 的槽位作为添加目标
    int mi = -1;
    int mj = -1;
    // Finds the first cell, row by row, with the same owner object whose count plus n stays within
    // 99. A stack of 95 with n = 5 gives 100 and is skipped. Both loop conditions stop once mi and
    // mj are set.
    for (int i = 0; mi == -1 && i < slots.length; i++) {
      for (int j = 0; mj == -1 && j < slots[i].length; j++) {
        if (slots[i][j] != null
            && slots[i][j].getOwner() == o
            && slots[i][j].getIndex() + n <= 99) {
          mi = i;
          mj = j;
        }
      }
    }

    // 2. 找到目标后直接修改槽位数量
    if (mi != -1 && mj != -1) { // 存在目标可以添加
      // A Structure owner reports this one cell's new count to SlotManager, not its total over the
      // grid.
      slots[mi][mj].setIndex(slots[mi][mj].getIndex() + n);
      if (o instanceof Structure)
        SlotManager.getInstance().updateSlots((Structure) o, slots[mi][mj].getIndex());
      return true;
    }

    // 3. 再找到第一个空槽位
    for (int i = 0; mi == -1 && i < slots.length; i++) {
      for (int j = 0; mj == -1 && j < slots[i].length; j++) {
        if (slots[i][j] == null && slotEnabled[i][j]) {
          // 找到目标
          mi = i;
          mj = j;
        }
      }
    }

    // 4. 如果确认有一个空槽位则直接初始化一个添加
    if (mi != -1 && mj != -1) {
      slots[mi][mj] = new Slot(o, n);
      if (o instanceof Structure)
        SlotManager.getInstance().updateSlots((Structure) o, slots[mi][mj].getIndex());
      return true;
    }

    // No stack could take n and no enabled cell is empty; the grid is unchanged.
    return false;
  }

  public final boolean removeItem(Item o, int n) {
    int total = 0;

    // Totals first, so a request larger than what is held fails before any cell changes.
    for (int i = 0; i < slots.length; i++)
      for (int j = 0; j < slots[i].length; j++)
        if (slots[i][j] != null && slots[i][j].getOwner() == o)
          total += slots[i][j].getIndex();

    // 道具总数量不足不执行移除
    if (total < n)
      return false;

    // 1. 从第一个槽位开始
    int needed = n;
    // Takes from cells in row-major order. With cells of 10 and 5 and n = 12, the first is emptied
    // (needed becomes 2) and the second drops to 3. The break ends only the inner loop; later
    // matching cells see needed 0 and keep their count.
    for (int i = 0; i < slots.length; i++) {
      for (int j = 0; j < slots[i].length; j++) {
        if (slots[i][j] != null && slots[i][j].getOwner() == o) {
          if (slots[i][j].getIndex() > needed) { // 当前这个格子数量比需求大，直接减掉后跳出
            slots[i][j].setIndex(slots[i][j].getIndex() - needed);
            needed = 0;
            break;
          }
          needed -= slots[i][j].getIndex(); // 直接减掉当前全部数量
          // Zeroing before clearing the cell lets quick slots that still hold this Slot drop it in
          // getQuickSlot.
          slots[i][j].setIndex(0);
          slots[i][j] = null;
        }
      }
    }

    // SlotManager gets the remaining total, 3 in the example above.
    if (o instanceof Structure)
      SlotManager.getInstance().updateSlots((Structure) o, total - n);

    return true;
  }

  /**
   * Works on one cell and does not notify SlotManager. It returns false, leaving the cell as is,
   * when the cell holds another owner or fewer than n.
   */
  public final boolean removeItemAt(int i, int j, Item o, int n) {
    if (slots[i][j] != null && slots[i][j].getOwner() == o) {
      if (slots[i][j].getIndex() > n) { // 当前这个格子数量比需求大，直接减掉后跳出
        slots[i][j].setIndex(slots[i][j].getIndex() - n);
        return true;
      }
      if (slots[i][j].getIndex() == n) {
        slots[i][j].setIndex(0);
        slots[i][j] = null;
        return true;
      }
    }

    return false;
  }

  public final int countItem(Item o) {
    int count = 0;

    for (int i = 0; i < slots.length; i++)
      for (int j = 0; j < slots[i].length; j++)
        if (slots[i][j] != null && slots[i][j].getOwner() == o)
          count += slots[i][j].getIndex();

    return count;
  }

  /**
   * Returns the grid's own Slot objects for equipment whose slot type equals m, in row-major
   * order.
   */
  public final Slot[] getItemsByType(byte m) {
    Vector vector = new Vector();
    for (int i = 0; i < slots.length; i++)
      for (int j = 0; j < slots[i].length; j++)
        if (slots[i][j] != null
            && slots[i][j].getOwner() instanceof Equipment
            && ((Equipment) slots[i][j].getOwner()).getSlotType() == m)
          vector.addElement(slots[i][j]);

    Slot[] r = new Slot[vector.size()];
    for (int i = 0; i < r.length; i++)
      r[i] = (Slot) vector.elementAt(i);

    return r;
  }

  @Override
  public final void save(DataOutputStream ds) throws IOException {
    ds.writeInt(money);

    // An empty cell writes false. A filled cell writes true, a Structure flag, a short id (the
    // type id for Structure, the equipment id otherwise) and its count as one byte, enough for
    // stacks capped at 99.
    for (int i = 0; i < slots.length; i++) {
      for (int j = 0; j < slots[i].length; j++) {
        if (slots[i][j] != null) {
          ds.writeBoolean(true); // 标记该槽存在道具
          ds.writeBoolean(slots[i][j].getOwner() instanceof Structure); // 标记道具类型
          if (slots[i][j].getOwner() instanceof Structure)
            ds.writeShort(((Structure) slots[i][j].getOwner()).getTypeId());
          else
            ds.writeShort(((Equipment) slots[i][j].getOwner()).getId());
          ds.writeByte(slots[i][j].getIndex());
        } else
          ds.writeBoolean(false);
      }
    }

    // getQuickSlot runs first, so quick slots at count 0 are written as absent. A present one is
    // saved as the coordinates of the grid cell holding the same object.
    for (int i = 0; i < sc_slots.length; i++) {
      if (getQuickSlot(i) != null) {
        ds.writeBoolean(true); // 标记快捷槽存在道具
        int x = -1;
        int y = -1;
        for (int j = 0; x == -1 && j < slots.length; j++)
          for (int k = 0; y == -1 && k < slots[j].length; k++)
            if (slots[j][k] == sc_slots[i]) {
              x = j;
              y = k;
            }
        // 保存坐标
        ds.writeByte(x);
        ds.writeByte(y);
      } else
        ds.writeBoolean(false); // 标记快捷槽不存在道具
    }
    // A fixed closing string that load reads back and discards.
    ds.writeUTF("背包存档读取成功");
  }

  @Override
  public final void load(DataInputStream ds) throws IOException {
    money = ds.readInt();
    // Rebuilds slotEnabled from the current life count before cells are filled.
    initSlots();

    Registry r = Registry.getInstance();

    for (int i = 0; i < slots.length; i++) {
      for (int j = 0; j < slots[i].length; j++) {
        // Mirrors save: the Structure flag decides whether the short id is looked up with
        // getBehavior or getEquipmentItem, and the byte count follows.
        if (ds.readBoolean()) {
          if (ds.readBoolean())
            slots[i][j] = new Slot(r.getBehavior(ds.readShort()), ds.readByte());
          else
            slots[i][j] = new Slot(r.getEquipmentItem(ds.readShort()), ds.readByte());
        }
      }
    }

    for (int i = 0; i < sc_slots.length; i++) { // 读取快捷栏
      if (ds.readBoolean()) {
        byte x = ds.readByte();
        byte y = ds.readByte();
        // Binds to the loaded cell's Slot object, restoring the shared reference that save stored
        // as coordinates.
        sc_slots[i] = slots[x][y]; // 绑定
      }
    }

    ds.readUTF();
  }

  /**
   * Returns one new slot per distinct owner holding the summed count of its grid slots; the grid's
   * slots are not changed.
   */
  public final Slot[] getStackableItems() {
    // Only ExtendedTextItem owners are gathered; cells holding 40 and 30 of one owner give a
    // single new slot of 70.
    Vector vector = new Vector();
    for (int i = 0; i < slots.length; i++) {
      for (int j = 0; j < slots[i].length; j++) {
        if (slots[i][j] != null && slots[i][j].getOwner() instanceof ExtendedTextItem) {
          boolean flag = false;
          for (int k = 0; flag == false && k < vector.size(); k++) {
            Slot n;
            if ((n = (Slot) vector.elementAt(k)).getOwner() == slots[i][j].getOwner()) { // 一类道具可以叠加
              flag = true;
              n.setIndex(n.getIndex() + slots[i][j].getIndex());
            }
          }

          if (!flag)
            vector.addElement(new Slot(slots[i][j].getOwner(), slots[i][j].getIndex()));
        }
      }
    }

    Slot[] r = new Slot[vector.size()];
    vector.copyInto(r);
    return r;
  }

  /**
   * Calls use() on the owner of every filled cell, so an owner spread over two cells is used
   * twice.
   */
  public final void tickItems() {
    // 逐个更新背包中的道具
    for (int i = 0; i < slots.length; i++) {
      for (int j = 0; j < slots[i].length; j++) {
        if (slots[i][j] != null)
          slots[i][j].getOwner().use();
      }
    }
  }
}
