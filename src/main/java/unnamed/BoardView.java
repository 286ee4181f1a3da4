/*
 * Draws a 5 by 6 grid of backpack slots inside a fixed 176 by 204 frame centred on the screen,
 * with a header, an info box describing the selected slot, the gold amount and two button sprites,
 * and moves a selection cursor over enabled cells. Layout is computed once, on the first paint.
 * Slot data, enabled flags and gold are copied from Backpack on the first paint and again after
 * invalidate. loadResources must run before start, paint or tick, because loading the board sets
 * the info text and painting uses the sprites. Subclasses read cells and the selected row and
 * column.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/* 游戏棋盘基础类 */
public abstract class BoardView {
    private int originX;
    private int originY;
    private int frameWidth;
    private int frameHeight;
    private int iconX;
    private int iconY;
    private int iconGap;
    private int iconWidth;
    private int iconHeight;
    private int gridX;
    private int gridY;
    private int cellWidth;
    private int cellHeight;
    private int gapAfterIcon;
    private int cellGap;
    private int infoX;
    private int infoY;
    private int infoWidth;
    private int infoHeight;
    private int infoPadding;
    private int innerPadding;
    private int moneyIconX;
    private int moneyIconY;
    private int moneyTextX;
    private int moneyTextY;
    private int moneyIconOffset;
    private int buttonMargin;
    private int textGap;
    private int confirmButtonX;
    private int confirmButtonY;
    private int closeButtonX;
    private int closeButtonY;
    private int margin;

    private int borderWidth;
    /**
     * Gold is read from Backpack when the board loads and is not refreshed until the next load.
     */
    private int goldAmount;

    private Font font;

    private Sprite backgroundSprite;

    private Sprite headerSprite;

    private Sprite emptyCellSprite;

    private Sprite moneyIconSprite;

    private Sprite confirmButtonSprite;

    private Sprite closeButtonSprite;

    private Image tileImage;

    private Image frameImage;

    private DigitImage goldDigits;

    private DigitImage cellLabel;

    private FrameDrawer colorPainter;

    private Blinker cursor;

    private FrameDrawer2 headerBar;

    private TextPager infoText;

    private boolean initialized;

    protected int selectedRow;

    protected int selectedCol;

    /**
     * Indexed [row][col] over 5 rows and 6 columns, as paint and moveSelection assume. Taken from
     * Backpack in loadBoard.
     */
    private boolean[][] cellEnabled;

    /**
     * Indexed [row][col] like cellEnabled; a null entry is an empty slot, which gets no icon,
     * label or info text.
     */
    protected Slot[][] cells;

    /**
     * Cleared by invalidate and set again by paint after it resets and reloads, so each
     * invalidation causes one reload.
     */
    private boolean layoutDone;

    /**
     * 棋盘视图构造函数
     */
    public BoardView(Sprite backgroundSprite) {
        this.backgroundSprite = backgroundSprite;
        frameWidth = 176;
        frameHeight = 204;
        iconWidth = 163;
        iconHeight = 27;
        iconGap = 2;
        gapAfterIcon = 2;
        cellWidth = 18;
        cellHeight = 18;
        cellGap = 2;
        infoPadding = 15;
        infoWidth = 140;
        infoHeight = 52;
        moneyIconOffset = 64;
        buttonMargin = 3;
        textGap = 3;
        innerPadding = 4;
        margin = 3;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        initialized = false;
        layoutDone = false;
        borderWidth = 1;
        resetSelection();
    }

    // 重置选择索引
    private void resetSelection() {
        selectedRow = 0;
        selectedCol = 0;
    }

    // 加载棋盘数据
    private void loadBoard() {
        cellEnabled = Backpack.getInstance().getSlotEnabled();
        cells = Backpack.getInstance().getSlots();
        goldAmount = Backpack.getInstance().getMoney();
        // updateInfo uses infoText, so loadResources must already have run.
        updateInfo();
    }

    // 开始显示棋盘
    public final void start() {
        loadBoard();
    }

    // 更新选中项的信息文本
    private void updateInfo() {
        // Builds the text as the owner's name, a colon, then its description; an empty slot clears
        // the text.
        if (cells[selectedRow][selectedCol] != null)
            infoText.setText(new StringBuffer().append(cells[selectedRow][selectedCol].getOwner().getName()).append(":").append(cells[selectedRow][selectedCol].getOwner().getDescription()).toString());
        else
            infoText.setText(null);
    }

    /* 加载所需的图片资源 */
    public final void loadResources() {
        headerSprite = new Sprite(452);
        moneyIconSprite = new Sprite(449);
        emptyCellSprite = new Sprite(451);
        confirmButtonSprite = new Sprite(446);
        closeButtonSprite = new Sprite(447);
        headerSprite.load();
        moneyIconSprite.load();
        emptyCellSprite.load();
        confirmButtonSprite.load();
        closeButtonSprite.load();
        tileImage = ImageCache.getInstance().getImage(1);
        frameImage = ImageCache.getInstance().getImage(0);
        goldDigits = new DigitImage(tileImage);
        cellLabel = new DigitImage(frameImage);
        colorPainter = new FrameDrawer();
        cursor = new Blinker();
        headerBar = new FrameDrawer2(headerSprite);
        // The pager gets the info box less the inner padding on each side: 140 - 8 = 132 wide and
        // 52 - 8 = 44 high.
        infoText = new TextPager(font, infoWidth - (innerPadding << 1), infoHeight - (innerPadding << 1));
    }

    /* 绘制棋盘界面 */
    public final void paint(Graphics graphics) {
        // Positions use the Screen size and loaded sprite sizes and are computed once. With the
        // constructor's sizes the grid is 6 * 18 + 5 * 2 = 118 wide, so gridX = originX + 29.
        // gridY = originY + 2 + 27 + 2 = originY + 31, and the grid's 98-pixel height ends at
        // originY + 129, above the info box at originY + 204 - 15 - 52 = originY + 137.
        if (!initialized) {
            initialized = true;
            originX = (Screen.width - frameWidth) / 2;
            originY = (Screen.height - frameHeight) / 2;
            iconX = originX + (frameWidth - iconWidth) / 2;
            iconY = originY + iconGap;
            gridX = originX + (frameWidth - (cellWidth * 6 + cellGap * 5)) / 2;
            gridY = iconY + iconHeight + gapAfterIcon;
            infoX = originX + (frameWidth - infoWidth) / 2;
            infoY = originY + frameHeight - infoPadding - infoHeight;
            moneyIconX = originX + moneyIconOffset;
            moneyIconY = originY + frameHeight - buttonMargin - moneyIconSprite.getHeight();
            moneyTextX = moneyIconX + moneyIconSprite.getWidth() + textGap;
            moneyTextY = moneyIconY + (moneyIconSprite.getHeight() - goldDigits.getDigitHeight()) / 2;
            // The confirm button sits margin pixels in from the bottom-left corner, shifted by the
            // sprite's X offset; the close button mirrors it at the bottom-right.
            confirmButtonX = originX + margin - confirmButtonSprite.getOffsetX();
            confirmButtonY = originY + frameHeight - margin - confirmButtonSprite.getHeight();
            closeButtonX = originX + frameWidth - margin - closeButtonSprite.getWidth();
            closeButtonY = originY + frameHeight - margin - closeButtonSprite.getHeight();
        }
        if (!layoutDone) {
            layoutDone = true;
            resetSelection();
            loadBoard();
        }
        graphics.setClip(originX, originY, frameWidth, frameHeight);
        FrameDrawer.drawFrame(graphics, originX, originY, frameWidth, frameHeight, borderWidth, 9072942, 16770205);
        headerBar.drawFrame(graphics, iconX, iconY, iconWidth, iconHeight);
        if (backgroundSprite != null)
            backgroundSprite.draw(graphics, iconX + (iconWidth - backgroundSprite.getWidth()) / 2, iconY + (iconHeight - backgroundSprite.getHeight()) / 2, 0);
        // Enabled cells get a frame, their slot's icon centred in the cell and the slot index at
        // the bottom-right corner; disabled cells get the empty-cell sprite instead.
        for (int row = 0; row < 5; row++) {
            for (int col = 0; col < 6; col++)
                if (cellEnabled[row][col]) {
                    FrameDrawer.drawFrame(graphics, gridX + (cellWidth + cellGap) * col, gridY + (cellHeight + cellGap) * row, cellWidth, cellHeight, borderWidth, 6311189, 9072942);
                    if (cells[row][col] != null) {
                        cells[row][col].getOwner().getIcon().draw(graphics, gridX + (cellWidth - cells[row][col].getOwner().getIcon().getWidth()) / 2 + (cellWidth + cellGap) * col, gridY + (cellHeight - cells[row][col].getOwner().getIcon().getHeight()) / 2 + (cellHeight + cellGap) * row, 0);
                        // Anchored BOTTOM | RIGHT at the cell's corner, so the number extends
                        // leftward and upward into the cell.
                        cellLabel.draw(graphics, gridX + cellWidth + (cellWidth + cellGap) * col, gridY + cellHeight + (cellHeight + cellGap) * row, cells[row][col].getIndex(), Graphics.BOTTOM | Graphics.RIGHT);
                    }
                } else
                    // 绘制不可用单元格
                    emptyCellSprite.draw(graphics, gridX + (cellWidth + cellGap) * col, gridY + (cellHeight + cellGap) * row, 0);
        }
        // The cursor frame is one border wider than the cell on every side, e.g. 20 by 20 at gridX
        // - 1, gridY - 1 for the top-left cell.
        cursor.drawFrame(graphics, gridX - borderWidth + (cellWidth + cellGap) * selectedCol, gridY - borderWidth + (cellHeight + cellGap) * selectedRow, cellWidth + (borderWidth << 1), cellHeight + (borderWidth << 1), borderWidth);
        FrameDrawer.drawFrame(graphics, infoX, infoY, infoWidth, infoHeight, borderWidth, 9072942, 6311189);
        // Info text is shown only for an occupied selection, though the box is always drawn.
        if (cells[selectedRow][selectedCol] != null)
            infoText.paint(graphics, infoX + innerPadding, infoY + innerPadding);
        moneyIconSprite.draw(graphics, moneyIconX, moneyIconY, 0);
        goldDigits.draw(graphics, moneyTextX, moneyTextY, goldAmount, Graphics.TOP | Graphics.LEFT);
        confirmButtonSprite.draw(graphics, confirmButtonX, confirmButtonY, 0);
        closeButtonSprite.draw(graphics, closeButtonX, closeButtonY, 0);
    }

    // 移动选中项的坐标
    public final void moveSelection(int keyCode) {
        // Only the first matching direction acts, tested in the order left, right, up, down, and
        // each move refreshes the info text. Left and up move without checking cellEnabled. Left
        // from column 0 wraps to column 5 of the row above, so (2, 0) becomes (1, 5), and nothing
        // happens at (0, 0).
        if ((keyCode & Keys.LEFT) != 0 || (keyCode & Keys.LEFT_ALT) != 0) {
            if (selectedCol != 0) {
                selectedCol--;
                updateInfo();
            } else if (selectedRow != 0) {
                selectedRow--;
                selectedCol = 5;
                updateInfo();
            }
        } else if ((keyCode & Keys.RIGHT) != 0 || (keyCode & Keys.RIGHT_ALT) != 0) {
            // Right and down move only into enabled cells. Right from column 5 wraps to column 0
            // of the next row if that cell is enabled, and nothing wraps past row 4.
            if (selectedCol < 5) {
                if (cellEnabled[selectedRow][selectedCol + 1]) {
                    selectedCol++;
                    updateInfo();
                }
            } else if (selectedRow != 4 && cellEnabled[selectedRow + 1][0]) {
                selectedRow++;
                selectedCol = 0;
                updateInfo();
            }
        } else if ((keyCode & Keys.UP) != 0 || (keyCode & Keys.UP_ALT) != 0) {
            if (selectedRow != 0) {
                selectedRow--;
                updateInfo();
            }
        } else if ((keyCode & Keys.DOWN) != 0 || (keyCode & Keys.DOWN_ALT) != 0) {
            if (selectedRow < 4 && cellEnabled[selectedRow + 1][selectedCol]) {
                selectedRow++;
                updateInfo();
            }
        }
    }

    public final void tick() {
        // The info text scrolls only for an occupied cell. The guards let this line run before the
        // board has loaded, but the cursor still needs loadResources.
        if (cells != null && cells[selectedRow][selectedCol] != null && infoText != null)
            infoText.tick();
        cursor.tick();
    }

    public final void invalidate(boolean flag) {
        layoutDone = false;
    }
}
