package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Storage withdraw view: lists what the inventory holds in all six categories. UP/DOWN pick an
 * entry, LEFT/RIGHT the count (1 to the stored count), FIRE moves that many into the backpack and
 * shows the result; BACK hands the key to the inventory, which ends the storage page.
 */
public final class ActionMenu {
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private Slot[] entries;
    private int selected;
    private int count;
    private int rowHeight = 20;
    private int visibleRows = 6;
    private int scrollOffset;
    private int panelWidth = 176;
    private int panelHeight = 204;
    private String titleText = "取出物品";
    private String emptyText = "空";
    private String successText = "取出成功!";
    private String failText = "背包已满，取出失败!";
    private ScrollingTextList messageBox;

    public final void init() {
        this.messageBox = new ScrollingTextList();
        this.messageBox.loadIcons();
        this.count = 1;
        loadEntries();
    }

    /**
     * Collects the entries of the six category lists in category order, keeping the selection
     * and the count within them.
     */
    private void loadEntries() {
        Vector all = new Vector();
        for (int i = 0; i < 6; i++) {
            Vector list = Inventory.getInstance().getSlots(i);
            for (int j = 0; j < list.size(); j++) {
                all.addElement(list.elementAt(j));
            }
        }
        this.entries = new Slot[all.size()];
        all.copyInto(this.entries);
        if (this.selected >= this.entries.length) {
            this.selected = this.entries.length > 0 ? this.entries.length - 1 : 0;
        }
        if (this.scrollOffset > this.selected) {
            this.scrollOffset = this.selected;
        }
        if (this.entries.length > 0 && this.count > this.entries[this.selected].getIndex()) {
            this.count = this.entries[this.selected].getIndex();
        }
    }

    /**
     * Moves count units of the selected entry; the inventory gives them up only after the
     * backpack took them.
     */
    private void withdraw() {
        Item item = this.entries[this.selected].getOwner();
        if (Backpack.getInstance().addItem(item, this.count)) {
            Inventory.getInstance().removeItem(item, this.count);
            this.messageBox.setText(this.successText);
        } else {
            this.messageBox.setText(this.failText);
        }
        this.messageBox.advanceState();
    }

    public final void onKeyPressed(int keys) {
        if (!this.messageBox.isConcealed()) {
            this.messageBox.handleKeyInput(keys);
        } else if ((keys & Keys.BACK) != 0) {
            Inventory.getInstance().handleCommand(keys);
        } else if (this.entries.length > 0) {
            if ((keys & (Keys.UP | Keys.UP_ALT)) != 0) {
                this.selected = this.selected == 0 ? this.entries.length - 1 : this.selected - 1;
                this.count = 1;
            } else if ((keys & (Keys.DOWN | Keys.DOWN_ALT)) != 0) {
                this.selected = this.selected == this.entries.length - 1 ? 0 : this.selected + 1;
                this.count = 1;
            } else if ((keys & (Keys.LEFT | Keys.LEFT_ALT)) != 0) {
                if (this.count > 1) {
                    this.count--;
                }
            } else if ((keys & (Keys.RIGHT | Keys.RIGHT_ALT)) != 0) {
                if (this.count < this.entries[this.selected].getIndex()) {
                    this.count++;
                }
            } else if ((keys & (Keys.FIRE | Keys.FIRE_ALT)) != 0) {
                withdraw();
            }
            if (this.selected < this.scrollOffset) {
                this.scrollOffset = this.selected;
            } else if (this.selected >= this.scrollOffset + this.visibleRows) {
                this.scrollOffset = this.selected - this.visibleRows + 1;
            }
        }
    }

    public final void onKeyReleased(int keys) {
    }

    /**
     * Per-frame update: rereads the stored entries and animates the result box.
     */
    public final void update() {
        loadEntries();
        if (!this.messageBox.isConcealed()) {
            this.messageBox.animate();
        }
    }

    /**
     * Title, then the rows with icon, name and stored count; the selected row shows the count to
     * take between arrows.
     */
    public final void paint(Graphics g) {
        int x = (Screen.width - this.panelWidth) / 2;
        int y = (Screen.height - this.panelHeight) / 2;
        g.setClip(0, 0, Screen.width, Screen.height);
        FrameDrawer.drawFrame(g, x, y, this.panelWidth, this.panelHeight, 1, 9072942, 6311189);
        g.setFont(this.font);
        g.setColor(0x00ffffff);
        g.drawString(this.titleText, x + this.panelWidth / 2, y + 6, Graphics.TOP | Graphics.HCENTER);
        if (this.entries.length == 0) {
            g.drawString(this.emptyText, x + this.panelWidth / 2, y + this.panelHeight / 2, Graphics.TOP | Graphics.HCENTER);
        }
        for (int row = 0; row < this.visibleRows && this.scrollOffset + row < this.entries.length; row++) {
            int i = this.scrollOffset + row;
            int rowY = y + 28 + this.rowHeight * row;
            if (i == this.selected) {
                FrameDrawer.drawFrame(g, x + 4, rowY - 1, this.panelWidth - 8, this.rowHeight, 1, 0x00ffe49d);
            }
            Item item = this.entries[i].getOwner();
            if (item.getIcon() != null) {
                item.getIcon().draw(g, x + 8, rowY, 0);
            }
            g.setClip(x, y, this.panelWidth, this.panelHeight);
            g.setColor(0x00ffffff);
            g.drawString(item.getName() + " x" + this.entries[i].getIndex(), x + 30, rowY + 2, Graphics.TOP | Graphics.LEFT);
            if (i == this.selected) {
                g.drawString("< " + this.count + " >", x + this.panelWidth - 8, rowY + 2, Graphics.TOP | Graphics.RIGHT);
            }
        }
        if (!this.messageBox.isConcealed()) {
            this.messageBox.paintWithLayout(g);
        }
    }
}
