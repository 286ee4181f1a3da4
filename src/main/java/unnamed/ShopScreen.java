/*
 * Runs a purchase screen with a title row above a scrolling list of priced shop items, a
 * description pane, the player's score shown as currency, and two modal layers: a quantity picker
 * (couponView) and a confirm dialog. The cursor is either on the title row (titleFocused) or on
 * list index scrollOffset + selection. paint, handleKey and update each route to the active layer,
 * checking the coupon view first, then the confirm dialog, then the list. Call setShopData and
 * initResources before start or the first paint, because loading items reads shopTable and writes
 * to descriptionView, and layout reads sprite metrics.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShopScreen {
    private int originX, originY;
    /**
     * Fixed panel size, centred on screen in paint; on a 240x320 screen the origin becomes (32,
     * 58).
     */
    private int width = 176, height = 204;

    private int dialogX, dialogY, dialogW, dialogH, dialogPadding;

    /**
     * Pixel positions left at zero here are computed once, on the first paint, from the constants
     * set in the constructor; cellH is the vertical pitch between list rows.
     */
    private int listX, listY, itemW, itemH, cellH, nameTextW, textX, rowGap, valueX, valueOffset, priceX, valueW;
    private int scrollX, scrollY, scrollW, scrollH, thumbX, thumbY, scrollMargin, headerH;

    private int descX, descY, descW, descH, descGap, descPadding;
    private int arrowLX, arrowLY, arrowRX, arrowRY, arrowSpacing;
    private int mmbX, mmbY, mmbOffset, mmbSpacing;
    private int amountX, amountY, amountSpacing;

    /**
     * Target size handed to couponView in initResources.
     */
    private int numX = 172, numY = 139;

    /**
     * scrollOffset is the index of the first visible item (the scroll offset). selection is the row within
     * the visible window. Their sum is the item index. slots holds the item count.
     */
    private int selection, visibleRows, scrollOffset, slots;

    /**
     * Source of the item list and the price list; loadShopItems dereferences it, so setShopData
     * must come first.
     */
    private ItemTable shopTable;
    private TextPager descriptionView;

    private Font itemNameFont;
    private FrameDrawer frameTitle;
    private FrameDrawer2 frameBox;
    private CouponExchangeDialog couponView;
    private Blinker caret;
    private ConfirmCraftScreen confirmDialog;

    /**
     * One scrolling name per item, parallel to items and coupons; it is rebuilt on every load, so
     * name scrolling restarts after a reload.
     */
    private ScrollingText[] listText;

    private Sprite bgSprite;
    private Sprite titleSprite;
    private Sprite mmbSprite;
    private Sprite thumbSprite;
    private Sprite arrowLSprite, arrowRSprite;
    private Sprite mmbValueSprite;
    private Image currencyImage;
    private Image currency2Image;
    private DigitImage mmbNumSprite;

    /**
     * Snapshot of the player's score taken on each load; it is both the number painted at the
     * bottom and the budget used to cap the purchase count.
     */
    private int total;
    private boolean inited;
    private int slotBorder;

    private Item[] items;
    private String placeholderText;

    /**
     * Stays false until the first paint after construction or after a BACK, and that paint resets
     * the cursor and reloads the items.
     */
    private boolean dataLoaded;

    private String title, hint, mmbRight;

    private boolean titleFocused;
    /**
     * Price per item, indexed like items; a price of zero or less lifts the count cap to 99.
     */
    private int[] coupons;
    private int titleGap; // 文字之间的间隔

    private String resultDlg;

    /**
     * True while the confirm dialog is showing the purchase result rather than the question, which
     * changes how keys reach the dialog.
     */
    private boolean notifyFlag;

    private int titleWidth;

    public ShopScreen() {
        dialogW = 163;
        dialogH = 27;
        dialogPadding = 2;
        itemW = 18;
        itemH = 18;
        nameTextW = 78;
        titleGap = 3;
        textX = 11;
        rowGap = 2;
        valueOffset = 90;
        valueW = 3;
        scrollW = 1;
        scrollH = 62;
        scrollMargin = 13;
        headerH = 28;
        descGap = 4;
        descW = 154;
        descH = 63;
        descPadding = 4;
        arrowSpacing = 3;
        mmbOffset = 64;
        mmbSpacing = 2;
        amountSpacing = 3;
        itemNameFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        slotBorder = 1;
        inited = false;
        dataLoaded = false;
        // Rows get the taller of the font height and an 18-pixel cell plus the 2-pixel gap. With a
        // 24-pixel font, cellH is 24 and 62 / 24 gives 2 visible rows; with a 14-pixel font, cellH
        // is 20 and 3 rows show.
        if (itemNameFont.getHeight() > itemH + rowGap) {
            visibleRows = this.scrollH / itemNameFont.getHeight();
            this.cellH = itemNameFont.getHeight();
        } else {
            visibleRows = 3;
            this.cellH = itemH + rowGap;
        }

        placeholderText = "\u7a7a";
        title = "\u8d2d\u4e70\u70b9\u5238";
        hint = "\u662f\u5426\u8d2d\u4e70\u70b9\u5238?";
        // Text shown in the description pane while the title row is focused; it is also the prefix
        // of the confirm question.
        mmbRight = ShopCatalog.getProductDescription(2);
        resultDlg = "\u8d2d\u4e70\u6210\u529f!";
        titleWidth = itemNameFont.stringWidth(title);

        // Only resets the cursor. Item data is loaded later, because loadShopItems needs descriptionView and
        // shop data that do not exist yet.
        this.focusTitleRow();
    }

    private void focusTitleRow() {
        this.selection = 0;
        this.scrollOffset = 0;
        this.titleFocused = true;
    }

    public final void setShopData(ItemTable items) {
        this.shopTable = items;
    }

    /**
     * Refreshes everything that can change after a purchase: the score, the items, their count and
     * their prices. It then rewrites the description for the current cursor, so descriptionView
     * must already exist.
     */
    private void loadShopItems() {
        this.total = GameState2.getInstance().getScore();
        this.items = this.shopTable.getItems();
        this.slots = this.items.length;
        this.coupons = this.shopTable.getPrices();
        this.showDescription();
        this.listText = new ScrollingText[this.slots];

        for (int index = 0; index < this.listText.length; ++index) {
            this.listText[index] = new ScrollingText(this.items[index].getName());
        }

    }

    public final void start() {
        this.loadShopItems();
    }

    /**
     * An index past the last item happens when there are fewer items than visible rows and the
     * cursor sits on an empty row; the pane is then given null text.
     */
    private void showDescription() {
        if (this.titleFocused) {
            this.descriptionView.setText(this.mmbRight);
        } else if (this.scrollOffset + this.selection < this.slots) {
            this.descriptionView.setText(this.items[this.scrollOffset + this.selection].getDescription());
        } else {
            this.descriptionView.setText(null);
        }

    }

    /**
     * Loads every sprite used by paint and builds the helper views; this must run before paint,
     * because layout reads sprite widths and heights.
     */
    public final void initResources() {
        this.bgSprite = new Sprite(452);
        this.titleSprite = new Sprite(526);
        this.mmbSprite = new Sprite(524);
        this.thumbSprite = new Sprite(450);
        this.arrowLSprite = new Sprite(446);
        this.arrowRSprite = new Sprite(447);
        this.mmbValueSprite = new Sprite(477);
        this.bgSprite.load();
        this.titleSprite.load();
        this.mmbSprite.load();
        this.thumbSprite.load();
        this.arrowLSprite.load();
        this.arrowRSprite.load();
        this.mmbValueSprite.load();
        this.currencyImage = ImageCache.getInstance().getImage(1);
        this.currency2Image = ImageCache.getInstance().getImage(0);
        // Prices and the score are drawn with digits cut from currencyImage.
        this.mmbNumSprite = new DigitImage(this.currencyImage);
        new DigitImage(this.currency2Image);
        this.frameTitle = new FrameDrawer();
        this.frameBox = new FrameDrawer2(this.bgSprite);
        this.caret = new Blinker();
        this.couponView = new CouponExchangeDialog(this);
        this.couponView.setTargetSize(this.numX, this.numY);
        this.couponView.init();
        // The pager's area is the description box minus padding on both sides: 154 - 8 by 63 - 8
        // gives 146 by 55.
        this.descriptionView = new TextPager(this.itemNameFont, this.descW - (this.descPadding << 1), this.descH - (this.descPadding << 1));
        this.confirmDialog = new ConfirmCraftScreen();
        this.confirmDialog.loadIcons();
    }

    public final void paint(Graphics g) {
        // Example on a 240x320 screen: originX 32, originY 58, dialogX 32 + (176 - 163) / 2 = 38,
        // dialogY 60, and the list starts at listY 60 + 27 + 28 = 115.
        if (!this.inited) {
            this.inited = true;
            this.originX = (Screen.width - this.width) / 2;
            this.originY = (Screen.height - this.height) / 2;
            this.dialogX = this.originX + (this.width - this.dialogW) / 2;
            this.dialogY = this.originY + this.dialogPadding;
            this.listX = this.originX + this.textX;
            this.listY = this.dialogY + this.dialogH + this.headerH;
            this.valueX = this.listX + this.itemW + this.valueOffset;
            // Each price's digits start just to the right of the currency icon, which itself sits
            // 90 pixels past the item cell.
            this.priceX = this.valueX + this.mmbValueSprite.getWidth() + this.valueW;
            this.scrollX = this.originX + this.width - this.scrollMargin;
            this.scrollY = this.dialogY + this.dialogH + this.headerH;
            this.thumbX = this.scrollX + (this.scrollW - this.thumbSprite.getWidth()) / 2;
            this.thumbY = this.scrollY;
            this.descX = this.originX + (this.width - this.descW) / 2;
            this.descY = this.scrollY + this.scrollH + this.descGap;
            this.arrowLX = this.originX + this.arrowSpacing - this.arrowLSprite.getOffsetX();
            this.arrowLY = this.originY + this.height - this.arrowSpacing - this.arrowLSprite.getHeight();
            this.arrowRX = this.originX + this.width - this.arrowSpacing - this.arrowRSprite.getWidth();
            this.arrowRY = this.originY + this.height - this.arrowSpacing - this.arrowRSprite.getHeight();
            this.mmbX = this.originX + this.mmbOffset;
            this.mmbY = this.originY + this.height - this.mmbSpacing - this.mmbValueSprite.getHeight();
            this.amountX = this.mmbX + this.mmbValueSprite.getWidth() + this.amountSpacing;
            this.amountY = this.mmbY + (this.mmbValueSprite.getHeight() - this.mmbNumSprite.getDigitHeight()) / 2;
        }

        // Runs on the first paint after construction and again after each BACK, so a reopened shop
        // starts on the title row with freshly loaded prices and score.
        if (!this.dataLoaded) {
            this.dataLoaded = true;
            this.focusTitleRow();
            this.loadShopItems();
        }

        g.setClip(this.originX, this.originY, this.width, this.height);
        FrameDrawer.drawFrame(g, this.originX, this.originY, this.width, this.height, this.slotBorder, 9072942, 16770205);
        this.frameBox.drawFrame(g, this.dialogX, this.dialogY, this.dialogW, this.dialogH);
        this.titleSprite.draw(g, this.dialogX + (this.dialogW - this.titleSprite.getWidth()) / 2, this.dialogY + (this.dialogH - this.titleSprite.getHeight()) / 2, 0);
        g.setClip((Screen.width - this.titleWidth) / 2, this.dialogY + this.dialogH + (this.headerH - this.itemNameFont.getHeight()) / 2, this.titleWidth, this.itemNameFont.getHeight());
        g.setColor(0);
        g.setFont(this.itemNameFont);
        g.drawString(this.title, (Screen.width - this.titleWidth) / 2, this.dialogY + this.dialogH + (this.headerH - this.itemNameFont.getHeight()) / 2, 20);

        // Always draws visibleRows slot frames. Rows with an item get its centred icon, scrolling
        // name, currency icon and price; rows beyond the last item get the placeholder text.
        for (int row = 0; row < this.visibleRows; ++row) {
            FrameDrawer.drawFrame(g, this.listX, this.listY + (this.cellH - this.itemH) / 2 + this.cellH * row, this.itemW, this.itemH, this.slotBorder, 6311189, 9072942);
            if (row + this.scrollOffset < this.slots) {
                this.items[row + this.scrollOffset].getIcon().draw(g, this.listX + (this.itemW - this.items[row + this.scrollOffset].getIcon().getWidth()) / 2, this.listY + (this.cellH - this.itemH) / 2 + (this.itemH - this.items[row + this.scrollOffset].getIcon().getHeight()) / 2 + this.cellH * row, 0);
                g.setColor(0);
                this.listText[row + this.scrollOffset].draw(g, this.itemNameFont, this.nameTextW, this.listX + this.itemW + this.slotBorder + this.titleGap, this.listY + (this.cellH - this.itemNameFont.getHeight()) / 2 + this.cellH * row);
                this.mmbValueSprite.draw(g, this.valueX, this.listY + (this.cellH - this.itemH) / 2 + this.cellH * row + (this.itemH - this.mmbValueSprite.getHeight()) / 2, 0);
                this.mmbNumSprite.draw(g, this.priceX, this.listY + (this.cellH - this.itemH) / 2 + this.cellH * row + (this.itemH - this.mmbValueSprite.getHeight()) / 2 + (this.mmbValueSprite.getHeight() - this.mmbNumSprite.getDigitHeight()) / 2, this.coupons[row + this.scrollOffset], 20);
            } else {
                g.setClip(this.listX + this.itemW + this.slotBorder, this.listY + (this.cellH - this.itemNameFont.getHeight()) / 2 + this.cellH * row, this.nameTextW, this.itemNameFont.getHeight());
                g.setColor(0);
                g.setFont(this.itemNameFont);
                // Anchor 17 is HCENTER | TOP in MIDP, so the placeholder is centred across the
                // name column.
                g.drawString(this.placeholderText, this.listX + this.itemW + this.slotBorder + this.nameTextW / 2, this.listY + (this.cellH - this.itemNameFont.getHeight()) / 2 + this.cellH * row, 17);
            }
        }

        // The caret frame is grown by slotBorder on every side, around either the title text or
        // the selected row's slot.
        if (this.titleFocused) {
            this.caret.drawFrame(g, (Screen.width - this.titleWidth) / 2 - this.slotBorder, this.dialogY + this.dialogH + (this.headerH - this.itemNameFont.getHeight()) / 2 - this.slotBorder, this.titleWidth + (this.slotBorder << 1), this.itemNameFont.getHeight() + (this.slotBorder << 1), this.slotBorder);
        } else {
            this.caret.drawFrame(g, this.listX - this.slotBorder, this.listY - this.slotBorder + (this.cellH - this.itemH) / 2 + this.cellH * this.selection, this.itemW + (this.slotBorder << 1), this.itemH + (this.slotBorder << 1), this.slotBorder);
        }

        // A scrollbar appears only when the items do not all fit; the thumb position follows the
        // absolute item index, not the window.
        if (this.slots > this.visibleRows) {
            g.setClip(this.scrollX, this.scrollY, this.scrollW, this.scrollH);
            g.setColor(9072942);
            g.fillRect(this.scrollX, this.scrollY, this.scrollW, this.scrollH);
            // The last item pins the thumb to the bottom, because the integer step can fall short.
            // With a 62-pixel track, a 6-pixel thumb and 7 items, the step is 56 / 6 = 9, which
            // would place the last item at 54 instead of 56.
            if (this.selection + this.scrollOffset == this.slots - 1) {
                this.thumbSprite.draw(g, this.thumbX, this.thumbY + (this.scrollH - this.thumbSprite.getHeight()), 0);
            } else {
                this.thumbSprite.draw(g, this.thumbX, this.thumbY + (this.selection + this.scrollOffset) * ((this.scrollH - this.thumbSprite.getHeight()) / (this.slots - 1)), 0);
            }
        }

        FrameDrawer.drawFrame(g, this.descX, this.descY, this.descW, this.descH, this.slotBorder, 9072942, 6311189);
        if (this.selection + this.scrollOffset < this.slots) {
            this.descriptionView.paint(g, this.descX + this.descPadding, this.descY + this.descPadding);
        }

        this.arrowLSprite.draw(g, this.arrowLX, this.arrowLY, 0);
        this.arrowRSprite.draw(g, this.arrowRX, this.arrowRY, 0);
        this.mmbValueSprite.draw(g, this.mmbX, this.mmbY, 0);
        this.mmbNumSprite.draw(g, this.amountX, this.amountY, this.total, 20);
        // Only one modal layer is painted: the quantity picker if it is open, otherwise the
        // confirm dialog if it is visible.
        if (!this.couponView.isFinished()) {
            this.couponView.paint(g);
        } else if (!this.confirmDialog.isConcealed()) {
            this.confirmDialog.paintWithLayout(g);
        }

    }

    /**
     * Three modes: title row focused, list navigation while the picker is closed, and forwarding
     * to the open picker. On the title row, keys go to the list logic only while the confirm
     * dialog is hidden.
     */
    public final void handleKey(int keyIndex) {
        if (this.titleFocused) {
            if (this.confirmDialog.isConcealed()) {
                if ((keyIndex & (Keys.KEY_UP | Keys.KEY_UP_ALT)) != 0) {
                    this.titleFocused = false;
                    // UP from the title wraps to the last item. With 5 items and 3 rows, selection
                    // becomes 2 and scrollOffset 2, giving index 4. With fewer items than rows,
                    // the cursor lands on an empty bottom row.
                    this.selection = this.visibleRows - 1;
                    if (this.slots > this.visibleRows) {
                        this.scrollOffset = this.slots - this.visibleRows;
                    }

                    this.showDescription();
                } else if ((keyIndex & (Keys.KEY_DOWN | Keys.KEY_DOWN_ALT)) != 0) {
                    this.titleFocused = false;
                    this.showDescription();
                } else if ((keyIndex & (Keys.KEY_FIRE | Keys.KEY_OK | Keys.KEY_SELECT)) != 0) {
                    if (this.confirmDialog.isConcealed()) {
                        this.confirmDialog.setText(this.mmbRight + this.hint);
                        this.confirmDialog.advanceState();
                    }
                } else if ((keyIndex & Keys.KEY_BACK) != 0) {
                    // Clearing dataLoaded makes the next paint reset the cursor and reload before
                    // the shop is closed.
                    this.dataLoaded = false;
                    ShopScreen2.getInstance().closeOnBack(keyIndex);
                }
            } else if (this.confirmDialog.isOpen()) {
                // While the result message is shown, a confirm or BACK key clears the flag and
                // calls advanceState() on the dialog.
                if (!this.notifyFlag) {
                    this.confirmDialog.handleKeyInput(keyIndex);
                } else if ((keyIndex & (Keys.KEY_FIRE | Keys.KEY_BACK | Keys.KEY_OK | Keys.KEY_SELECT)) != 0) {
                    this.notifyFlag = false;
                    this.confirmDialog.advanceState();
                }
            }
        } else if (this.couponView.isFinished()) {
            if ((keyIndex & (Keys.KEY_FIRE | Keys.KEY_OK | Keys.KEY_SELECT)) != 0) {
                if (this.selection + this.scrollOffset < this.slots) {
                    this.couponView.reset();
                    this.couponView.setItem(this.items[this.selection + this.scrollOffset]);
                    this.couponView.setAmount(this.coupons[this.selection + this.scrollOffset]);
                    // The count cap is how many units the score can buy: a total of 250 at price
                    // 60 allows 4. A price of zero or less avoids dividing and allows 99.
                    if (this.coupons[this.selection + this.scrollOffset] > 0) {
                        this.couponView.setMaxCount(this.total / this.coupons[this.selection + this.scrollOffset]);
                    } else {
                        this.couponView.setMaxCount(99);
                    }

                    this.couponView.show();
                }
            } else if ((keyIndex & Keys.KEY_BACK) != 0) {
                this.dataLoaded = false;
                ShopScreen2.getInstance().closeOnBack(keyIndex);
            } else if ((keyIndex & Keys.KEY_UP) != 0 || (keyIndex & Keys.KEY_UP_ALT) != 0) {
                if (this.selection != 0) {
                    --this.selection;
                    this.showDescription();
                } else if (this.scrollOffset != 0) {
                    --this.scrollOffset;
                    this.showDescription();
                } else {
                    this.titleFocused = true;
                    this.showDescription();
                }
            } else if ((keyIndex & Keys.KEY_DOWN) != 0 || (keyIndex & Keys.KEY_DOWN_ALT) != 0) {
                if (this.selection != this.visibleRows - 1) {
                    ++this.selection;
                    this.showDescription();
                } else if (this.slots > this.visibleRows + this.scrollOffset) {
                    ++this.scrollOffset;
                    this.showDescription();
                } else {
                    this.titleFocused = true;
                    this.selection = 0;
                    this.scrollOffset = 0;
                    this.showDescription();
                }
            }
        } else {
            // While the picker is open, every key belongs to it.
            this.couponView.handleKey(keyIndex);
        }

    }

    /**
     * Release events matter only to the open picker, and only when the list, not the title, has
     * focus.
     */
    public final void onKeyRelease(int keyIndex) {
        if (!this.titleFocused && !this.couponView.isFinished()) {
            this.couponView.handleKeyRelease(keyIndex);
        }

    }

    /**
     * Advances only the topmost active layer. Idle animation (description, caret and name
     * scrolling) runs only when both modal layers are out of the way.
     */
    public final void update() {
        if (!this.couponView.isFinished()) {
            this.couponView.update();
        } else if (!this.confirmDialog.isConcealed()) {
            this.confirmDialog.animate();
        } else {
            if (this.confirmDialog.isConcealed() && this.confirmDialog.isClosed()) {
                // Purchase confirmed: show the result message and reload the list
                this.confirmDialog.setClosed(false);
                this.notifyFlag = true;
                this.confirmDialog.setText(this.resultDlg);
                this.confirmDialog.advanceState();
                // Reloading picks up the new score and prices, and rebuilds the name scrollers.
                this.loadShopItems();
            }

            // The description pane ticks only when the cursor is on a real item, matching when
            // paint draws it.
            if (this.selection + this.scrollOffset < this.slots) {
                this.descriptionView.tick();
            }

            this.caret.tick();
            if (this.listText != null) {
                for (int index = 0; index < this.listText.length; ++index) {
                    this.listText[index].step();
                }
            }

        }
    }
}
