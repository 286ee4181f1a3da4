/*
 * A grid view with a dialog on top. While the dialog is not finished it gets updates, painting and
 * keys; once it is finished, the grid ticks and handles selection. Pressing fire on a filled cell
 * loads the dialog with that cell's item and count and shows it. init must run first, because
 * dialog stays null until then.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GridScreen extends BoardView {
    private SaveCommand dialog = null;
    /**
     * Dialog position, applied in init.
     */
    private int width = 172;
    private int height = 139;

    public GridScreen(Sprite owner) {
        super(owner);
    }

    public final void init() {
        // Resources are loaded before the dialog is created, and the dialog's target size is set
        // before its own init.
        super.loadResources();
        this.dialog = new SaveCommand(this);
        this.dialog.setTargetSize(this.width, this.height);
        this.dialog.init();
    }

    public final void paintWithDialog(Graphics graphics) {
        super.paint(graphics);//draw the cells
        if (!this.dialog.isFinished()) {
            this.dialog.paint(graphics);//draw the dialog box
        }

    }

    /**
     * While isOpen is false the dialog updates; otherwise the view ticks.
     */
    public final void update() {
        if (!this.dialog.isFinished()) {
            this.dialog.update();
        } else {
            super.tick();//当dialog打开，则view.tick

        }

    }

    public final void handleKey(int keys) {
        if (this.dialog.isFinished()) {
            super.moveSelection(keys);
            if ((keys & (Keys.FIRE | Keys.SELECT | Keys.NUM5)) != 0) {
                if (this.cells[this.selectedRow][this.selectedCol] != null) {
                    this.dialog.setItem(this.cells[this.selectedRow][this.selectedCol].getOwner());
                    this.dialog.setCursor(this.selectedRow, this.selectedCol);
                    // The cell's getIndex value is passed as the maximum count.
                    this.dialog.setMaxCount(this.cells[this.selectedRow][this.selectedCol].getIndex());
                    this.dialog.show();
                }

            } else {
                // This branch is reached only when no fire key is pressed, and the grid is
                // invalidated after Inventory handles the back key.
                if ((keys & Keys.BACK) != 0) {
                    Inventory.getInstance().handleCommand(keys);
                    this.invalidate(false);
                }

            }
        } else {
            this.dialog.handleKey(keys);
        }
    }

    public final void handleKeyRelease(int keys) {
        if (!this.dialog.isFinished()) {
            this.dialog.handleKeyRelease(keys);
        }

    }
}
