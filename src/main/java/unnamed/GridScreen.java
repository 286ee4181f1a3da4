package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GridScreen extends BoardView {
    private SaveCommand dialog = null;
    /**
     * Dialog position, applied in resetSelection.
     */
    private int width = 172;
    private int height = 139;

    public GridScreen(Sprite owner) {
        super(owner);
    }

    /**
     * The dialog is recreated on every call, after the resources load, and opened immediately.
     */
    public final void resetSelection() {
        super.loadResources();
        this.dialog = new SaveCommand(this);
        this.dialog.setPosition(this.width, this.height);
        this.dialog.open();
    }

    public final void paint3(Graphics graphics) {
        super.paint(graphics);//draw the cells
        // The dialog is painted over the cells only while isOpen returns false.
        if (!this.dialog.isOpen()) {
            this.dialog.paint(graphics);//draw the dialog box
        }

    }

    /**
     * While isOpen is false the dialog updates; otherwise the view is released.
     */
    public final void loadBoard() {
        if (!this.dialog.isOpen()) {
            this.dialog.update();
        } else {
            super.release();//当dialog打开，则view.release

        }

    }

    public final void handleKey(int keys) {
        // While isOpen is true, keys move the grid selection; otherwise they go to the dialog.
        if (this.dialog.isOpen()) {
            super.moveSelection(keys);
            // Fire, select or 5 on a non-empty cell hands its item, position and count to the
            // dialog and shows it. Empty cells are ignored.
            if ((keys & (KeyCodes.FIRE | KeyCodes.SELECT | KeyCodes.NUM5)) != 0) {
                if (this.cells[this.selectedRow][this.selectedCol] != null) {
                    this.dialog.setSource(this.cells[this.selectedRow][this.selectedCol].getItem());
                    this.dialog.setCursor(this.selectedRow, this.selectedCol);
                    this.dialog.setTarget(this.cells[this.selectedRow][this.selectedCol].getCount());
                    this.dialog.show();
                }

            } else {
                // Back is passed to the inventory, then the grid is repainted.
                if ((keys & KeyCodes.BACK) != 0) {
                    Inventory.getInstance().handleCommand(keys);
                    this.invalidate(false);
                }

            }
        } else {
            this.dialog.handleKey(keys);
        }
    }

    public final void handlePointer(int keys) {
        if (!this.dialog.isOpen()) {
            this.dialog.handlePointer(keys);
        }

    }
}
