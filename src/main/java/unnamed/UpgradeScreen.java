/*
 * Shows the backpack as a 5 by 6 grid of item cells beside three quick-slot cells, with a money
 * counter and a header that offers more space. reset creates the sprites and widgets and must run
 * before the first render. render fixes screen positions once and reloads cells, quick slots and
 * money from Backpack whenever setActive has cleared itemsLoaded. onKey routes each key to the
 * layer on top: the discard dialog, then the item menu or its quick-slot submenu, then the message
 * box, and only then grid movement. release is the per-frame step, and it shows the success text
 * after a purchase.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UpgradeScreen
        extends WidgetGroup {
    /**
     * Draws the bordered frames of the grid cells, the quick slots and the info area.
     */
    private FrameDrawer panel = new FrameDrawer();
    /**
     * Blinking frame around the selected cell, drawn and ticked only while the screen is visible.
     */
    private Blinker cursor = new Blinker();
    private ListMenu menu;
    /**
     * While this dialog is not finished it takes every key and is painted over everything else.
     */
    private DiscardAction dialog;
    /**
     * Carries the upgrade offer, the backpack-full notice and the success text; while it is not
     * concealed, the grid gets no keys.
     */
    private ScrollingTextList messageBox;
    private Sprite emptyCellIcon;
    private Sprite header;
    private Sprite leftIcon;
    /**
     * Label sprites drawn over each quick-slot frame, built from slotIconIds in reset.
     */
    private Sprite[] slotIcons = new Sprite[3];
    private Sprite cornerIconA;
    private Sprite cornerIconB;
    private Sprite extraIcon;
    private short[] slotIconIds = new short[]{467, 468, 469};
    private Image cellDigitImage;
    private Image moneyDigitsImage;
    private DigitImage cellRenderer;
    private DigitImage moneyRenderer;
    /**
     * Full list, used for walkable Structure items: index 0 closes the menu, 1 opens the discard
     * dialog, 2 opens the quick-slot submenu and 3 uses the item.
     */
    private String[] menuItems = new String[]{"返回", "丢弃", "设置", "使用"};
    private String[] shortMenuItems = new String[]{"返回", "丢弃"};
    /**
     * The short list plus index 2, putting a piece of equipment on.
     */
    private String[] equipMenuItems = new String[]{"返回", "丢弃", "装备"};
    /**
     * Submenu shown while subMenuOpen is set: indices 1, 2 and 3 assign quick slots 1, 0 and 2,
     * and index 0 only closes it.
     */
    private String[] quickSlotMenuItems = new String[]{"\u8FD4\u56DE", "0\u952E\u4F7F\u7528",
            "*\u952E\u4F7F\u7528", "#\u952E\u4F7F\u7528"};
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Indexed [row][column] and replaced by the Backpack's array on each reload; a disabled cell
     * draws emptyCellIcon and blocks Right and Down moves into it.
     */
    private boolean[][] enabledCells = new boolean[5][6];
    /**
     * Indexed like enabledCells; null marks an empty cell, and a cell's getIndex value is drawn as
     * its number and used as the discard maximum.
     */
    private Slot[][] cells = new Slot[5][6];
    /**
     * Kept in submenu order: slots[0] holds quick slot 1, slots[1] holds slot 0 and slots[2] holds
     * slot 2.
     */
    private Slot[] slots = new Slot[3];
    private TextPager infoLabel;
    private int moneyAmount;
    /**
     * initialized guards the one-time position setup in render; itemsLoaded guards the Backpack
     * reload and is cleared by setActive.
     */
    private boolean initialized = false;
    private boolean itemsLoaded = false;

    /**
     * menuOpen routes keys to the item menu; subMenuOpen marks that the menu currently shows the
     * quick-slot list.
     */
    private boolean menuOpen;
    private int borderWidth = 1;
    private int cursorRow;
    private int cursorCol;
    private boolean subMenuOpen;


    /**
     * Top-left of the grid, set on the first render; with the sizes below, column c sits at gridX
     * + 20 * c and row r at gridY + 19 * r.
     */
    private int gridX;
    private int gridY;

    private int cellWidth = 18;
    private int cellHeight = 18;
    private int infoWidth = 140;
    private int infoHeight = 47;


    private int cellGapX = 21;
    private int cellGapY = 2;
    private int gridSpacingX = 2;
    private int gridSpacingY = 1;
    private int slotX;
    private int slotY;
    private int rightMargin = 11;
    private int topMargin = 18;
    private int slotSpacing = 6;
    private int headerX;
    private int headerY;
    private int headerGap = 4;
    private int infoX;
    private int infoY;
    private int leftMargin = 18;


    private int headerSpacing = 4;
    private int cornerAX;
    private int cornerAY;
    private int cornerBX;
    private int cornerBY;
    private int cornerMargin = 3;
    private int leftIconX;
    private int leftIconY;
    private int moneyDigitsX;
    private int moneyDigitsY;
    private int moneyDigitsGap = 3;
    private int leftOffset = 64;
    private int iconPadY = 3;
    private int slotIconOffsetX = 2;
    private int slotIconOffsetY = 1;
    private int infoPadding = 4;
    /**
     * Passed to the discard dialog's setTargetSize in reset.
     */
    private int dialogX = 172;
    private int dialogY = 139;

    private String discardLabel = "丢弃物品";

    /**
     * Product 5's description, shown as the offer while the backpack can still grow.
     */
    private String upgradeMessage = ShopCatalog.getProductDescription(5);
    private String upgradeSuccessText = "行囊升级成功!";
    /**
     * Set while the success text is up, so the next confirm, back or select key only moves the box
     * on and does not buy again.
     */
    private boolean messagePending;


    /**
     * The three sprites go to WidgetGroup; resetCursor starts the screen hidden, with the cursor
     * on cell (0, 0).
     */
    public UpgradeScreen() {

        super(new Sprite[]{new Sprite(539), new Sprite(546), new Sprite(509)});


        resetCursor();
    }

    /**
     * Must run before render, which reads the sizes of the header, left and corner icons and the
     * digit renderers created here.
     */
    public final void reset() {
        this.emptyCellIcon = new Sprite(451);
        this.header = new Sprite(492);
        this.leftIcon = new Sprite(449);
        this.cornerIconA = new Sprite(446);
        this.cornerIconB = new Sprite(447);
        this.extraIcon = new Sprite(454);
        this.emptyCellIcon.load();
        this.header.load();
        this.leftIcon.load();
        this.cornerIconA.load();

        this.cornerIconB.load();

        this.extraIcon.load();


        for (int slotIndex = 0; slotIndex < this.slotIcons.length; slotIndex++) {
            this.slotIcons[slotIndex] = new Sprite(this.slotIconIds[slotIndex]);
            this.slotIcons[slotIndex].load();
        }

        this.cellDigitImage = ImageCache.getInstance().getImage(0);
        this.moneyDigitsImage = ImageCache.getInstance().getImage(1);
        this.cellRenderer = new DigitImage(this.cellDigitImage);
        this.moneyRenderer = new DigitImage(this.moneyDigitsImage);
        // The pager gets the info box less infoPadding on each side, 140 - 8 by 47 - 8 pixels.
        this.infoLabel = new TextPager(this.font, this.infoWidth - (this.infoPadding << 1), this.infoHeight - (this.infoPadding << 1));
        this.infoLabel.setColor(16777215);
        this.messageBox = new ScrollingTextList();
        this.messageBox.loadIcons();
        this.menu = new ListMenu();
        // The menu starts on the full list, and opening it on a cell always sets a list again.
        this.menu.setItems(this.menuItems);
        this.dialog = new DiscardAction(this);
        this.dialog.init();
        this.dialog.setTargetSize(this.dialogX, this.dialogY);
        this.dialog.setMessage(this.discardLabel);
    }

    /**
     * Maps display order to Backpack quick slots 1, 0 and 2, matching submenu indices 1, 2 and 3.
     */
    private void loadSlotItems() {
        this.slots[0] = Backpack.getInstance().getQuickSlot(1);
        this.slots[1] = Backpack.getInstance().getQuickSlot(0);
        this.slots[2] = Backpack.getInstance().getQuickSlot(2);
    }

    /**
     * Puts the cursor on the first cell, closes the item menu and hides the screen, which also
     * stops the cursor frame and the info text from drawing.
     */
    private void resetCursor() {
        this.cursorRow = 0;
        this.cursorCol = 0;
        this.menuOpen = false;
        super.setVisible(false);
    }


    /**
     * Assigns the cursor cell only when it holds a walkable Structure; the quick-slot column is
     * reread either way.
     */
    private void assignQuickSlot(int slotNumber) {


        if (this.cells[this.cursorRow][this.cursorCol] != null) {
            if (((Structure) this.cells[this.cursorRow][this.cursorCol].getOwner()).isWalkable()) {


                Backpack.getInstance().setQuickSlot(slotNumber, this.cursorRow, this.cursorCol);
            }
        }


        loadSlotItems();
    }

    /**
     * Removes discardCount of the cursor cell's item through Backpack, then rereads the quick
     * slots so the column reflects the removal.
     */
    public final void discardItem(int discardCount) {
        Backpack.getInstance().removeItemAt(this.cursorRow, this.cursorCol, this.cells[this.cursorRow][this.cursorCol].getOwner(), discardCount);


        loadSlotItems();
    }

    public final void render(Graphics graphics, int originX, int originY) {
        // screen positions are computed once, on the first draw
        if (!this.initialized) {
            this.initialized = true;
            this.gridX = originX + this.cellGapX;
            this.gridY = originY + this.cellGapY;
            // The quick-slot column is right-aligned at page width minus one cell and rightMargin,
            // so a 176-pixel page puts it at originX + 147.
            this.slotX = originX + super.getPageWidth() - this.cellWidth - this.rightMargin;
            this.slotY = originY + this.topMargin;
            this.headerX = originX + (super.getPageWidth() - this.header.getWidth()) / 2;
            // The header sits under the five grid rows: each row takes 18 + 1 = 19 pixels, so its
            // top is gridY + 95 + 4 = gridY + 99.
            this.headerY = this.gridY + (this.cellHeight + this.gridSpacingY) * 5 +
                    this.headerGap;
            this.infoX = originX + this.leftMargin;
            this.infoY = this.headerY + this.header.getHeight() + this.headerSpacing;
            this.leftIconX = originX + this.leftOffset;
            this.leftIconY = this.infoY + this.infoHeight + this.iconPadY;
            // The money digits start right of leftIcon and are centred on its height.
            this.moneyDigitsX = this.leftIconX + this.leftIcon.getWidth() +
                    this.moneyDigitsGap;
            this.moneyDigitsY = this.leftIconY +
                    (this.leftIcon.getHeight() - this.moneyRenderer.getDigitHeight()) / 2;
            // The corner icons sit cornerMargin inside the page's bottom-left and bottom-right
            // corners.
            this.cornerAX = originX + this.cornerMargin - this.cornerIconA.getOffsetX();
            this.cornerAY = originY + super.getPageHeight() - this.cornerMargin - this.cornerIconA.getHeight();
            this.cornerBX = originX + super.getPageWidth() - this.cornerMargin - this.cornerIconB.getWidth();
            this.cornerBY = originY + super.getPageHeight() - this.cornerMargin - this.cornerIconB.getHeight();
        }

        // A reload resets the cursor to (0, 0) and hides the screen, rereads cells, enabled flags
        // and money, and fills the info text if the first cell holds an item.
        if (!this.itemsLoaded) {
            this.itemsLoaded = true;
            resetCursor();
            this.enabledCells = Backpack.getInstance().getSlotEnabled();
            this.cells = Backpack.getInstance().getSlots();
            this.moneyAmount = Backpack.getInstance().getMoney();
            if (this.cells[this.cursorRow][this.cursorCol] != null) {
                this.infoLabel.setText(this.cells[this.cursorRow][this.cursorCol].getOwner().getName() +
                        ":" + this.cells[this.cursorRow][this.cursorCol].getOwner().getDescription());
            }


            loadSlotItems();
        }

        for (int row = 0; row < 5; row++) {

            for (int col = 0; col < 6; col++) {
                // An enabled cell gets a frame; if it holds an item with an icon, the icon is
                // centred in the cell and its number is drawn at the cell's bottom-right point.
                if (this.enabledCells[row][col]) {

                    panel.drawFrame(graphics, this.gridX + (this.cellWidth + this.gridSpacingX) * col,
                            this.gridY + (this.cellHeight + this.gridSpacingY) * row,
                            this.cellWidth, this.cellHeight, this.borderWidth, 6311189, 9072942);


                    if (this.cells[row][col] != null) {
                        if (this.cells[row][col].getOwner().getIcon() != null) {
                            // Centring example: a 14-pixel icon in an 18-pixel cell is offset by
                            // (18 - 14) / 2 = 2 pixels.
                            this.cells[row][col].getOwner().getIcon().draw(graphics, this.gridX + (this.cellWidth - this.cells[row][col].getOwner().getIcon().getWidth()) / 2 +
                                            (this.cellWidth + this.gridSpacingX) * col,
                                    this.gridY + (this.cellHeight - this.cells[row][col].getOwner().getIcon().getHeight()) / 2 +
                                            (this.cellHeight + this.gridSpacingY) * row, 0);


                            this.cellRenderer.draw(graphics, this.gridX + this.cellWidth +
                                            (this.cellWidth + this.gridSpacingX) * col,
                                    this.gridY + this.cellHeight +
                                            (this.cellHeight + this.gridSpacingY) * row,
                                    this.cells[row][col].getIndex(), 40);
                        }
                    }


                } else {

                    // A disabled cell shows emptyCellIcon in place of a frame.
                    this.emptyCellIcon.draw(graphics, this.gridX + (this.cellWidth + this.gridSpacingX) * col,
                            this.gridY + (this.cellHeight + this.gridSpacingY) * row, 0);
                }
            }
        }


        if (super.isVisible()) {
            // The cursor frame is one border width larger on each side, so it is a 20-pixel square
            // starting one pixel up and left of the 18-pixel cell.
            this.cursor.drawFrame(graphics, this.gridX + (this.cellWidth + this.gridSpacingX) * this.cursorCol -
                            this.borderWidth,
                    this.gridY + (this.cellHeight + this.gridSpacingY) * this.cursorRow -
                            this.borderWidth,
                    this.cellWidth + (this.borderWidth << 1),
                    this.cellHeight + (this.borderWidth << 1),
                    this.borderWidth);
        }


        // Quick slots stack downward every 18 + 6 = 24 pixels, and each label sprite is drawn 2
        // pixels left of and 1 pixel above its frame.
        for (int slotIndex = 0; slotIndex < this.slots.length; slotIndex++) {
            panel.drawFrame(graphics, this.slotX, this.slotY + (this.cellHeight + this.slotSpacing) * slotIndex,
                    this.cellWidth, this.cellHeight, this.borderWidth, 6311189, 9072942);


            if (this.slots[slotIndex] != null &&
                    this.slots[slotIndex].getOwner().getIcon() != null) {
                this.slots[slotIndex].getOwner().getIcon().draw(graphics, this.slotX +
                                (this.cellWidth - this.slots[slotIndex].getOwner().getIcon().getWidth()) / 2,
                        this.slotY + (this.cellHeight - this.slots[slotIndex].getOwner().getIcon().getHeight()) / 2 +
                                (this.cellHeight + this.slotSpacing) * slotIndex, 0);
            }


            this.slotIcons[slotIndex].draw(graphics, this.slotX - this.slotIconOffsetX, this.slotY +
                    (this.cellHeight + this.slotSpacing) * slotIndex - this.slotIconOffsetY, 0);
        }


        this.header.draw(graphics, this.headerX, this.headerY, 0);
        // The info frame passes the two colours in the opposite order from the cell frames.
        panel.drawFrame(graphics, this.infoX, this.infoY, this.infoWidth, this.infoHeight, this.borderWidth,
                9072942, 6311189);


        // The item text shows only while the cursor is visible and its cell is not empty.
        if (super.isVisible() && this.cells[this.cursorRow][this.cursorCol] != null) {
            this.infoLabel.paint(graphics, this.infoX + this.infoPadding, this.infoY + this.infoPadding);
        }


        this.leftIcon.draw(graphics, this.leftIconX, this.leftIconY, 0);
        this.moneyRenderer.draw(graphics, this.moneyDigitsX, this.moneyDigitsY, this.moneyAmount, 20);
        this.cornerIconA.draw(graphics, this.cornerAX, this.cornerAY, 0);
        this.cornerIconB.draw(graphics, this.cornerBX, this.cornerBY, 0);


        if (this.menuOpen) {
            // The menu opens at the bottom-right corner of the selected cell.
            this.menu.drawMenu(graphics, this.gridX + (this.cellWidth + this.gridSpacingX) * this.cursorCol +
                            this.cellWidth, this.gridY + (this.cellHeight +
                            this.gridSpacingY) * this.cursorRow + this.cellHeight);
        }

        // The message box and the dialog are painted last so they cover the rest of the screen.
        if (!this.messageBox.isConcealed()) {
            this.messageBox.paintWithLayout(graphics);
        }
        if (!this.dialog.isFinished()) {
            this.dialog.paint(graphics);
        }
    }


    public final void onPointer(int pointerX, int pointerY) {
        // A tap counts only when no dialog, menu or message is up, and only inside the header's
        // bounds, edges included.
        if (this.dialog.isFinished() &&
                !this.menuOpen &&
                this.messageBox.isConcealed()) {
            if (pointerY >= this.headerY && pointerY <= this.headerY + this.header
                    .getHeight() && pointerX >= this.headerX && pointerX <= this.headerX + this.header
                    .getWidth()) {
                // A backpack that cannot grow gets the fixed full notice in place of the offer;
                // advanceState then starts the concealed box.
                if (!Backpack.getInstance().canExpand()) {


                    this.messageBox.setText("行囊已满，无法升级!");


                    this.messageBox.advanceState();
                } else {
                    this.messageBox.setText(this.upgradeMessage);
                    this.messageBox.advanceState();
                }
            }
        }
    }


    public final void onKey(int keyMask) {
        // Layers in priority order: an open discard dialog takes everything, then the item menu,
        // then an open message box, and only then the grid.
        if (this.dialog.isFinished()) {
            if (!this.menuOpen) {
                if (this.messageBox.isConcealed()) {


                    // Back resets the cursor, which hides this screen, and also hides the handler.
                    if ((keyMask & Keys.BACK) != 0) {
                        resetCursor();
                        super.getHandler().setVisible(false);
                    } else if ((keyMask & Keys.LEFT) != 0 ||
                            (keyMask & Keys.LEFT2) != 0) {

                        // Left wraps from column 0 to column 5 of the row above, and does nothing
                        // at (0, 0). Every move sets the info text to name:description, or to null
                        // for an empty cell.
                        if (this.cursorCol != 0) {
                            this.cursorCol--;

                            if (this.cells[this.cursorRow][this.cursorCol] != null) {
                                this.infoLabel.setText(this.cells[this.cursorRow][this.cursorCol]
                                        .getOwner().getName() +
                                        ":" + this.cells[this.cursorRow][this.cursorCol]
                                        .getOwner().getDescription());

                            } else {
                                this.infoLabel.setText(null);
                            }

                        } else if (this.cursorRow != 0) {


                            this.cursorRow--;
                            this.cursorCol = 5;

                            if (this.cells[this.cursorRow][this.cursorCol] != null) {
                                this.infoLabel.setText(this.cells[this.cursorRow][this.cursorCol]
                                        .getOwner().getName() +
                                        ":" + this.cells[this.cursorRow][this.cursorCol]
                                        .getOwner().getDescription());

                            } else {
                                this.infoLabel.setText(null);
                            }

                        }
                    } else if ((keyMask & Keys.RIGHT) != 0 ||
                            (keyMask & Keys.RIGHT2) != 0) {

                        // Right at column 5 wraps to the start of the next row only if that row
                        // exists and its first cell is enabled; otherwise the cursor stays.
                        if (this.cursorCol == 5) {

                            if (this.cursorRow != 4 &&
                                    this.enabledCells[this.cursorRow + 1][0]) {


                                this.cursorRow++;
                                this.cursorCol = 0;


                                if (this.cells[this.cursorRow][this.cursorCol] != null) {
                                    this.infoLabel.setText(this.cells[this.cursorRow][this.cursorCol]
                                            .getOwner().getName() +
                                            ":" + this.cells[this.cursorRow][this.cursorCol]
                                            .getOwner().getDescription());

                                } else {
                                    this.infoLabel.setText(null);
                                }

                            }
                        } else if (this.enabledCells[this.cursorRow][this.cursorCol + 1]) {
                            this.cursorCol++;


                            if (this.cells[this.cursorRow][this.cursorCol] != null) {
                                this.infoLabel.setText(this.cells[this.cursorRow][this.cursorCol]
                                        .getOwner().getName() +
                                        ":" + this.cells[this.cursorRow][this.cursorCol]
                                        .getOwner().getDescription());

                            } else {
                                this.infoLabel.setText(null);
                            }
                        }
                    } else if ((keyMask & Keys.UP) != 0 ||
                            (keyMask & Keys.UP2) != 0) {

                        // Up does not check enabledCells.
                        if (this.cursorRow != 0) {

                            this.cursorRow--;


                            if (this.cells[this.cursorRow][this.cursorCol] != null) {
                                this.infoLabel.setText(this.cells[this.cursorRow][this.cursorCol].getOwner()
                                        .getName() +
                                        ":" + this.cells[this.cursorRow][this.cursorCol]
                                        .getOwner().getDescription());

                            } else {

                                this.infoLabel.setText(null);
                            }
                        }
                    } else if ((keyMask & Keys.DOWN) != 0 ||
                            (keyMask & Keys.DOWN2) != 0) {

                        // Down needs a row below whose cell in the same column is enabled.
                        if (this.cursorRow != 4 &&
                                this.enabledCells[this.cursorRow + 1][this.cursorCol]) {


                            this.cursorRow++;

                            if (this.cells[this.cursorRow][this.cursorCol] != null) {
                                this.infoLabel.setText(this.cells[this.cursorRow][this.cursorCol].getOwner()
                                        .getName() +
                                        ":" + this.cells[this.cursorRow][this.cursorCol]
                                        .getOwner().getDescription());

                            } else {

                                this.infoLabel.setText(null);
                            }
                        }
                    } else if ((keyMask & Keys.SELECT2) != 0 ||
                            (keyMask & Keys.SELECT) != 0) {

                        // An empty cell opens no menu. Owners that are not walkable Structures get
                        // the short list, which lacks indices 2 and 3; equipment gets index 2 too.
                        if (this.cells[this.cursorRow][this.cursorCol] != null) {
                            this.menuOpen = true;


                            if (!(this.cells[this.cursorRow][this.cursorCol].getOwner() instanceof Structure) ||
                                    !((Structure) this.cells[this.cursorRow][this.cursorCol].getOwner()).isWalkable()) {


                                this.menu.setItems(this.cells[this.cursorRow][this.cursorCol].getOwner() instanceof Equipment ? this.equipMenuItems : this.shortMenuItems);
                                this.menu.resetSelection();

                            } else {
                                this.menu.setItems(this.menuItems);
                                this.menu.resetSelection();
                            }
                        }
                    } else if ((keyMask & Keys.UPGRADE) != 0) {


                        // This key makes the same choice as a header tap: the full notice when the
                        // backpack cannot grow, otherwise the offer.
                        if (!Backpack.getInstance().canExpand()) {


                            this.messageBox.setText("行囊已满，无法升级!");


                            this.messageBox.advanceState();
                        } else {
                            this.messageBox.setText(this.upgradeMessage);
                            this.messageBox.advanceState();
                        }
                    }
                } else if (this.messageBox.isOpen()) {


                    // The box scrolls on every key before the key is checked for closing or
                    // confirming.
                    this.messageBox.scrollByKey(keyMask);


                    if (this.messagePending) {
                        // With the success text up, any of these four keys moves the box on and
                        // clears the flag, so Confirm here never buys.
                        if ((keyMask & (Keys.CONFIRM | Keys.BACK | Keys.SELECT |
                                Keys.SELECT2)) != 0) {
                            this.messagePending = false;


                            this.messageBox.advanceState();
                        }

                    } else if ((keyMask & Keys.CONFIRM) != 0) {
                        // canExpand is checked again because the box may be showing the full
                        // notice; in that case Confirm only moves the box on, as it does after a
                        // failed purchase.
                        if (Backpack.getInstance().canExpand()) {


                            // Buys catalog product 5 through the platform. On success the backpack
                            // grows and enabledCells is reread, so new cells draw at once.
                            // setClosed(true) lets release() show the success text once the box
                            // has closed.
                            if (PlatformBridge.getInstance().connect(
                                    ShopCatalog.getProductName(5),
                                    ShopCatalog.getProductDescription(5),
                                    ShopCatalog.getProductValue(5),
                                    ShopCatalog.getProductId(5),
                                    ShopCatalog.getProductCost(5))) {
                                Backpack.getInstance().expand();
                                this.enabledCells = Backpack.getInstance().getSlotEnabled();
                                this.messageBox.setClosed(true);

                                if (!this.messageBox.isConcealed()) {
                                    this.messageBox.advanceState();
                                }
                            } else if (!this.messageBox.isConcealed()) {
                                this.messageBox.advanceState();
                            }
                        } else if (!this.messageBox.isConcealed()) {
                            this.messageBox.advanceState();
                        }
                    } else if ((keyMask & Keys.BACK) != 0 &&
                            !this.messageBox.isConcealed()) {
                        // Back moves the box on without buying.
                        this.messageBox.advanceState();
                    }
                }
            } else {
                // The menu handles the key first, so the selected index read below already
                // reflects this key.
                this.menu.handleKey(keyMask);


                if (this.subMenuOpen) {
                    if ((keyMask & (Keys.SELECT2 | Keys.SELECT)) != 0) {
                        // Submenu indices 1, 2 and 3 assign quick slots 1, 0 and 2, and index 0
                        // assigns nothing; any select then restores the full list and closes both
                        // menus.
                        if (this.menu.getSelectedIndex() == 1) {
                            assignQuickSlot(1);


                        } else if (this.menu.getSelectedIndex() == 2) {
                            assignQuickSlot(0);
                        } else if (this.menu.getSelectedIndex() == 3) {
                            assignQuickSlot(2);
                        }


                        this.menu.setItems(this.menuItems);
                        this.menu.resetSelection();
                        this.subMenuOpen = false;
                        this.menuOpen = false;
                    }
                } else if ((keyMask & (Keys.SELECT2 | Keys.SELECT)) != 0) {

                    // Index 0 closes the menu.
                    if (this.menu.getSelectedIndex() == 0) {
                        this.menuOpen = false;
                        this.menu.resetSelection();
                    } else if (this.menu.getSelectedIndex() == 1) {
                        if (this.dialog.isFinished()) {


                            // The discard dialog allows up to the cell's getIndex value, and once
                            // shown it takes the keys until it finishes.
                            this.dialog.setMaxCount(this.cells[this.cursorRow][this.cursorCol].getIndex());
                            this.dialog.show();
                        }

                        this.menuOpen = false;
                        this.menu.resetSelection();
                    } else if (this.menu.getSelectedIndex() == 2
                            && this.cells[this.cursorRow][this.cursorCol].getOwner() instanceof Equipment) {
                        // The piece leaves its cell for the hero, and the piece it replaces goes
                        // back into the bag.
                        Equipment piece = (Equipment) this.cells[this.cursorRow][this.cursorCol].getOwner();
                        Backpack.getInstance().removeItemAt(this.cursorRow, this.cursorCol, piece, 1);
                        Equipment old = ActorManager.getInstance().getHero().equip(piece);
                        if (old != null) {
                            Backpack.getInstance().addItem(old, 1);
                        }
                        this.menuOpen = false;
                        this.menu.resetSelection();
                    } else if (this.menu.getSelectedIndex() == 2) {
                        // In the full list for a walkable Structure, index 2 swaps in the
                        // quick-slot submenu and keeps the menu open.
                        this.menu.setItems(this.quickSlotMenuItems);
                        this.subMenuOpen = true;
                        this.menu.resetSelection();
                    } else if (this.menu.getSelectedIndex() == 3) {
                        // Index 3 exists only in the full list, which is set only for walkable
                        // Structure owners, so the cast below holds. The screen is hidden and the
                        // menu closed and set back to its first tab before the item registers itself.
                        this.menuOpen = false;
                        this.menu.resetSelection();
                        super.setVisible(false);
                        super.getHandler().setVisible(false);
                        super.getHandler().refresh();
                        ((Structure) this.cells[this.cursorRow][this.cursorCol].getOwner()).registerSelf();
                    }
                }
            }
        } else {
            // Keys go only to the discard dialog until it finishes.
            this.dialog.handleKey(keyMask);
        }
    }


    /**
     * Forwards key releases to the discard dialog while it is open; they are ignored otherwise.
     */
    public final void onTouch(int keyMask) {
        if (!this.dialog.isFinished()) {
            this.dialog.handleKeyRelease(keyMask);
        }
    }

    /**
     * The per-frame step: ticks the info text and cursor while visible, animates an open message
     * box and updates an open dialog.
     */
    public final void release() {
        if (super.isVisible() && this.cells[this.cursorRow][this.cursorCol] != null) {
            if (this.infoLabel != null)
                this.infoLabel.tick();
        }

        if (super.isVisible()) {
            this.cursor.tick();
        }


        if (!this.messageBox.isConcealed()) {
            this.messageBox.animate();
        } else if (this.messageBox.isClosed()) {
            this.messageBox.setClosed(false);
            this.messageBox.setText(this.upgradeSuccessText);
            this.messagePending = true;
            this.messageBox.advanceState();
        }

        if (!this.dialog.isFinished()) {
            this.dialog.update();
        }
    }


    /**
     * The argument is unused; any call makes the next render reload from Backpack.
     */
    public final void setActive(boolean active) {
        this.itemsLoaded = false;
    }
}
