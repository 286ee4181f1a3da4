/*
 * Draws a centred 176×204 list of the structures returned by the inventory actor's getActors().
 * Each row shows an icon, a scrolling name and a quantity, with a description box below, a
 * scrollbar when rows overflow and a footer showing Backpack money. setInventory and init must run
 * before the first paint; paint computes the layout once and reloads the list whenever layoutDone
 * is false. The selected item is scrollOffset + cursorIndex. Confirm opens the PurchaseScreen
 * popup for that item, and while the popup is open it receives all keys, releases and updates.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemListView
{
    private int originX;
    private int originY;
    private int width = 176;
    private int height = 204;
    private int listX;
    private int listY;
    private int itemWidth = 163;
    private int itemHeight = 27;
    private int headerGap = 2;
    private int cellX;
    private int cellY;
    private int cellWidth = 18;
    private int cellHeight = 18;
    private int lineHeight;
    private int textWidth = 73;
    private int leftPadding = 11;
    private int cellGap = 2;
    private int arrowX;
    private int arrowOffset = 80;
    private int countX;
    private int countGap = 3;
    private int scrollX;
    private int scrollY;
    private int scrollWidth = 1;
    private int scrollHeight = 80;
    private int thumbX;
    private int thumbY;
    private int scrollInset = 13;
    private int listTopGap = 10;
    private int boxX;
    private int boxY;
    private int boxWidth = 154;
    private int boxHeight = 63;
    private int footerGap = 8;
    private int boxPadding = 4;
    private int leftArrowX;
    private int leftArrowY;
    private int rightArrowX;
    private int rightArrowY;
    private int arrowEdge = 3;
    private int footerIconX;
    private int footerIconY;
    private int footerIconOffset = 64;
    private int footerMargin = 3;
    private int footerTextX;
    private int footerTextY;
    private int popupX = 172;
    private int popupY = 139;
    private int footerTextGap = 3;
    private int textGap = 3;
    /**
     * Row of the highlight inside the visible window, from 0 to visibleRows − 1.
     */
    private int cursorIndex;
    private int visibleRows;
    /**
     * Index of the first visible item.
     */
    private int scrollOffset;
    private int itemCount;
    private int lineWidth = 1;
    /**
     * Backpack money captured at each load and drawn in the footer; it is not refreshed until the
     * next load.
     */
    private int selectedCount;

    private Actor inventory;
    private TextPager textBox;
    private Font font;
    private FrameDrawer panelDrawer;
    private FrameDrawer2 frameDrawer;
    private PurchaseScreen popupMenu;
    private Blinker selectionFrame;
    private ScrollingText[] itemCells;
    private Sprite frameSprite;
    private Sprite headerSprite;
    private Sprite titleSprite;
    private Sprite leftArrowSprite;
    private Sprite rightArrowSprite;
    private Sprite thumbSprite;
    private Sprite countSprite;
    private Image countImage;
    private Image maxImage;
    private DigitImage countDigits;
    /**
     * Set once the screen-dependent positions have been computed in paint.
     */
    private boolean initialized = false;
    /**
     * Cleared on Back, so the next paint restarts at the top and reloads the items.
     */
    private boolean layoutDone = false;
    private Structure[] items;
    private String emptyText;

    public ItemListView()
    {
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Rows take the larger of the font height and a 20-pixel cell pitch within the 80-pixel
        // list: a 24-pixel font gives 3 rows of 24, and a smaller font gives 4 rows of 20.
        if(font.getHeight() > cellHeight + cellGap)
        {
            visibleRows = scrollHeight / font.getHeight();
            lineHeight = font.getHeight();
        }
        else
        {
            visibleRows = 4;
            lineHeight = cellHeight + cellGap;
        }
        // Drawn in rows past the end of the list.
        emptyText = "\u7A7A";
        textGap = 3;
        resetScroll();
    }

    private void resetScroll()
    {
        cursorIndex = 0;
        scrollOffset = 0;
    }

    public final void setInventory(Actor actor)
    {
        inventory = actor;
    }

    /**
     * Takes a fresh snapshot of the items and money and rebuilds every name scroller, so name
     * scrolling restarts. Needs init first, because updateText writes into textBox.
     */
    private void loadItems()
    {
        selectedCount = Backpack.getInstance().getMoney();
        items = inventory.getActors();
        itemCount = items.length;
        updateText();
        itemCells = new ScrollingText[itemCount];
        for(int i = 0; i < itemCells.length; i++)
            itemCells[i] = new ScrollingText(items[i].getName());

    }

    /**
     * Shows name:description for the selected item. It clears the box when the cursor is on an
     * empty row, which can happen when there are fewer items than rows.
     */
    private void updateText()
    {
        if(cursorIndex + scrollOffset < itemCount)
            textBox.setText(new StringBuffer().append(items[cursorIndex + scrollOffset].getName()).append(":").append(items[cursorIndex + scrollOffset].getDescription()).toString());
        else
            textBox.setText(null);
    }

    /**
     * Refreshes the list without touching the cursor; if the list shrank, the cursor may rest on
     * an empty row.
     */
    public final void reloadItems()
    {
        loadItems();
    }

    /**
     * Loads sprites and digit images, creates the drawers, highlight and popup, and sizes the text
     * box to the box's inner area: 154 − 8 by 63 − 8, that is 146 by 55.
     */
    public final void init()
    {
        frameSprite = new Sprite(452);
        headerSprite = new Sprite(523);
        titleSprite = new Sprite(524);
        thumbSprite = new Sprite(450);
        leftArrowSprite = new Sprite(446);
        rightArrowSprite = new Sprite(447);
        countSprite = new Sprite(449);
        frameSprite.load();
        headerSprite.load();
        titleSprite.load();
        thumbSprite.load();
        leftArrowSprite.load();
        rightArrowSprite.load();
        countSprite.load();
        countImage = ImageCache.getInstance().getImage(1);
        maxImage = ImageCache.getInstance().getImage(0);
        countDigits = new DigitImage(countImage);
        new DigitImage(maxImage);
        panelDrawer = new FrameDrawer();
        frameDrawer = new FrameDrawer2(frameSprite);
        selectionFrame = new Blinker();
        popupMenu = new PurchaseScreen(this);
        popupMenu.setTargetSize(popupX, popupY);
        popupMenu.init();
        textBox = new TextPager(font, boxWidth - (boxPadding << 1), boxHeight - (boxPadding << 1));
    }

    public final void paint(Graphics g)
    {
        if(!initialized)
        {
            initialized = true;
            // Centres the panel, so on a 240×320 screen the origin is (32, 58). Everything else is
            // placed relative to it, and the list rows start 37 pixels below listY.
            originX = (Screen.width - width) / 2;
            originY = (Screen.height - height) / 2;
            listX = originX + (width - itemWidth) / 2;
            listY = originY + headerGap;
            cellX = originX + leftPadding;
            cellY = listY + itemHeight + listTopGap;
            arrowX = cellX + cellWidth + arrowOffset;
            countX = arrowX + countSprite.getWidth() + countGap;
            scrollX = (originX + width) - scrollInset;
            scrollY = listY + itemHeight + listTopGap;
            thumbX = scrollX + (scrollWidth - thumbSprite.getWidth()) / 2;
            thumbY = scrollY;
            boxX = originX + (width - boxWidth) / 2;
            // The description box sits 8 pixels below the 80-pixel list area.
            boxY = scrollY + scrollHeight + footerGap;
            leftArrowX = originX + arrowEdge - leftArrowSprite.getOffsetX();
            leftArrowY = originY + height - arrowEdge - leftArrowSprite.getHeight();
            rightArrowX = originX + width - arrowEdge - rightArrowSprite.getWidth();
            rightArrowY = originY + height - arrowEdge - rightArrowSprite.getHeight();
            footerIconX = originX + footerIconOffset;
            footerIconY = (originY + height - footerMargin) - countSprite.getHeight();
            footerTextX = (footerIconX + countSprite.getWidth() + footerTextGap);
            footerTextY = footerIconY + (countSprite.getHeight() - countDigits.getDigitHeight()) / 2;
        }
        if(!layoutDone)
        {
            layoutDone = true;
            resetScroll();
            loadItems();
        }
        g.setClip(originX, originY, width, height);
        FrameDrawer.drawFrame(g, originX, originY, width, height, lineWidth, 9072942, 16770205);
        frameDrawer.drawFrame(g, listX, listY, itemWidth, itemHeight);
        headerSprite.draw(g, listX + (itemWidth - headerSprite.getWidth()) / 2, listY + (itemHeight - headerSprite.getHeight()) / 2, 0);
        // Row i has its top at cellY + (lineHeight − 18)/2 + lineHeight·i; with 20-pixel rows, row
        // 2 starts at cellY + 41.
        for(int i = 0; i < visibleRows; i++)
        {
            FrameDrawer.drawFrame(g, cellX, cellY + (lineHeight - cellHeight) / 2 + lineHeight * i, cellWidth, cellHeight, lineWidth, 6311189, 9072942);
            // Rows past itemCount draw emptyText instead of an item.
            if(i + scrollOffset < itemCount)
            {
                items[i + scrollOffset].getIcon().draw(g, cellX + (cellWidth - items[i + scrollOffset].getIcon().getWidth()) / 2, cellY + (lineHeight - cellHeight) / 2 + (cellHeight - items[i + scrollOffset].getIcon().getHeight()) / 2 + lineHeight * i, 0);
                g.setColor(0);
                itemCells[i + scrollOffset].draw(g, font, textWidth, cellX + cellWidth + lineWidth + textGap, cellY + (lineHeight - font.getHeight()) / 2 + lineHeight * i);
                countSprite.draw(g, arrowX, cellY + (lineHeight - cellHeight) / 2 + lineHeight * i + (cellHeight - countSprite.getHeight()) / 2, 0);
                countDigits.draw(g, countX, cellY + (lineHeight - cellHeight) / 2 + lineHeight * i + (cellHeight - countSprite.getHeight()) / 2 + (countSprite.getHeight() - countDigits.getDigitHeight()) / 2, items[i + scrollOffset].getQuantity(), 20);
            } else
            {
                g.setClip(cellX + cellWidth + lineWidth, cellY + (lineHeight - font.getHeight()) / 2 + lineHeight * i, textWidth, font.getHeight());
                g.setColor(0);
                g.setFont(font);
                g.drawString(emptyText, cellX + cellWidth + lineWidth + textWidth / 2, cellY + (lineHeight - font.getHeight()) / 2 + lineHeight * i, 17);
            }
        }

        // The highlight surrounds the cell of row cursorIndex, widened by lineWidth on every side.
        selectionFrame.drawFrame(g, (cellX - lineWidth), (cellY - lineWidth + (lineHeight - cellHeight) / 2 + lineHeight * cursorIndex), cellWidth + (lineWidth << 1), cellHeight + (lineWidth << 1), lineWidth);
        if(itemCount > visibleRows)
        {
            g.setClip(scrollX, scrollY, scrollWidth, scrollHeight);
            g.setColor(9072942);
            g.fillRect(scrollX, scrollY, scrollWidth, scrollHeight);
            // The last item pins the thumb to the bottom because the integer step may not reach
            // it. An 80-pixel track, a 10-pixel thumb and 9 items give a step of 70/8 = 8, which
            // places item 7 at 56 but the last item at 70.
            if(cursorIndex + scrollOffset == itemCount - 1)
                thumbSprite.draw(g, thumbX, thumbY + (scrollHeight - thumbSprite.getHeight()), 0);
            else
                thumbSprite.draw(g, thumbX, thumbY + (cursorIndex + scrollOffset) * ((scrollHeight - thumbSprite.getHeight()) / (itemCount - 1)), 0);
        }
        FrameDrawer.drawFrame(g, boxX, boxY, boxWidth, boxHeight, lineWidth, 9072942, 6311189);
        // The description is drawn only when a real item is selected.
        if(cursorIndex + scrollOffset < itemCount)
            textBox.paint(g, boxX + boxPadding, boxY + boxPadding);
        leftArrowSprite.draw(g, leftArrowX, leftArrowY, 0);
        rightArrowSprite.draw(g, rightArrowX, rightArrowY, 0);
        countSprite.draw(g, footerIconX, footerIconY, 0);
        countDigits.draw(g, footerTextX, footerTextY, selectedCount, 20);
        // The popup is drawn last, above the list, while it is open.
        if(!popupMenu.isFinished())
            popupMenu.paint(g);
    }

    /**
     * keyCode is a bit mask tested with &. While popupMenu.isFinished() is true, keys move through
     * the list; otherwise they all go to popupMenu.
     */
    public final void handleKey(int keyCode)
    {
        if(popupMenu.isFinished())
        {
            if((keyCode & (Keys.CONFIRM | Keys.CONFIRM_ALT | Keys.CONFIRM_ALT2)) != 0)
            {
                // Confirm on an empty row does nothing.
                if(cursorIndex + scrollOffset < itemCount)
                {
                    popupMenu.setTarget(items[cursorIndex + scrollOffset]);
                    popupMenu.setQuantity(items[cursorIndex + scrollOffset].getQuantity());
                    // The popup's maximum is money divided by the item's quantity, so 250 money
                    // and quantity 30 allow 8. A quantity of 0 or less falls back to 99.
                    if(items[cursorIndex + scrollOffset].getQuantity() > 0)
                        popupMenu.setMaxCount(Backpack.getInstance().getMoney() / items[cursorIndex + scrollOffset].getQuantity());
                    else
                        popupMenu.setMaxCount(99);
                    popupMenu.show();
                }
                return;
            }
            if((keyCode & Keys.BACK) != 0)
            {
                // Back hands control to ShopScreen4 and marks the layout for reload, so reopening
                // starts at the top with fresh items.
                ShopScreen4.getInstance().onKeyCancel(keyCode);
                layoutDone = false;
                return;
            }
            if((keyCode & Keys.UP) != 0 || (keyCode & Keys.UP_ALT) != 0)
            {
                // Up moves within the window, then scrolls, then wraps to the last item: 10 items
                // in 4 rows wrap to cursor 3 and offset 6, which is item 9. With fewer items than
                // rows, the wrap lands on the bottom row even if it is empty.
                if(cursorIndex != 0)
                {
                    cursorIndex--;
                    updateText();
                } else
                if(scrollOffset != 0)
                {
                    scrollOffset--;
                    updateText();
                } else
                {
                    cursorIndex = visibleRows - 1;
                    if(itemCount > visibleRows)
                        scrollOffset = itemCount - visibleRows;
                    updateText();
                }
                return;
            }
            // Down moves within the window, scrolls while items remain below it, and wraps to the
            // top after the last row. With fewer items than rows, the cursor can move onto empty
            // rows.
            if((keyCode & Keys.DOWN) != 0 || (keyCode & Keys.DOWN_ALT) != 0)
                if(cursorIndex != visibleRows - 1)
                {
                    cursorIndex++;
                    updateText();
                } else
                if(itemCount > visibleRows + scrollOffset)
                {
                    scrollOffset++;
                    updateText();
                } else
                {
                    cursorIndex = 0;
                    scrollOffset = 0;
                    updateText();
                }
        } else
        {
            popupMenu.handleKey(keyCode);
        }
    }

    /**
     * Key releases matter only to the open popup.
     */
    public final void keyReleased(int keyCode)
    {
        if(!popupMenu.isFinished())
            popupMenu.handleKeyRelease(keyCode);
    }

    /**
     * Each call advances the description text, the highlight and every name's scrolling, but only
     * while popupMenu.isFinished() is true.
     */
    public final void advanceAnimations()
    {
        if(!popupMenu.isFinished())
            popupMenu.update();
        else
        {
            // The description text advances only for a real item, matching paint.
            if(cursorIndex + scrollOffset < itemCount)
                textBox.tick();
            selectionFrame.tick();
            if(itemCells != null)
            {
                for(int i = 0; i < itemCells.length; i++)
                    itemCells[i].step();

            }
        }
    }
}
