/*
 * Runs a crafting screen as a lazily built singleton. loadRecipes fills the full recipe table and
 * loadSprites loads artwork; setRecipeSet then picks the subset named by an ItemIndexList and
 * computes the layout once. onKeyPressed moves the selection and opens the ingredient detail. On
 * confirm it starts the progress run or reports a shortage, and after the run it calls tryUse,
 * which may bring up the bag-full dialog. onEnter advances animations, the highlight blink and the
 * progress bar each tick, and paint draws the list plus whichever overlay the flags select.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Singleton screen that lists the recipes of one ItemIndexList, opens a detail view of the selected
 * recipe's ingredients, runs a timed progress bar, and shows a shortage dialog or a done dialog.
 * The selection and scroll state are only valid while a set is bound.
 */
public final class CraftPanel extends Overlay
    implements Saveable
{
    /**
     * Run states: STATE_IDLE before confirming, STATE_RUN while onEnter fills the bar, STATE_WAIT
     * once the bar is full until the next confirm.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUN = 1;
    private static final int STATE_WAIT = 2;

    /**
     * Created by getInstance and dropped by clearInstance; a fresh instance starts with
     * initialized false and no recipe table.
     */
    private static CraftPanel instance;

    /**
     * Built in setRecipeSet on the first bind. Every list, detail and dialog coordinate is derived
     * from its fields, and paint only draws dialog bodies once its state is 3.
     */
    private AnimatedPanel layout;

    /**
     * Percentage drawn under the bar; it grows by progressStep per tick while running and is reset
     * to 0 by the confirm that follows the run.
     */
    private int progress;

    /**
     * Drawn only in STATE_RUN; onEnter resets it whenever advance returns true, so it loops.
     */
    private AnimationPlayer progressBar;

    /**
     * These three arrays and labels are rebuilt by setRecipeSet and indexed like categoryRecipes,
     * so selected indexes all of them.
     */
    private Sprite[] itemIcons;
    private String[] names;
    private String[] descriptions;
    /**
     * Non-null means the panel is active; the back key in the plain list view clears it.
     */
    private ItemIndexList recipeSet;
    /**
     * Filled by loadRecipes; setRecipeSet indexes into it, so it must be loaded before any set is
     * bound.
     */
    private TimedItem[] allRecipes;
    private TimedItem[] categoryRecipes;
    private int state;
    private int titleX;
    private int titleY;
    /**
     * Last valid row index, so it is -1 for an empty set.
     */
    private int maxIndex;
    /**
     * Rows drawn by paint, capped at 4.
     */
    private int visibleCount;
    /**
     * Centre of the scroll thumb's track; listX and listY hold the thumb's top-left corner.
     */
    private int listCenterX;
    private int listBaseY;
    private int listX;
    private int listY;
    private Sprite scrollBar;
    private boolean initialized;
    private int goldSpriteX;
    private int goldSpriteY;
    private int goldX;
    private int goldY;
    private boolean detailOpen;
    private int detailY;
    private int detailX;
    private int textX;
    private int textY;
    private int thumbX;
    private int thumbY;
    /**
     * Parallel ingredient arrays filled by initDetail when the detail opens; the counts are a
     * snapshot taken at that moment.
     */
    private Slot[] ingredients;
    private int[] heldCounts;
    private String[] itemNames;
    private int[] requiredCounts;
    private int pageX;
    private int pageY;
    private int iconX;
    private int iconY;
    private Sprite coinIcon;
    private boolean shortageOpen;
    private Sprite panelCornerIcon;
    private Sprite emptyIcon;
    private Sprite percentIcon;
    /**
     * Set true when the bar fills; paint then draws successIcon rather than failIcon in
     * STATE_WAIT.
     */
    private boolean finished;
    /**
     * Set when tryUse returns false; it blocks list navigation until confirm or back dismisses it.
     */
    private boolean bagFullShown;
    private int barY;
    private Sprite goldSprite;
    private Sprite goldIcon;
    private Image countDigitImage;
    private DigitImage countRenderer;
    private Image needDigitImage;
    private DigitImage needRenderer;
    private Sprite missingIcon;
    private boolean enoughItems;
    private Sprite okButton;
    private Sprite cancelButton;
    private Sprite successIcon;
    private Sprite failIcon;
    private int boxY;
    private int boxX;
    private String fullMessage;
    private String craftingText;
    private Sprite recipeTitleIcon;
    private Sprite slashIcon;
    private Sprite shortageTitleIcon;
    private String storedMessage;
    /**
     * Widths measured once in the constructor with the same font, used to centre the bag-full
     * messages.
     */
    private int fullMessageWidth;
    private int storedMessageWidth;
    private int gapY;
    private int labelX;
    private DigitImage goldRenderer;
    private Image goldImage;
    private TextPager textPanel;
    private Font font;
    private int panelWidth;
    private int panelHeight;
    private int slotWidth;
    private int slotHeight;
    /**
     * One scrolling name label per recipe row, stepped every tick by onEnter.
     */
    private ScrollingText[] labels;
    private int rowGap;
    private int gapX;
    private int iconGap;
    private int colGap;
    private int padding;

    public CraftPanel()
    {
        // slotWidth and slotHeight size the progress bar; panelHeight sets the height of the box
        // it sits in.
        panelWidth = 118;
        panelHeight = 98;
        slotWidth = 81;
        slotHeight = 4;
        rowGap = 7;
        gapX = 10;
        iconGap = 3;
        colGap = 2;
        padding = 2;
        gapY = 10;
        // A step of 4 reaches 100 percent in 25 ticks, and the bar gains 81*4/100 = 3 pixels per
        // tick.
        progressStep = 4;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        fullMessage = "\u80cc\u5305\u5df2\u6ee1";
        craftingText = "\u6253\u9020\u4e2d";
        storedMessage = "\u7269\u54c1\u5df2\u5b58\u5165\u5b58\u7269\u70b9";
        fullMessageWidth = font.stringWidth(fullMessage);
        storedMessageWidth = font.stringWidth(storedMessage);
    }

    /**
     * After clearing, the next getInstance builds a new panel that needs loadSprites, loadRecipes
     * and setRecipeSet again before it can be painted.
     */
    public static void clearInstance()
    {
        if (instance != null)
        {
            instance.allRecipes = null;
            instance.categoryRecipes = null;
            instance.ingredients = null;
            instance.requiredIcons = null;
            instance = null;
        }
    }

    public static CraftPanel getInstance()
    {
        if (instance == null)
        {
            instance = new CraftPanel();
        }
        return instance;
    }

    /**
     * Must run before the first setRecipeSet. Its layout pass reads the sizes of recipeTitleIcon,
     * scrollBar, goldSprite, coinIcon, countPrefixIcon and the number images. Only the first three
     * sprites are reused across calls; the rest are rebuilt every time.
     */
    public final void loadSprites()
    {
        if (scrollBar == null)
        {
            scrollBar = new Sprite(450);
        }
        // load is called again even when an existing sprite object is reused.
        scrollBar.load();
        if (recipeTitleIcon == null)
        {
            recipeTitleIcon = new Sprite(518);
        }
        recipeTitleIcon.load();
        if (panelCornerIcon == null)
        {
            panelCornerIcon = new Sprite(452);
        }
        panelCornerIcon.load();
        okButton = new Sprite(446);
        okButton.load();
        cancelButton = new Sprite(447);
        cancelButton.load();
        slashIcon = new Sprite(458);
        slashIcon.load();
        percentIcon = new Sprite(459);
        percentIcon.load();
        goldSprite = new Sprite(449);
        goldSprite.load();
        countPrefixIcon = new Sprite(468);
        countPrefixIcon.load();
        coinIcon = new Sprite(514);
        coinIcon.load();
        successIcon = new Sprite(527);
        successIcon.load();
        failIcon = new Sprite(528);
        failIcon.load();
        progressBar = new AnimationPlayer(637);
        // This animation gets release instead of load right after it is created.
        progressBar.release();
        missingIcon = new Sprite(471);
        missingIcon.load();
        shortageTitleIcon = new Sprite(531);
        shortageTitleIcon.load();
        // Digit strips come from ImageCache slots 0, 1 and 7, one DigitImage wrapping each;
        // setRecipeSet takes a tenth of a strip's width as one digit's width.
        countDigitImage = ImageCache.getInstance().getImage(0);
        goldImage = ImageCache.getInstance().getImage(1);
        needDigitImage = ImageCache.getInstance().getImage(7);
        countRenderer = new DigitImage(countDigitImage);
        goldRenderer = new DigitImage(goldImage);
        needRenderer = new DigitImage(needDigitImage);
    }

    /**
     * onEnter does all its per-tick work only while this returns true.
     */
    public final boolean isActive()
    {
        if (recipeSet != null)
        {
            return true;
        }
        return false;
    }

    public final void onKeyPressed(int key) {
        // Down is ignored while the detail or the bag-full dialog is up; from the last row it
        // wraps to row 0.
        if ((key & (Keys.DOWN | Keys.DOWN_ALT)) != 0) {
            if (!detailOpen && !bagFullShown) {
                if (selected < maxIndex) {
                    selected++;
                    textPanel.setText(descriptions[selected]);
                    // Scrolls one row when the selection passes the bottom visible row: with
                    // visibleCount 4 and scrollOffset 0, moving to row 4 makes scrollOffset 1.
                    if (selected >= scrollOffset + visibleCount) {
                        scrollOffset++;
                    }
                } else {
                    selected = 0;
                    // With an empty set maxIndex is -1, so down always lands in this branch, and
                    // the guard skips the description lookup.
                    if (categoryRecipes.length > 0) {
                        textPanel.setText(descriptions[selected]);
                    }
                    scrollOffset = 0;
                }
                if (maxIndex != 0) {
                    // Moves the thumb in proportion to the selection: a separator of 60, a thumb
                    // of 10, maxIndex 5 and selected 2 give listBaseY + 2*50/5 = listBaseY + 20.
                    // The maxIndex check avoids a division by zero when there is a single recipe.
                    listY = (listBaseY + (selected * (layout.separatorHeight - scrollBar.getHeight()) / maxIndex));
                }
            }
        } else if ((key & (Keys.UP | Keys.UP_ALT)) != 0) {
            if (!detailOpen && !bagFullShown) {
                // Up wraps from row 0 to maxIndex.
                if (selected > 0) {
                    selected--;
                    textPanel.setText(descriptions[selected]);
                    // Scrolls back one row when the selection moves above the first visible row.
                    if (selected < scrollOffset && scrollOffset > 0) {
                        scrollOffset--;
                    }
                } else {
                    selected = maxIndex;
                    if (categoryRecipes.length > 0) {
                        textPanel.setText(descriptions[selected]);
                    }
                    // After wrapping to the last row, scrolls so that row is the bottom visible
                    // one: 7 recipes give scrollOffset 6-4+1 = 3, while 4 or fewer leave it at 0.
                    if (selected >= scrollOffset + visibleCount) {
                        scrollOffset = selected - visibleCount + 1;
                    } else {
                        scrollOffset = 0;
                    }
                }
                if (maxIndex != 0) {
                    listY = listBaseY + selected * (layout.separatorHeight - scrollBar.getHeight()) / maxIndex;
                }
            }
        } else if ((key & Keys.FIRE) != 0 || (key & Keys.SELECT) != 0 || (key & Keys.CONFIRM) != 0) {
            if (categoryRecipes.length > 0) {
                if (bagFullShown) {
                    bagFullShown = false;
                    layout.closePanel();
                } else if (!detailOpen) {
                    // The first confirm opens the detail for the selected recipe and snapshots its
                    // ingredient counts through initDetail.
                    layout.openPanel();
                    this.detailOpen = true;
                    initDetail(this);
                } else {
                    // The next confirm checks each ingredient; a single held count below its
                    // required count blocks crafting.
                    boolean avail = true;
                    int i = 0;
                    while (true) {
                        if (i < heldCounts.length) {
                            if (heldCounts[i] < requiredCounts[i]) {
                                avail = false;
                                break;
                            }
                            i++;
                        } else {
                            break;
                        }
                    }
                    if (avail) {
                        this.enoughItems = true;
                        // Confirming during STATE_RUN matches neither branch, so it does nothing
                        // until onEnter reaches STATE_WAIT.
                        if (state == STATE_IDLE) {
                            state = STATE_RUN;
                        } else if (state == STATE_WAIT) {
                            // Confirming after the bar fills resets the run, closes the detail and
                            // calls tryUse on the selected recipe; a false result shows the
                            // bag-full dialog.
                            barFill = 0;
                            progress = 0;
                            state = STATE_IDLE;
                            layout.closePanel();
                            detailOpen = false;
                            if (!categoryRecipes[selected].tryUse()) {
                                bagFullShown = true;
                            }
                        }
                    } else {
                        this.enoughItems = false;
                        // Closes the detail panel; paint reopens the layout to show the shortage
                        // list, and detailOpen stays true underneath.
                        if (!shortageOpen) {
                            layout.closePanel();
                            shortageOpen = true;
                        }
                    }
                }
            }
        } else if ((key & Keys.BACK) != 0 && state == STATE_IDLE) {
            // Back is ignored unless the state is idle, and it closes the innermost view first:
            // the detail together with any shortage dialog, then the bag-full dialog. Only from
            // the plain list does it unbind the set.
            if (detailOpen) {
                layout.closePanel();
                detailOpen = false;
                shortageOpen = false;
            } else if (bagFullShown) {
                bagFullShown = false;
                layout.closePanel();
            } else {
                // recipeSet is cleared before refreshTarget, so isActive is false during that
                // call, and initialized is reset so the next setRecipeSet rebuilds the layout.
                ItemIndexList handedSet = recipeSet;
                recipeSet = null;
                initialized = false;
                handedSet.refreshTarget();
            }
        }
    }

    public final void paint(Graphics g)
    {
        g.setFont(font);
        g.setClip(0, 0, Screen.width, Screen.height);
        layout.drawFrame(g);
        layout.drawHeader(g, panelCornerIcon);
        layout.drawRoundFrame(g);
        // Draws visibleCount rows starting at scrollOffset, each cellHeight+cellGap pixels below
        // the one before.
        int dataIndex = scrollOffset;
        for (int i = 0; i < visibleCount; i++)
        {
            int itemY = layout.listTop + (i * (layout.cellHeight + layout.cellGap));
            g.setClip(0, 0, Screen.width, Screen.height);
            // Two overlapping rectangles in highlightColor outline the selected cell, and the
            // description pager is painted only for that row.
            if (selected == dataIndex)
            {
                g.setColor(highlightColor);
                g.drawRect(layout.innerX, itemY - 1, layout.cellWidth - 1, layout.cellHeight + 1);
                g.drawRect(layout.innerX - 1, itemY, layout.cellWidth + 1, layout.cellHeight - 1);
                g.setColor(0xffffff);
                textPanel.paint(g, layout.frameX + layout.insetX, layout.frameY + layout.insetY);
            }
            layout.drawPanel(g, layout.innerX, itemY, layout.cellWidth, layout.cellHeight);
            itemIcons[dataIndex].draw(g, layout.innerX + (layout.cellWidth - itemIcons[dataIndex].getWidth()) / 2, itemY + (layout.cellHeight - itemIcons[dataIndex].getHeight()) / 2, 0);
            g.setColor(0x000000);
            labels[dataIndex].draw(g, font, labelX, layout.innerX + layout.cellWidth + gapY, itemY);
            dataIndex++;
        }
        recipeTitleIcon.draw(g, titleX, titleY, 0);
        // The scroll bar appears only when there are more recipes than the four visible rows.
        if (categoryRecipes.length > 4)
        {
            layout.drawSeparator(g);
            scrollBar.draw(g, listX, listY, 0);
        }
        goldSprite.draw(g, goldSpriteX, goldSpriteY, 0);
        // The money figure is read from Backpack on every frame.
        goldRenderer.draw(g, goldX, goldY, Backpack.getInstance().getMoney(), Graphics.TOP | Graphics.LEFT);
        layout.drawWithIcons(g, panelCornerIcon);
        if (detailOpen)
        {
            String name = names[selected];
            Sprite itemImage = itemIcons[selected];
            g.setClip(0, 0, Screen.width, Screen.height);
            layout.drawWithIcons(g, panelCornerIcon);
            // Detail contents wait until layout.state is 3; until then only the frame is drawn.
            if (layout.state == 3)
            {
                layout.drawPanel(g, detailX, detailY, layout.cellWidth, layout.cellHeight);
                if (itemImage != null) {
                    itemImage.draw(g, detailX + (layout.cellWidth - itemImage.getWidth()) / 2, detailY + (layout.cellHeight - itemImage.getHeight()) / 2, 0);
                }
                g.setClip(layout.contentX, layout.contentY, layout.panelWidth, layout.panelHeight);
                g.setColor(0);
                if (name != null) {
                    g.drawString(name, textX, textY, Graphics.TOP | Graphics.LEFT);
                }
                // One row per ingredient, cellHeight+rowGap apart. The required count uses
                // needRenderer while still short and countRenderer once it is covered, followed by
                // a slash and the held count, so 3 needed with 1 held reads 3/1.
                for (int i = 0; i < requiredIcons.length; i++) {
                    int rowOffset = (layout.cellHeight + rowGap) * i;
                    layout.drawPanel(g, thumbX, thumbY + rowOffset, layout.cellWidth, layout.cellHeight);
                    if (requiredCounts[i] - heldCounts[i] > 0) {
                        needRenderer.draw(g, iconX + colGap + countPrefixIcon.getWidth(), iconY + rowOffset, requiredCounts[i], Graphics.TOP | Graphics.LEFT);
                    } else {
                        countRenderer.draw(g, iconX + colGap + countPrefixIcon.getWidth(), iconY + rowOffset, requiredCounts[i], Graphics.TOP | Graphics.LEFT);
                    }
                    if (requiredIcons[i] != null) {
                        requiredIcons[i].draw(g, thumbX + (layout.cellWidth - requiredIcons[i].getWidth()) / 2, thumbY + rowOffset + (layout.cellHeight - requiredIcons[i].getHeight()) / 2, 0);
                    }
                    countPrefixIcon.draw(g, iconX, iconY + rowOffset, 0);
                    // countX skips the prefix icon, one gap and one digit width per digit of the
                    // required count, so a required count of 12 shifts the slash by two digit
                    // widths.
                    int countX = iconX + countPrefixIcon.getWidth() + colGap + DigitImage.digitCount(requiredCounts[i]) * countRenderer.getDigitWidth();
                    slashIcon.draw(g, countX, iconY + rowOffset, 0);
                    countRenderer.draw(g, countX + slashIcon.getWidth(), iconY + rowOffset, heldCounts[i], Graphics.TOP | Graphics.LEFT);
                    g.setClip(layout.contentX, layout.contentY, layout.panelWidth, layout.panelHeight);
                    g.setColor(0);
                    // The ingredient name starts after the held count's digits plus three gaps.
                    g.drawString(itemNames[i], countX + slashIcon.getWidth() + DigitImage.digitCount(heldCounts[i]) * countRenderer.getDigitWidth() + colGap * 3, thumbY + rowOffset, Graphics.TOP | Graphics.LEFT);
                }
                okButton.draw(g, layout.confirmX, layout.confirmY, 0);
                cancelButton.draw(g, layout.closeBtnX, layout.closeBtnY, 0);
            }
        }
        // The progress overlay is drawn in both STATE_RUN and STATE_WAIT: a fill barFill pixels
        // wide inside an outline slotWidth wide.
        if (state != STATE_IDLE)
        {
            g.setClip(0, 0, Screen.width, Screen.height);
            layout.drawBackdrop(g);
            g.setColor(0xef0e1d);
            g.fillRect(boxX, barY, barFill, slotHeight);
            g.setColor(0xfde722);
            g.drawRect(boxX, barY, slotWidth, slotHeight);
            // The crafting text and animation appear only while running; once the bar is full,
            // finished picks the result icon.
            if (state == STATE_RUN)
            {
                g.setColor(0xffffff);
                g.drawString(craftingText, Screen.width / 2 - font.getHeight(), (Screen.height - panelHeight) / 2 + 2, Graphics.TOP | Graphics.LEFT);
                progressBar.draw(g, Screen.width / 2 + 10, Screen.height / 2 + 33, (byte) 0);
            }
            else if (finished)
            {
                successIcon.draw(g, Screen.width / 2, Screen.height / 2, 0);
            }
            else
            {
                failIcon.draw(g, Screen.width / 2, Screen.height / 2, 0);
            }
            // Right-aligned at screen centre so the percentage ends just left of percentIcon.
            countRenderer.draw(g, Screen.width / 2, boxY + panelHeight - countRenderer.getDigitHeight() - 1, progress, Graphics.TOP | Graphics.RIGHT);
            percentIcon.draw(g, Screen.width / 2 + 1, boxY + panelHeight - percentIcon.getHeight() - 1, 0);
        }
        // The shortage dialog reuses the layout. If paint finds it at state 1 it opens it again,
        // and the list is drawn once state 3 is reached.
        if (shortageOpen && !enoughItems)
        {
            if (layout.state == 1)
            {
                layout.openPanel();
            }
            layout.drawWithIcons(g, panelCornerIcon);
            if (layout.state == 3)
            {
                shortageTitleIcon.draw(g, layout.contentX + (layout.panelWidth - shortageTitleIcon.getWidth()) / 2, layout.contentY + 15, 0);
                int textStartX = layout.contentX + layout.panelWidth / 4;
                int row = 0;
                // List only the ingredients that are still missing
                for (int i = 0; i < requiredIcons.length; i++) {
                    if (requiredCounts[i] - heldCounts[i] <= 0) {
                        continue;
                    }
                    g.setClip(layout.contentX, layout.contentY, layout.panelWidth, layout.panelHeight);
                    g.setColor(0);
                    // Rows are one font height apart starting 40 pixels below the content top, and
                    // the shortfall is required minus held, so 5 required with 2 held draws 3
                    // after missingIcon.
                    g.drawString(itemNames[i], textStartX, layout.contentY + font.getHeight() * row + 40, Graphics.TOP | Graphics.LEFT);
                    missingIcon.draw(g, textStartX + font.stringWidth(itemNames[i]) + missingIcon.getWidth(), layout.contentY + font.getHeight() * row + 40 + (font.getHeight() - missingIcon.getHeight()) / 2, 0);
                    needRenderer.draw(g, textStartX + font.stringWidth(itemNames[i]) + (missingIcon.getWidth() << 1) + 2, layout.contentY + font.getHeight() * row + 40 + (font.getHeight() - needRenderer.getDigitHeight()) / 2, requiredCounts[i] - heldCounts[i], Graphics.TOP | Graphics.LEFT);
                    row++;
                }
            }
            cancelButton.draw(g, layout.closeBtnX, layout.closeBtnY, 0);
        }
        // Shows both messages centred with the widths measured in the constructor, one font height
        // apart.
        if (bagFullShown)
        {
            if (layout.state == 1)
            {
                layout.openPanel();
            }
            layout.drawWithIcons(g, panelCornerIcon);
            if (layout.state == 3)
            {
                g.setClip(layout.contentX, layout.contentY, layout.panelWidth, layout.panelHeight);
                g.setColor(0);
                g.drawString(fullMessage, layout.contentX + (layout.panelWidth - fullMessageWidth) / 2, layout.contentY + layout.panelHeight / 3, Graphics.TOP | Graphics.LEFT);
                g.drawString(storedMessage, layout.contentX + (layout.panelWidth - storedMessageWidth) / 2, layout.contentY + layout.panelHeight / 3 + font.getHeight(), Graphics.TOP | Graphics.LEFT);
                okButton.draw(g, layout.confirmX, layout.confirmY, 0);
                cancelButton.draw(g, layout.closeBtnX, layout.closeBtnY, 0);
            }
        }
    }

    public final void setRecipeSet(ItemIndexList recipeSet)
    {
        this.recipeSet = recipeSet;
        // Each index in the set picks an entry of allRecipes; an index outside that array throws.
        TimedItem[] recipes = new TimedItem[this.recipeSet.getItemIndices().length];
        for (int i = 0;i < recipes.length;i++) {
            recipes[i] = allRecipes[this.recipeSet.getItemIndices()[i]];
        }
        categoryRecipes = recipes;
        // Every bind resets the selection and scroll to the top.
        selected = 0;
        scrollOffset = 0;
        maxIndex = categoryRecipes.length-1;
        if (categoryRecipes.length > 4) {
            visibleCount = 4;
        } else {
            visibleCount = categoryRecipes.length;
        }
        // For an empty set the per-row arrays are not rebuilt and keep whatever an earlier set
        // left in them.
        if (categoryRecipes.length > 0) {
            int count = categoryRecipes.length;
            labels = new ScrollingText[count];
            names = new String[count];
            descriptions = new String[count];
            itemIcons = new Sprite[count];
            for (int i = 0; i < count; i++) {
                Equipment meta = categoryRecipes[i].getItem();
                names[i] = meta.getName();
                descriptions[i] = meta.getDescription();
                itemIcons[i] = meta.getIcon();
                labels[i] = new ScrollingText(names[i]);
            }
        }
        // Layout and every derived coordinate are computed only on the first bind after
        // construction or after back unbinds the set.
        if (!initialized) {
            layout = new AnimatedPanel();
            textPanel = new TextPager(font, layout.frameWidth - layout.insetX, layout.frameHeight - layout.insetY);
            // descriptions is null only if no non-empty set has been bound since construction.
            if (descriptions != null) {
                textPanel.setText(descriptions[selected]);
            }
            textPanel.setColor(0xffffff);
            titleX = layout.subX + (layout.subWidth - recipeTitleIcon.getWidth()) / 2;
            titleY = layout.subY + (layout.subHeight - recipeTitleIcon.getHeight()) / 2;
            listCenterX = layout.subX + layout.subWidth - 7;
            listBaseY = layout.subY + layout.subHeight + 9;
            listX = listCenterX - scrollBar.getWidth() / 2;
            listY = listBaseY - scrollBar.getHeight() / 2;
            // The text width is measured for a one-digit amount: String.valueOf(0) has length 1,
            // giving one tenth of goldImage's width.
            int goldTextWidth = String.valueOf(0).length() * goldImage.getWidth() / 10;
            // Centres the gold sprite, the gap and that text width together across the screen.
            goldSpriteX = (Screen.width - goldSprite.getWidth() - iconGap - goldTextWidth) / 2;
            goldSpriteY = layout.panelY + layout.height - goldSprite.getHeight() - 3;
            goldX = goldSpriteX + goldSprite.getWidth() + iconGap;
            goldY = layout.panelY + layout.height - layout.insetX - goldRenderer.getDigitHeight();
            detailX = layout.contentX + 28;
            detailY = layout.contentY + 11;
            textX = detailX + layout.cellWidth + 16;
            textY = detailY + 2;
            thumbX = detailX - layout.cellWidth / 2;
            thumbY = detailY + layout.cellHeight + 11;
            // withCoin is the coin width plus three digit widths plus 4 pixels, and pageX centres
            // that span inside the panel.
            int withCoin = coinIcon.getWidth() + countDigitImage.getWidth() / 10 * 3 + 4;
            pageX = layout.contentX + (layout.panelWidth - withCoin) / 2;
            pageY = thumbY + 2 * layout.cellHeight + rowGap + 16;
            iconX = thumbX + layout.cellWidth + colGap;
            iconY = thumbY + (layout.cellHeight - countPrefixIcon.getHeight()) / 2;
            // The progress box is centred on screen, and the bar sits gapX pixels above its bottom
            // edge: with height 98 on a 240-pixel screen, boxY is 71 and barY is 71+98-10-4 = 155.
            boxY = (Screen.height - panelHeight) / 2;
            boxX = (Screen.width - slotWidth) / 2;
            barY = boxY + panelHeight - gapX - slotHeight;
            // The span from the label start (the cell's right edge plus gapY) to gapY short of
            // listCenterX; paint passes it to each label's draw.
            labelX = listCenterX - gapY - (layout.innerX + layout.cellWidth + gapY);
            initialized = true;
        }
    }

    /**
     * Reads a count, then lets each TimedItem consume its own fields in order. The stream layout must
     * match exactly.
     */
    public final void loadRecipes(BitReader reader)
    {
        // A negative count makes the array allocation throw.
        allRecipes = new TimedItem[reader.readInt()];
        for (int i = 0; i < allRecipes.length; i++) {
            allRecipes[i] = new TimedItem(reader);
        }
    }

    public final TimedItem[] getRecipes()
    {
        // Returns the internal array itself, the same one setRecipeSet indexes into.
        return allRecipes;
    }

    /**
     * Index of the first visible row.
     */
    private int scrollOffset;
    private int selected;

    private Sprite countPrefixIcon;

    /**
     * Stays 0 until onEnter first toggles it after three ticks; after that it alternates between
     * two colours.
     */
    private int highlightColor;

    private int blinkTick;

    /**
     * Filled width of the bar in pixels, from 0 up to slotWidth.
     */
    private int barFill;

    private int progressStep;

    /**
     * Sized by initDetail to the ingredient count; paint's loops take their length from it and
     * index the other ingredient arrays with it.
     */
    private Sprite[] requiredIcons;

    public final void onEnter()
    {
        if (isActive())
        {
            // The layout animates every tick while a set is bound.
            layout.animate();
            blinkTick++;
            // Toggle the selection highlight every third tick
            if (blinkTick >= 3) {
                blinkTick = 0;
                if (highlightColor == 0xed101b) {
                    highlightColor = 0x00e11b;
                } else {
                    highlightColor = 0xed101b;
                }
            }
            if (labels != null) {
                for (int i = 0; i < labels.length; i++) {
                    if (labels[i] != null) {
                        labels[i].step();
                    }
                }
            }
            // The description pager scrolls only while the detail is closed.
            if (!detailOpen && textPanel != null) {
                textPanel.tick();
            }
            if (state == STATE_RUN)
            {
                if (progressBar.advance())
                {
                    progressBar.reset();
                }
                if (progress < 100)
                {
                    progress += progressStep;
                }
                // Each tick adds 81*4/100 = 3 pixels, and the bar counts as full once fewer than 2
                // pixels remain. With these sizes barFill reaches 81 on tick 27, and tick 28 snaps
                // to full and enters STATE_WAIT; progress reaches 100 on tick 25.
                if (((slotWidth - barFill) / 2) != 0)
                {
                    barFill += ((slotWidth * progressStep) / 100);
                }
                else
                {
                    barFill = slotWidth;
                    state = STATE_WAIT;
                    finished = true;
                }
            }
        }
    }

    /**
     * Fills the parallel ingredient arrays from the selected recipe's cells: icon and name from
     * getOwner, the required amount from getIndex and the held amount from getTotal. Nothing is
     * rebuilt for an empty set.
     */
    private void initDetail(CraftPanel craftPanel) {
        if (craftPanel.categoryRecipes.length > 0) {
            craftPanel.ingredients = craftPanel.categoryRecipes[craftPanel.selected].getCells();
            int count = craftPanel.ingredients.length;
            craftPanel.heldCounts = new int[count];
            craftPanel.requiredCounts = new int[count];
            craftPanel.requiredIcons = new Sprite[count];
            craftPanel.itemNames = new String[count];
            for (int i = 0; i < count; i++) {
                Item meta = craftPanel.ingredients[i].getOwner();
                craftPanel.requiredIcons[i] = meta.getIcon();
                craftPanel.itemNames[i] = meta.getName();
                craftPanel.requiredCounts[i] = craftPanel.ingredients[i].getIndex();
                craftPanel.heldCounts[i] = craftPanel.categoryRecipes[craftPanel.selected].getCells()[i].getTotal();
            }
        }
    }

    public final void save(DataOutputStream dos) throws IOException
    {
        // Writes the count, then one byte per recipe from getLimit (writeByte keeps only the low 8
        // bits), then a fixed string.
        dos.writeInt(allRecipes.length);
        for (int i = 0; i < allRecipes.length; i++) {
            dos.writeByte(allRecipes[i].getLimit());
        }
        // load reads this string back with readUTF, so both sides keep the same stream layout.
        dos.writeUTF("\u6253\u9020\u7cfb\u7edf\u5b58\u6863\u8bfb\u53d6\u6210\u529f");
    }

    public final void load(DataInputStream dis) throws IOException
    {
        // Consumes exactly what save writes, the count, the bytes and the string, without applying
        // them, so the stream is left just past this block.
        int count = dis.readInt();
        for (int i = 0; i < count; i++) {
            dis.readByte();
        }
        dis.readUTF();
    }
}
