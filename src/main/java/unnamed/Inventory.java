package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Inventory overlay holding six per-category item lists.
 */
public final class Inventory extends Overlay implements Saveable {
    /**
     * Created lazily on the first getInstance call. After destroy this is null again, so the next
     * getInstance builds a fresh, empty inventory.
     */
    private static Inventory instance;

    /**
     * Page bound to this overlay. While set, input, painting and updates are
     * forwarded to the menu or the panel, depending on the page's state.
     */
    private ConfirmPage scene;

    private GridScreen panel;

    private ActionMenu menu;

    /**
     * Six per-category item lists, indexed by category (0..5).
     * See Inventory.categoryOf for how items get filed by their type.
     */
    private Vector[] slots = new Vector[5 + 1];

    /**
     * Every category gets its own Vector up front, so getSlots and the lookup methods never meet a
     * null list.
     */
    public Inventory() {
        int i = 0;
        for (; i < slots.length; i++) {
            slots[i] = new Vector();
        }
    }

    public static Inventory getInstance() {
        if (instance == null) {
            instance = new Inventory();
        }
        return instance;
    }

    /**
     * Clears all slot vectors and drops the singleton reference.
     */
    public static void destroy() {
        // Only the singleton is cleared. A reference still held to the old instance has no slot
        // array afterwards.
        if (Inventory.instance != null) {
            for (int i = 0; i < Inventory.instance.slots.length; i++) {
                Inventory.instance.slots[i].removeAllElements();
            }
            Inventory.instance.slots = null;
            Inventory.instance = null;
        }
    }

    /**
     * Maps an item instance to its category index by runtime type:
     *   0 = Equipment of any other kind
     *   1 = Equipment with kind 0
     *   2 = Equipment with kind 1
     *   3 = Equipment with kind 2
     *   4 = HealEffect / EnergyItem
     *   5 = everything else
     *
     * @param item the item to categorize
     * @return category index in 0..5
     */
    private static int categoryOf(Item item) {
        if (item instanceof Equipment) {
            Equipment equipment = (Equipment) item;
            // The checks run in this order: kind 1 files under 2, kind 2 under 3, kind 0 under 1,
            // and any other kind under 0.
            if (equipment.getSlotType() == 1) return 2;
            if (equipment.getSlotType() == 2) return 3;
            if (equipment.getSlotType() == 0) return 1;
            return 0;
        }
        if (item instanceof HealEffect || item instanceof EnergyItem) return 4;
        return 5;
    }

    /**
     * Returns the live item list for the given category.
     *
     * @param category 0..5, see Inventory.categoryOf
     * @return the Vector holding Slot entries for that category
     */
    public final Vector getSlots(int category) {
        return slots[category];
    }

    /**
     * Adds count units of item under its derived category. If the item
     * already exists in that category, its slot count is increased;
     * otherwise a new Slot is appended.
     *
     * @param item  item to add
     * @param count how many units to add
     */
    public final void addItem(Item item, int count) {
        // The category comes from the item's type each time, so an item is always looked up in the
        // same list it was added to.
        Vector category = slots[categoryOf(item)];
        int match = -1;
        int size = category.size();
        // Matching is by identity (==), not equals, so two distinct but equal items get separate
        // slots. The loop stops at the first match.
        for (int i = 0; match == -1 && i < size; i++) {
            Slot slot = (Slot) category.elementAt(i);
            if (slot.getOwner() == item) {
                match = i;
            }
        }
        // A new slot starts at the given count. Count is not checked here, so zero or negative
        // values are stored as given.
        if (match == -1) {
            category.addElement(new Slot(item, count));
        } else {
            ((Slot) category.elementAt(match))
                    .setIndex(((Slot) category.elementAt(match)).getIndex()
                            + count);
        }
    }

    /**
     * Removes count units of item. If the slot's stored count is larger than
     * count, the count is decremented; if equal, the slot is removed; if less,
     * nothing happens and false is returned.
     *
     * @param item  item to remove
     * @param count how many units to remove
     * @return true if count was available and removed, false otherwise
     */
    public final boolean removeItem(Item item, int count) {
        Vector category = slots[categoryOf(item)];
        int match = -1;
        int size = category.size();
        for (int i = 0; match == -1 && i < size; i++) {
            Slot slot = (Slot) category.elementAt(i);
            if (slot.getOwner() == item) {
                match = i;
            }
        }
        // Absent items report false and leave the inventory unchanged.
        if (match == -1) return false;
        Slot slot = (Slot) category.elementAt(match);
        // Example: a stored count of 5 minus 3 leaves 2. Removing 5 drops the slot. Removing 6
        // returns false and changes nothing.
        if (slot.getIndex() < count) return false;
        if (slot.getIndex() == count) {
            category.removeElement(slot);
        } else {
            slot.setIndex(slot.getIndex() - count);
        }
        return true;
    }

    /**
     * Returns the current count of item, or 0 if absent.
     *
     * @param item the item to look up
     * @return stored count, or 0 when the item is not present
     */
    public final int getCount(Item item) {
        Vector category = slots[categoryOf(item)];
        int match = -1;
        int size = category.size();
        for (int i = 0; match == -1 && i < size; i++) {
            Slot slot = (Slot) category.elementAt(i);
            if (slot.getOwner() == item) {
                match = i;
            }
        }
        if (match == -1) return 0;
        return ((Slot) category.elementAt(match)).getIndex();
    }

    /**
     * Collects every entry in category 5 whose owner is a ExtendedTextItem.
     *
     * @return snapshot array of matching Slot entries; may be empty
     */
    public final Slot[] getSpecialEntries() {
        // Only category 5 is scanned. The returned array is new, but its Slot objects are the live
        // ones, so changing them changes the inventory.
        Vector specialCat = slots[5];
        Vector treasureOnly = new Vector();
        for (int i = 0; i < specialCat.size(); i++) {
            if (((Slot) specialCat.elementAt(i)).getOwner() instanceof ExtendedTextItem) {
                treasureOnly.addElement(specialCat.elementAt(i));
            }
        }
        Slot[] result = new Slot[treasureOnly.size()];
        treasureOnly.copyInto(result);
        return result;
    }

    /**
     * Binds (or clears) the page this overlay forwards to.
     *
     * @param scene the page to bind, or null to detach
     */
    public final void setScene(ConfirmPage scene) {
        this.scene = scene;
    }

    /**
     * Creates the panel and the menu, then calls use() on every stored item.
     */
    public final void init() {
        // Each call builds a new panel and menu and calls use() on every stored item again.
        panel = new GridScreen(new Sprite(521));
        panel.init();
        menu = new ActionMenu();
        menu.init();
        for (int i = 0; i < slots.length; i++) {
            // The size is taken once per category, so entries appended to that same list during
            // use() are not visited in this pass.
            int size = slots[i].size();
            for (int j = 0; j < size; j++) {
                ((Slot) slots[i].elementAt(j)).getOwner().use();
            }
        }
    }

    /**
     * @return true if a page is currently bound.
     */
    public final boolean isActive() {
        if (scene != null) {
            return true;
        }
        return false;
    }

    /**
     * Routes a pressed key to the panel or the menu while a page is bound.
     */
    public final void onKeyPressed(int keyMask) {
        if (isActive()) {
            // An inactive page sends input to the menu. An active page sends it to the panel.
            if (!scene.isActive()) {
                menu.onKeyPressed(keyMask);
            } else {
                panel.handleKey(keyMask);
            }
        }
    }

    /**
     * Routes a released key to the panel or the menu while a page is bound.
     */
    public final void onKeyReleased(int keyMask) {
        if (isActive()) {
            if (!scene.isActive()) {
                menu.onKeyReleased(keyMask);
            } else {
                panel.handleKeyRelease(keyMask);
            }
        }
    }

    /**
     * BACK detaches the bound page and closes it.
     *
     * @param keyMask bitmask composed from Keys constants
     */
    public final void handleCommand(int keyMask) {
        // Expects a page to be bound when BACK arrives. The field is cleared before
        // refreshTarget(), so isActive already reports false while the next node runs.
        if ((keyMask & Keys.KEY_BACK) != 0) {
            ConfirmPage closing = this.scene;
            this.scene = null;
            closing.refreshTarget();
        }
    }

    /**
     * Paints the overlay, then the menu or the panel while a page is bound.
     */
    public final void paint(Graphics g) {
        // The overlay's own painting happens even with no page bound. Only the menu/panel
        // delegation depends on the page.
        super.paint(g);
        if (isActive()) {
            if (!scene.isActive()) {
                menu.paint(g);
            } else {
                panel.paintWithDialog(g);
            }
        }
    }

    /**
     * Per-frame update, only while a page is bound.
     */
    public final void onEnter() {
        if (isActive()) {
            // Unlike paint, the superclass update is skipped entirely while no page is bound.
            super.onEnter();
            if (!scene.isActive()) {
                menu.update();
            } else {
                panel.update();
            }
        }
    }

    /**
     * Writes the six category lists. For each category writes an int count
     * followed by per-slot entries: a boolean kind flag (true=Structure,
     * else Equipment), a short id, and an int slot count. Ends with a UTF
     * marker string.
     */
    public final void save(DataOutputStream out) throws IOException {
        // Categories are written in index order 0..5. load reads them back in the same order, so
        // the two loops must stay in step.
        for (int category = 0; category < this.slots.length; category++) {
            out.writeInt(this.slots[category].size());
            for (int slotIx = 0; slotIx < this.slots[category].size(); slotIx++) {
                Slot slot = (Slot) this.slots[category].elementAt(slotIx);
                if (slot.getOwner() instanceof Structure) {
                    out.writeBoolean(true);
                    out.writeShort(((Structure) slot.getOwner()).getTypeId());
                } else {
                    out.writeBoolean(false);
                    out.writeShort(((Equipment) slot.getOwner()).getId());
                }
                // The count comes after the kind flag and id. load reads the fields in this order.
                out.writeInt(slot.getIndex());
            }
        }
        // Marker written last. load reads it and discards it without comparing it.
        out.writeUTF("\u5b58\u7269\u7cfb\u7edf\u5b58\u6863\u8bfb\u53d6\u6210\u529f");
    }

    /**
     * Reads the six category lists written by save(), resolving ids through
     * the Registry, and skips the trailing UTF marker string.
     */
    public final void load(DataInputStream in) throws IOException {
        // Entries are appended to the existing lists, which are not cleared first. Each entry
        // stays in the category it was saved under and is not re-sorted through categoryOf.
        for (int category = 0; category < this.slots.length; category++) {
            // Each category is preceded by its entry count. Zero means the category is empty.
            int slotCount = in.readInt();
            for (int i = 0; i < slotCount; i++) {
                if (in.readBoolean()) {
                    short id = in.readShort();
                    Structure structure = Registry.getInstance().getBehavior(id);
                    this.slots[category].addElement(new Slot(structure, in.readInt()));
                } else {
                    short id = in.readShort();
                    Equipment equipment = Registry.getInstance().getEquipmentItem(id);
                    this.slots[category].addElement(new Slot(equipment, in.readInt()));
                }
            }
        }
        in.readUTF();
    }
}
