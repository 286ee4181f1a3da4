/*
 * Runs a crafting overlay with two modes. In the combine page, the player places single items from
 * the backpack and inventory into three slots, and a progress bar runs before they are matched
 * against the whole recipe table. In the recipe list, the recipes of one room group are listed,
 * one is chosen, a count is set, and it is crafted through tryAct. A single instance is shared
 * through getInstance. showPage and showSelection set the page or selection field that picks the
 * mode. onKeyPressed moves between the state flags, onEnter advances animation and progress once
 * per tick, and paint draws whatever the flags describe. initSprites must run before either show
 * method, because both read sprite sizes. loadRecipes must run before recipes are shown, saved or
 * loaded.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Singleton overlay whose mode is chosen by page: while page is non-null, paint and onKeyPressed
 * handle only the combine page; otherwise they handle the recipe list of selection.
 */
public final class CraftScreen extends Overlay implements Saveable
{
    /**
     * Full recipe table in load order; the room ids of a selection and the save/load flags all
     * index into it.
     */
    private TimedAction[] recipes;
    /**
     * Recipes of the current selection, rebuilt by refreshRecipes; every per-recipe array below
     * shares its indices.
     */
    private TimedAction[] groupRecipes;
    private static CraftScreen instance;
    /**
     * Node that opened the combine page; non-null selects that mode, and closeCurrent hands it
     * back through refreshTarget.
     */
    private ShowNodeAction page;
    /**
     * Room group whose room ids pick entries of recipes for the list mode; cleared only by
     * closeCurrent.
     */
    private RoomGroup selection;
    /**
     * Fixed pixel gaps and insets used by the layout code in showPage and showSelection.
     */
    private int labelGap = 10;
    private int countBoxGap = 6;
    private int slotRowTopGap = 3;
    private int scrollRightInset = 20;
    private int listTopGap = 32;
    private int listLeftInset = 21;
    private int itemNameGap = 20;
    private int detailIconOffsetX = 28;
    private int detailIconOffsetY = 11;
    private int detailNameGap;
    private int reqRowGap;
    private int slotArrowGap = 7;
    private int countBoxWidth, countBoxHeight;
    private int slotRowWidth, slotRowHeight;
    private int scrollTrackWidth, scrollTrackHeight;
    private int progressBoxWidth, progressBoxHeight;
    private int progressWidth, progressHeight;
    private int hintOffsetX, hintOffsetY;
    private int resultIconOffsetY, resultIconOffsetX, resultNameGap;
    private int tipOffsetX, tipOffsetY;
    private int progressBottomPad;
    private int hintTextInset;
    private int numberGap;
    private int missingTitleOffsetY, missingListOffsetY;
    private Sprite combineTitle, recipeTitle, frameSprite, scrollThumb;
    private Sprite[] recipeIcons, itemIcons, requirementIcons;
    private Sprite decreaseArrow, increaseArrow, confirmLabel, closeLabel, moneyIcon, plusSign, equalsSign, resultHint;
    private Sprite percentSign, successSprite, failureSprite, missingSign, countPrefix, slashSign, insufficientSprite;
    private int recipeTitleX, recipeTitleY, recipeThumbX, recipeThumbY, recipeNameX, recipeNameY, recipeTipX, recipeTipY;
    private int combineTitleX, combineTitleY, scrollTrackX, scrollTrackY, itemThumbX, itemThumbY, itemNameX, itemNameY;
    private int decreaseX, decreaseY, increaseX, increaseY, countBoxX, countBoxY, countLabelX, countLabelY;
    private int slotRowX, slotRowY, itemListX, itemListY, slotStartX, slotCellY;
    private int resultIconX, resultIconY, resultNameX, resultNameY;
    private int progressX, progressY, progressBoxY;
    private int moneyIconX, moneyIconY, moneyX, moneyY;
    private int hintTextX, hintTextY;
    private int detailIconX, detailIconY, detailNameX, detailNameY;
    private int reqIconX, reqListY, reqCountX, reqCountY;
    private String countLabel;
    private String recipeHint;
    private String[] hintLines, itemNames, itemDescriptions, recipeNames, requirementNames, recipeDescriptions;
    /**
     * maxCraftCounts holds how many times each group recipe can be made from current totals,
     * itemCounts holds the merged held count per listed item, requiredCounts holds the per-craft
     * amount times craftCount, and haveCounts holds the held total per requirement.
     */
    private int[] maxCraftCounts, itemCounts, requiredCounts, haveCounts;
    /**
     * Cursor and scroll positions: selected indices are absolute, and the scroll values are the
     * index shown in the top visible row.
     */
    private int selectedRecipe, recipeScroll, recipeCount, selectedItem, itemScroll, itemCount, selectedSlot, craftCount;
    /**
     * progressState is 0 when idle, 1 while the bar runs in onEnter, and 2 once the match result
     * is known; progressFill is in pixels and progressStep in percent per tick.
     */
    private int slotCount, progressPercent, visibleItemCount, visibleRecipeCount, progressFill, progressStep, progressState, labelWidth;
    /**
     * resultOpen and warning belong to the combine page; detailOpen, resultShown, craftable,
     * bagFull and dirty belong to the recipe list; success holds the outcome of the last combine
     * attempt.
     */
    private boolean resultOpen, pageReady, selectionReady, warning, detailOpen, dirty, craftable, resultShown, bagFull, success;
    /**
     * Tick counter that makes frameColor alternate every third onEnter call; frameColor outlines
     * the selected cell.
     */
    private int frameTick;
    private int frameColor;
    private AnimatedPanel panel, recipePanel;
    private Font font;
    private Image digitImage, moneyDigitImage, redDigitImage;
    private DigitImage digits, moneyDigits, redDigits;
    /**
     * inventoryItems is the merged item list for the combine page; slots has slotCount entries,
     * where null marks an empty slot.
     */
    private Slot[] inventoryItems, slots;
    private ItemCost[] requirements;
    private Item craftTarget;
    private ScrollingText[] labels;
    private TextPager itemTip, recipeTip;
    /**
     * Pixel widths of the two bag-full messages, measured once so paint can center them.
     */
    private int fullMsgWidth, storedMsgWidth;
    private String fullMsg, storedMsg;

    /**
     * Sets the layout numbers not given in field initializers. recipeCount is replaced as soon as
     * refreshRecipes runs.
     */
    public CraftScreen()
    {
        detailNameGap = 16;
        hintOffsetX = 10;
        hintOffsetY = 8;
        resultNameGap = 15;
        missingTitleOffsetY = 15;
        missingListOffsetY = 35;
        tipOffsetX = 3;
        tipOffsetY = 3;
        progressBottomPad = 10;
        hintTextInset = 15;
        reqRowGap = 3;
        numberGap = 2;
        countBoxWidth = 27;
        countBoxHeight = 15;
        slotRowWidth = 155;
        slotRowHeight = 25;
        scrollTrackWidth = 1;
        scrollTrackHeight = 58;
        progressWidth = 81;
        progressHeight = 4;
        progressBoxWidth = 118;
        progressBoxHeight = 98;
        resultIconOffsetY = 14;
        resultIconOffsetX = 42;
        progressStep = 5;
        // countLabel is drawn beside the count box; recipeHint is wrapped into hintLines by
        // showPage.
        countLabel = "\u5408\u6210\u6570\u91cf";
        recipeHint = "\u70bc\u5236\u6210\u529f\u5236\u836f\u516c\u5f0f\u5df2\u7ecf\u52a0\u5165\u5230\u5236\u836f\u83dc\u5355\u4e2d";
        recipeCount = 5;
        // paint picks plus signs for cells 0 and 1, the equals sign for cell 2 and the '?' for
        // cell 3, so that drawing fits exactly three slots.
        slotCount = 3;
    }

    /**
     * Drops both recipe arrays and the singleton, so the next getInstance builds a screen with no
     * recipe table until loadRecipes runs again.
     */
    public static void clearInstance()
    {
        if (instance != null)
        {
            instance.groupRecipes = null;
            instance.recipes = null;
            instance = null;
        }
    }

    // Collects the player's items and the inventory's extra entries, merging counts of the same item
    private void refreshItems()
    {
        // Every refresh puts the cursor back on the first item and empties all slots.
        selectedItem = 0;
        slots = new Slot[slotCount];
        // Backpack entries come first and keep their order; special entries are then merged into
        // this list.
        Slot[] inv = Backpack.getInstance().getStackableItems();
        Slot[] special = Inventory.getInstance().getSpecialEntries();
        Vector v = new Vector();

        for (int i = 0; i < inv.length; ++i)
            v.addElement(inv[i]);

        // Entries are matched by owner identity (==). A special entry whose item is already listed
        // adds its count to that entry; for example, a backpack count of 2 plus a special count of
        // 3 gives one entry of 5. An unmatched entry is appended.
        for (int i = 0; i < special.length; ++i)
        {
            boolean found = false;
            // The scan stops at the first entry with the same owner, so the count is added only
            // once.
            for (int j = 0; (found == false) && (j < v.size()); ++j)
                if (((Slot)v.elementAt(j)).getOwner() == special[i].getOwner())
                {
                    found = true;
                    ((Slot)v.elementAt(j)).setIndex(special[i].getIndex() + ((Slot)v.elementAt(j)).getIndex());
                }
            if (found == false)
                v.addElement(special[i]);
        }

        Slot[] out = new Slot[v.size()];
        v.copyInto(out);
        inventoryItems = out;
        int length = inventoryItems.length;
        itemCount = length;
        // The combine page shows at most three item rows; the rest are reached by scrolling.
        if (itemCount > 3)
            visibleItemCount = 3;
        else
            visibleItemCount = itemCount;
        // With no items, the per-item arrays keep their earlier contents; paint draws zero rows
        // and the fire handler checks inventoryItems.length before indexing.
        if (length > 0)
        {
            itemNames = new String[length];
            itemDescriptions = new String[length];
            itemIcons = new Sprite[length];
            itemCounts = new int[length];
            labels = new ScrollingText[length];

            for (int idx = 0; idx < length; ++idx)
            {
                Item t = inventoryItems[idx].getOwner();
                itemCounts[idx] = inventoryItems[idx].getIndex();
                itemNames[idx] = t.getName();
                itemDescriptions[idx] = t.getDescription();
                itemIcons[idx] = t.getIcon();
                labels[idx] = new ScrollingText(itemNames[idx]);
            }

            // The tip starts on the first item's description, to match selectedItem reset above.
            itemTip.setText(itemDescriptions[selectedItem]);
            itemTip.setColor(16777215);
        }
    }

    /**
     * Rebuilds the recipe list for selection, computes each recipe's craftable maximum, and clears
     * leftover combine-page state.
     */
    private void refreshRecipes()
    {
        craftCount = 1;
        resultOpen = false;
        slots = null;
        craftTarget = null;
        // Reads selection and recipes through the singleton, which is this object when called on
        // getInstance().
        CraftScreen screen = getInstance();
        // Each room id of the selection is an index into the full recipe table.
        TimedAction[] list = new TimedAction[screen.selection.getRoomIds().length];
        for (int idx = 0; idx < list.length; ++idx)
            list[idx] = screen.recipes[screen.selection.getRoomIds()[idx]];
        groupRecipes = list;
        int length = groupRecipes.length;
        recipeCount = length;
        // The list shows at most four rows; paint draws the scroll thumb only when there are more.
        if (recipeCount > 4)
            visibleRecipeCount = 4;
        else
            visibleRecipeCount = recipeCount;
        if (length > 0)
        {
            labels = new ScrollingText[length];
            recipeNames = new String[length];
            recipeDescriptions = new String[length];
            recipeIcons = new Sprite[length];
            maxCraftCounts = new int[length];
            for (int idx = 0; idx < length; ++idx)
            {
                Item temp = groupRecipes[idx].getTarget();
                recipeNames[idx] = temp.getName();
                recipeDescriptions[idx] = temp.getDescription();
                recipeIcons[idx] = temp.getIcon();
                TimedAction recipe = groupRecipes[idx];
                // how many times the recipe can be crafted with the items at hand
                int min = 0;
                for (int i = 0; i < recipe.getCells().length; ++i)
                {
                    if (i == 0)
                        min = (recipe.getCells()[i].getTotal() / recipe.getCells()[i].getIndex());
                    else
                        min = Math.min(min, (recipe.getCells()[i].getTotal() / recipe.getCells()[i].getIndex()));
                }
                maxCraftCounts[idx] = min;
                labels[idx] = new ScrollingText(recipeNames[idx]);
            }
            // Uses the current selectedRecipe, which is reset to 0 only the first time
            // showSelection lays the list out.
            recipeTip.setText(recipeDescriptions[selectedRecipe]);
            recipeTip.setColor(16777215);
        }
    }

    /**
     * Loads every sprite by numeric id and wraps three cached images as digit painters. showPage
     * and showSelection read sprite sizes from these, so this must run first.
     */
    public final void initSprites()
    {
        frameSprite = new Sprite(452); frameSprite.load();
        combineTitle = new Sprite(519); combineTitle.load();
        recipeTitle = new Sprite(520); recipeTitle.load();
        scrollThumb = new Sprite(450); scrollThumb.load();
        decreaseArrow = new Sprite(444); decreaseArrow.load();
        increaseArrow = new Sprite(445); increaseArrow.load();
        moneyIcon = new Sprite(449); moneyIcon.load();
        confirmLabel = new Sprite(446); confirmLabel.load();
        closeLabel = new Sprite(447); closeLabel.load();
        resultHint = new Sprite(515); resultHint.load();
        plusSign = new Sprite(460); plusSign.load();
        equalsSign = new Sprite(462); equalsSign.load();
        percentSign = new Sprite(459); percentSign.load();
        successSprite = new Sprite(527); successSprite.load();
        failureSprite = new Sprite(528); failureSprite.load();
        countPrefix = new Sprite(468); countPrefix.load();
        missingSign = new Sprite(471); missingSign.load();
        slashSign = new Sprite(458); slashSign.load();
        insufficientSprite = new Sprite(531); insufficientSprite.load();
        digitImage = ImageCache.getInstance().getImage(0);
        moneyDigitImage = ImageCache.getInstance().getImage(1);
        redDigitImage = ImageCache.getInstance().getImage(7);
        digits = new DigitImage(digitImage);
        moneyDigits = new DigitImage(moneyDigitImage);
        redDigits = new DigitImage(redDigitImage);
    }

    /**
     * Creates the singleton on first use; after clearInstance the next call makes a new one.
     */
    public static CraftScreen getInstance()
    {
        if (instance == null)
            instance = new CraftScreen();
        return instance;
    }

    /**
     * Fills the detail view for the selected group recipe. It is called when the detail opens and
     * after each count change, so the needed amounts always follow craftCount.
     */
    private void refreshRequirements()
    {
        requirements = groupRecipes[selectedRecipe].getCells();
        int cnt = requirements.length;
        requirementIcons = new Sprite[cnt];
        requirementNames = new String[cnt];
        requiredCounts = new int[cnt];
        haveCounts = new int[cnt];
        craftTarget = groupRecipes[selectedRecipe].getTarget();
        for (int req = 0; req < cnt; ++req)
        {
            requirementIcons[req] = requirements[req].getOwner().getIcon();
            requirementNames[req] = requirements[req].getOwner().getName();
            // The needed amount scales with the count: a cell needing 2 per craft at craftCount 3
            // shows 6.
            requiredCounts[req] = requirements[req].getIndex() * craftCount;
            // The held total is read fresh from the cell each time, not from the combine page's
            // item list.
            haveCounts[req] = requirements[req].getTotal();
        }
    }

    public final void onKeyPressed(int key)
    {
        // The fire keys drive the current mode one step forward; any one of the three bits counts.
        if ((key & Keys.FIRE) != 0 || (key & Keys.FIRE_ALT) != 0 || (key & Keys.FIRE_ALT2) != 0)
        {
            // Combine page: with every slot filled, fire runs or closes an attempt; otherwise it
            // places the selected item into the selected slot.
            if (page != null)
            {
                boolean allPresent = true;
                for (int i = 0; i < slotCount; ++i)
                    if (slots[i] == null)
                    {
                        allPresent = false;
                        break;
                    }
                if (allPresent)
                {
                    // Before a result panel is open, the first press starts the bar (state 1) and
                    // presses while it runs are ignored. A press after it ends (state 2) resets
                    // the bar, then opens the result panel on success or clears the slots and
                    // reloads items on failure.
                    if (resultOpen == false)
                    {
                        if (progressState == 0)
                        {
                            progressState = 1;
                            return;
                        }
                        if (progressState == 2)
                        {
                            progressState = 0;
                            progressFill = 0;
                            progressPercent = 0;
                            if (success)
                            {
                                panel.openPanel();
                                resultOpen = true;
                                return;
                            }
                            panel.closePanel();
                            resultOpen = false;
                            slots = null;
                            craftTarget = null;
                            refreshItems();
                        }
                        return;
                    }

                    // switch from the combine page to the recipe list of the same target
                    if (page != null)
                    {
                        RoomGroup group = new RoomGroup();
                        group.setTarget(page.getTarget());
                        TargetedNode previous = page;
                        page = null;
                        showSelection(group);
                        previous.refreshTarget();
                    }
                    return;
                }
                // Places one unit of the selected item. cnt counts slots already holding that
                // item, so a held count of 2 with two slots already using it leaves 0 and raises
                // the warning panel. A slot holding a different item is replaced; a slot already
                // holding the same item is left as is.
                if (inventoryItems.length > 0)
                {
                    boolean ok = true;
                    int cnt = 0;
                    for (int u = 0; u < slots.length; ++u)
                        if (slots[u] != null && slots[u].getOwner() == inventoryItems[selectedItem].getOwner())
                            ++cnt;
                    if (slots[selectedSlot] == null)
                    {
                        if (itemCounts[selectedItem] - cnt > 0)
                            slots[selectedSlot] = new Slot(inventoryItems[selectedItem].getOwner(), 1);
                        else
                            ok = false;
                    }
                    else if (slots[selectedSlot].getOwner() != inventoryItems[selectedItem].getOwner())
                    {
                        if (itemCounts[selectedItem] - cnt > 0)
                            slots[selectedSlot] = new Slot(inventoryItems[selectedItem].getOwner(), 1);
                        else
                            ok = false;
                    }
                    if (ok == false)
                    {
                        warning = true;
                        panel.openPanel();
                        return;
                    }
                }
                return;
            }
            // Recipe list: fire moves through three stages. It opens the detail, then tries the
            // craft, then closes the result and goes back to the list.
            if (groupRecipes.length > 0)
            {
                if (detailOpen == false)
                {
                    // The requirements are built before the detail opens, so paint has the arrays
                    // ready.
                    refreshRequirements();
                    // paint calls openPanel when recipePanel.state is 1, so each stage change here
                    // goes through closePanel and then that reopen.
                    recipePanel.closePanel();
                    detailOpen = true;
                    return;
                }
                if (resultShown == false)
                {
                    resultShown = true;
                    recipePanel.closePanel();
                    // The craft is tried only when the stored maximum covers the count. If tryAct
                    // returns false, bagFull is set but the attempt still counts as craftable, and
                    // paint shows the success view with the bag-full messages.
                    if (maxCraftCounts[selectedRecipe] >= craftCount)
                    {
                        if (groupRecipes[selectedRecipe].tryAct(craftCount) == false)
                            bagFull = true;
                        craftable = true;
                        return;
                    }
                    craftable = false;
                    return;
                }
                // After a craft, the list is rebuilt so the maximum counts reflect what was used.
                if (craftable)
                    refreshRecipes();
                resultShown = false;
                recipePanel.closePanel();
                dirty = false;
                detailOpen = false;
                bagFull = false;
            }
        }
        else if ((key & Keys.BACK) != 0)
        {
            // Back in list mode closes the detail first, resetting the count and result flags; a
            // second back closes the list.
            if (page == null)
            {
                if (detailOpen)
                {
                    refreshRecipes();
                    recipePanel.closePanel();
                    dirty = false;
                    craftCount = 1;
                    detailOpen = false;
                    resultShown = false;
                    bagFull = false;
                    return;
                }
                closeCurrent();
            }
            else if (progressState == 0)
            {
                if (warning)
                {
                    panel.closePanel();
                    warning = false;
                }
                else if (resultOpen)
                {
                    panel.closePanel();
                    resultOpen = false;
                    slots = null;
                    craftTarget = null;
                    refreshItems();
                }
                else
                {
                    closeCurrent();
                }
            }
        }
        else if ((key & Keys.DOWN) != 0 || (key & Keys.DOWN_ALT) != 0)
        {
            if (page != null)
            {
                // The item list does not wrap. The window scrolls by one when the cursor passes
                // the last visible row; with three visible rows at scroll 0, moving to item 3
                // gives scroll 1 and shows items 1–3.
                if (selectedItem < itemCount - 1)
                {
                    ++selectedItem;
                    itemTip.setText(itemDescriptions[selectedItem]);
                    if (selectedItem >= visibleItemCount + itemScroll)
                        ++itemScroll;
                }
            }
            else if (detailOpen == false)
            {
                // The recipe list wraps from the last entry back to the top and resets the scroll.
                // The recipeCount check keeps an empty list from reading recipeDescriptions.
                if (selectedRecipe >= recipeCount - 1)
                {
                    selectedRecipe = 0;
                    if (recipeCount > 0)
                        recipeTip.setText(recipeDescriptions[selectedRecipe]);
                    recipeScroll = 0;
                }
                else
                {
                    ++selectedRecipe;
                    recipeTip.setText(recipeDescriptions[selectedRecipe]);
                    if (selectedRecipe >= visibleRecipeCount + recipeScroll)
                        ++recipeScroll;
                }
            }
        }
        else if ((key & Keys.UP) != 0 || (key & Keys.UP_ALT) != 0)
        {
            if (page != null)
            {
                // Moving up stops at the first item and scrolls back when the cursor goes above
                // the top visible row.
                if (selectedItem > 0)
                {
                    --selectedItem;
                    itemTip.setText(itemDescriptions[selectedItem]);
                    if (selectedItem < itemScroll && itemScroll > 0)
                        --itemScroll;
                }
            }
            else if (detailOpen == false)
            {
                // Wrapping up from the first recipe goes to the last one and scrolls so it sits on
                // the bottom row. For example, 6 recipes with 4 visible give selectedRecipe 5 and
                // recipeScroll 5−4+1=2, showing rows 2–5.
                if (selectedRecipe <= 0)
                {
                    selectedRecipe = recipeCount - 1;
                    if (recipeCount > 0)
                        recipeTip.setText(recipeDescriptions[selectedRecipe]);
                    if (selectedRecipe >= visibleRecipeCount + recipeScroll)
                        recipeScroll = selectedRecipe - visibleRecipeCount + 1;
                    else
                        recipeScroll = 0;
                }
                else
                {
                    --selectedRecipe;
                    recipeTip.setText(recipeDescriptions[selectedRecipe]);
                    if (selectedRecipe < recipeScroll && recipeScroll > 0)
                        --recipeScroll;
                }
            }
        }
        else if ((key & Keys.LEFT) != 0 || (key & Keys.LEFT_ALT) != 0)
        {
            // Left and right move the slot cursor with wrap-around over 0..slotCount-1, so the
            // result cell can never be selected.
            if (page != null)
            {
                --selectedSlot;
                if (selectedSlot < 0)
                    selectedSlot = slotCount - 1;
            }
            else if (detailOpen && resultShown == false && craftCount > 1)
            {
                --craftCount;
                refreshRequirements();
            }
        }
        else if ((key & Keys.RIGHT) != 0 || (key & Keys.RIGHT_ALT) != 0)
        {
            if (page != null)
            {
                ++selectedSlot;
                if (selectedSlot > slotCount - 1)
                    selectedSlot = 0;
            }
            else if (detailOpen && resultShown == false && craftCount < 100)
            {
                ++craftCount;
                refreshRequirements();
            }
        }
    }

    public final void paint(Graphics g)
    {
        g.setClip(0, 0, Screen.width, Screen.height);
        // Combine page: frame, slot row, item list, money, then any open panels on top in the
        // order result, progress, warning.
        if (page != null)
        {
            g.setClip(0, 0, Screen.width, Screen.height);
            g.setFont(font);
            panel.drawFrame(g);
            panel.drawHeader(g, frameSprite);
            panel.drawRoundFrame(g);
            combineTitle.draw(g, combineTitleX, combineTitleY, 0);

            // The thumb moves along the track in steps of scrollTrackHeight/(itemCount-1), with
            // the division done first. For example, a height of 58 with 5 items gives a step of
            // 14, so item 4 sits at itemListY+56, centered on the thumb's middle.
            if (itemCount > 1)
                itemThumbY = itemListY + scrollTrackHeight / (itemCount - 1) * selectedItem - scrollThumb.getHeight() / 2;
            else
                itemThumbY = itemListY - scrollThumb.getHeight() / 2;

            // Clipping to the track cuts off any part of the thumb that would fall outside it.
            g.setClip(scrollTrackX, scrollTrackY, scrollTrackWidth, scrollTrackHeight);
            g.setColor(9072942);
            g.fillRect(scrollTrackX, scrollTrackY, scrollTrackWidth, scrollTrackHeight);
            scrollThumb.draw(g, itemThumbX, itemThumbY, 0);
            g.setClip(0, 0, Screen.width, Screen.height);
            g.setColor(9072942);
            g.drawRect(slotRowX, slotRowY, slotRowWidth, slotRowHeight);

            // ingredient slots joined by plus signs, then the equals sign and the unknown result
            for (int m = 0; m < slotCount + 1; ++m)
            {
                // Each cell is followed by a plus or equals sign with slotArrowGap on both sides,
                // so cells are cellWidth + 2×gap + sign width apart.
                int x = slotStartX + m * (panel.cellWidth + 2 * slotArrowGap + plusSign.getWidth());
                if (selectedSlot == m)
                {
                    g.setClip(0, 0, Screen.width, Screen.height);
                    g.setColor(frameColor);
                    // Two rectangles, one taller and one wider, make a two-pixel outline with the
                    // corner pixels left out.
                    g.drawRect(x, slotCellY - 1, panel.cellWidth - 1, panel.cellHeight + 1);
                    g.drawRect(x - 1, slotCellY, panel.cellWidth + 1, panel.cellHeight - 1);
                }

                panel.drawPanel(g, x, slotCellY, panel.cellWidth, panel.cellHeight);
                // Only cells below slotCount are real slots; the last cell gets the '?' below
                // instead of an icon.
                if (m < slotCount && slots[m] != null)
                {
                    Sprite s = slots[m].getOwner().getIcon();
                    s.draw(g, x + (panel.cellWidth - s.getWidth()) / 2, slotCellY + (panel.cellHeight - s.getHeight()) / 2, 0);
                }

                if (m < 3)
                {
                    if (m < 2)
                        plusSign.draw(g, x + panel.cellWidth + slotArrowGap, slotCellY + (panel.cellHeight - plusSign.getHeight()) / 2, 0);
                    else
                        equalsSign.draw(g, x + panel.cellWidth + slotArrowGap, slotCellY + (panel.cellHeight - plusSign.getHeight()) / 2, 0);
                }
                else
                {
                    g.setClip(0, 0, Screen.width, Screen.height);
                    g.setColor(0);
                    g.drawChar('?', x + (panel.cellWidth - font.charWidth('?')) / 2, slotCellY + (panel.cellHeight - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                }
            }

            int row = 0;
            int index = itemScroll;
            // Draws visibleItemCount rows starting at itemScroll, each one cell height plus
            // cellGap below the last.
            while (row < visibleItemCount)
            {
                int valueY = itemListY + row * (panel.cellHeight + panel.cellGap);
                itemNameY = valueY + (panel.cellHeight - font.getHeight()) / 2;
                g.setClip(0, 0, Screen.width, Screen.height);
                g.setColor(0);
                g.drawString(itemNames[index], itemNameX, itemNameY, Graphics.TOP | Graphics.LEFT);
                if (selectedItem == index)
                {
                    g.setClip(0, 0, Screen.width, Screen.height);
                    g.setColor(frameColor);
                    g.drawRect(itemListX, valueY - 1, panel.cellWidth - 1, panel.cellHeight + 1);
                    g.drawRect(itemListX - 1, valueY, panel.cellWidth + 1, panel.cellHeight - 1);
                    g.setColor(0);
                    // Only the selected row's description is drawn, in the tip area at the frame's
                    // corner.
                    itemTip.paint(g, panel.frameX + tipOffsetX, panel.frameY + tipOffsetY);
                }
                panel.drawPanel(g, itemListX, valueY, panel.cellWidth, panel.cellHeight);
                itemIcons[index].draw(g, itemListX + (panel.cellWidth - itemIcons[index].getWidth()) / 2, valueY + (panel.cellHeight - itemIcons[index].getHeight()) / 2, 0);
                // The count sits in the cell's lower right, moved left by one tenth of the digit
                // image width.
                digits.draw(g, itemListX + panel.cellWidth - digitImage.getWidth() / 10, valueY + panel.cellHeight - digits.getDigitHeight(), itemCounts[index], Graphics.TOP | Graphics.LEFT);
                ++index; ++row;
            }

            moneyIcon.draw(g, moneyIconX, moneyIconY, 0);
            moneyDigits.draw(g, moneyX, moneyY, Backpack.getInstance().getMoney(), Graphics.TOP | Graphics.LEFT);

            // The result panel shows the crafted item's name, icon and the wrapped hint lines; the
            // content appears only once the panel state reads 3.
            if (resultOpen)
            {
                if (success)
                {
                    panel.drawWithIcons(g, frameSprite);
                    if (panel.state == 3)
                    {
                        g.setClip(0, 0, Screen.width, Screen.height);
                        g.setColor(0);
                        g.drawString(craftTarget.getName(), resultNameX, resultNameY, Graphics.TOP | Graphics.LEFT);
                        for (int i = 0; i < hintLines.length; ++i)
                        {
                            int lineOffsetY = i * font.getHeight();
                            g.setClip(0, 0, Screen.width, Screen.height);
                            g.setColor(0);
                            g.drawString(hintLines[i], hintTextX, hintTextY + lineOffsetY, Graphics.TOP | Graphics.LEFT);
                        }
                        panel.drawPanel(g, resultIconX, resultIconY, panel.cellWidth, panel.cellHeight);
                        if (craftTarget.getIcon() != null)
                            craftTarget.getIcon().draw(g, resultIconX + (panel.cellWidth - craftTarget.getIcon().getWidth()) / 2, resultIconY + (panel.cellHeight - craftTarget.getIcon().getHeight()) / 2, 0);
                        resultHint.draw(g, panel.contentX + hintOffsetX, panel.contentY + panel.panelHeight - hintOffsetY - resultHint.getHeight(), 0);
                        closeLabel.draw(g, panel.closeBtnX, panel.closeBtnY, 0);
                    }
                }
                else
                {
                    panel.drawWithIcons(g, frameSprite);
                    closeLabel.draw(g, panel.closeBtnX, panel.closeBtnY, 0);
                }
            }

            // Progress overlay: the bar is filled to progressFill pixels, the percent is drawn
            // right-aligned to the screen center with the sign just right of it, and the outcome
            // sprite appears once the state reaches 2.
            if (progressState != 0)
            {
                g.setClip(0, 0, Screen.width, Screen.height);
                panel.drawBackdrop(g);
                g.setColor(15666717);
                g.fillRect(progressX, progressY, progressFill, progressHeight);
                g.setColor(16639778);
                g.drawRect(progressX, progressY, progressWidth, progressHeight);
                digits.draw(g, Screen.width / 2, progressBoxY + progressBoxHeight - digits.getDigitHeight() - 1, progressPercent, Graphics.TOP | Graphics.RIGHT);
                percentSign.draw(g, Screen.width / 2 + 1, progressBoxY + progressBoxHeight - percentSign.getHeight() - 1, 0);
                if (progressState == 2)
                {
                    if (success)
                        successSprite.draw(g, Screen.width / 2, Screen.height / 2, 0);
                    else
                        failureSprite.draw(g, Screen.width / 2, Screen.height / 2, 0);
                }
            }

            // Warning panel shown when the selected item has no unused units left for a slot.
            if (warning)
            {
                panel.drawWithIcons(g, frameSprite);
                if (panel.state == 3)
                {
                    insufficientSprite.draw(g, panel.contentX + (panel.panelWidth - insufficientSprite.getWidth()) / 2, panel.contentY + (panel.panelHeight - insufficientSprite.getHeight()) / 2, 0);
                    closeLabel.draw(g, panel.closeBtnX, panel.closeBtnY, 0);
                }
            }
            return;
        }

        // Recipe list mode: list rows, money, then the detail and result panels when their flags
        // are set.
        g.setFont(font);
        recipePanel.drawFrame(g);
        recipePanel.drawHeader(g, frameSprite);
        recipePanel.drawRoundFrame(g);
        recipeTitle.draw(g, recipeTitleX, recipeTitleY, 0);
        // The thumb is drawn only when there are more recipes than the four visible rows. Its
        // offset is multiplied before dividing: 6 recipes with a separator height of 60 put recipe
        // 5 at separatorY+60.
        if (groupRecipes.length > 4)
        {
            recipePanel.drawSeparator(g);
            if (recipeCount > 1)
                recipeThumbY = recipePanel.separatorY + selectedRecipe * recipePanel.separatorHeight / (recipeCount - 1) - scrollThumb.getHeight() / 2;
            else
                recipeThumbY = recipePanel.separatorY - scrollThumb.getHeight() / 2;
            scrollThumb.draw(g, recipeThumbX, recipeThumbY, 0);
        }

        int row = 0;
        int index = recipeScroll;
        while (row < visibleRecipeCount)
        {
            int valueY = recipePanel.listTop + row * (recipePanel.cellHeight + recipePanel.cellGap);
            recipeNameY = valueY + (recipePanel.cellHeight - font.getHeight()) / 2;
            g.setClip(0, 0, Screen.width, Screen.height);
            if (selectedRecipe == index)
            {
                g.setClip(0, 0, Screen.width, Screen.height);
                g.setColor(frameColor);
                g.drawRect(recipePanel.innerX, valueY - 1, recipePanel.cellWidth - 1, recipePanel.cellHeight + 1);
                g.drawRect(recipePanel.innerX - 1, valueY, recipePanel.cellWidth + 1, recipePanel.cellHeight - 1);
                g.setColor(0);
                recipeTip.paint(g, recipeTipX, recipeTipY);
            }
            recipePanel.drawPanel(g, recipePanel.innerX, valueY, recipePanel.cellWidth, recipePanel.cellHeight);
            if (recipeIcons[index] != null)
                recipeIcons[index].draw(g, recipePanel.innerX + (recipePanel.cellWidth - recipeIcons[index].getWidth()) / 2, valueY + (recipePanel.cellHeight - recipeIcons[index].getHeight()) / 2, 0);
            g.setColor(0);
            // Names scroll inside labelWidth, which ends labelGap before the thumb column.
            labels[index].draw(g, font, labelWidth, recipeNameX, recipeNameY);
            ++index; ++row;
        }
        moneyIcon.draw(g, moneyIconX, moneyIconY, 0);
        moneyDigits.draw(g, moneyX, moneyY, Backpack.getInstance().getMoney(), Graphics.TOP | Graphics.LEFT);
        recipePanel.drawWithIcons(g, frameSprite);
        if (detailOpen)
        {
            // Reopens the panel after the closePanel done by the fire and back handlers.
            if (recipePanel.state == 1)
                recipePanel.openPanel();

            recipePanel.drawWithIcons(g, frameSprite);
            if (recipePanel.state == 3)
            {
                recipePanel.drawPanel(g, detailIconX, detailIconY, recipePanel.cellWidth, recipePanel.cellHeight);
                Sprite icon;
                if ((icon = craftTarget.getIcon()) != null)
                    icon.draw(g, detailIconX + (recipePanel.cellWidth - icon.getWidth()) / 2, detailIconY + (recipePanel.cellHeight - icon.getHeight()) / 2, 0);

                if (craftTarget.getName() != null)
                {
                    g.setClip(recipePanel.contentX, recipePanel.contentY, recipePanel.panelWidth, recipePanel.panelHeight);
                    g.setColor(0);
                    g.drawString(craftTarget.getName(), detailNameX, detailNameY, Graphics.TOP | Graphics.LEFT);
                }

                // each requirement: icon, needed count (red when short) / held count, name
                for (int j = 0; j < requirementNames.length; ++j)
                {
                    int rowOffset = j * (recipePanel.cellHeight + reqRowGap);
                    recipePanel.drawPanel(g, reqIconX, reqListY + rowOffset, recipePanel.cellWidth, recipePanel.cellHeight);
                    // A needed count higher than the held total is drawn with the red digits.
                    if (haveCounts[j] - requiredCounts[j] < 0)
                        redDigits.draw(g, reqCountX + numberGap + countPrefix.getWidth(), reqCountY + rowOffset, requiredCounts[j], Graphics.TOP | Graphics.LEFT);
                    else
                        digits.draw(g, reqCountX + numberGap + countPrefix.getWidth(), reqCountY + rowOffset, requiredCounts[j], Graphics.TOP | Graphics.LEFT);

                    if (requirementIcons[j] != null)
                        requirementIcons[j].draw(g, reqIconX + (recipePanel.cellWidth - requirementIcons[j].getWidth()) / 2, reqListY + rowOffset + (recipePanel.cellHeight - requirementIcons[j].getHeight()) / 2, 0);

                    countPrefix.draw(g, reqCountX, reqCountY + rowOffset, 0);
                    // The slash follows the prefix, a gap and the needed number's digits. For
                    // example, a need of 12 takes two digit widths.
                    int slashX = reqCountX + countPrefix.getWidth() + numberGap + DigitImage.digitCount(requiredCounts[j]) * digits.getDigitWidth();
                    slashSign.draw(g, slashX, reqCountY + rowOffset, 0);
                    digits.draw(g, slashX + slashSign.getWidth(), reqCountY + rowOffset, haveCounts[j], Graphics.TOP | Graphics.LEFT);
                    if (requirementNames[j] != null)
                    {
                        g.setClip(recipePanel.contentX, recipePanel.contentY, recipePanel.panelWidth, recipePanel.panelHeight);
                        g.setColor(0);
                        // The name starts after the held count's digits plus three gaps.
                        g.drawString(requirementNames[j], slashX + slashSign.getWidth() + digits.getDigitWidth() * DigitImage.digitCount(haveCounts[j]) + numberGap * 3, reqListY + rowOffset + (recipePanel.cellHeight - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                    }
                }

                g.setClip(0, 0, Screen.width, Screen.height);
                g.setColor(0);
                // Count row: label, a filled box with craftCount centered in it, and the two
                // arrows on either side, placed by showSelection.
                g.drawString(countLabel, countLabelX, countLabelY, Graphics.TOP | Graphics.LEFT);
                g.setColor(0);
                g.fillRect(countBoxX, countBoxY, countBoxWidth, countBoxHeight);
                g.setColor(9072942);
                g.drawRect(countBoxX, countBoxY, countBoxWidth, countBoxHeight);
                g.setColor(16711680);
                String countStr = String.valueOf(craftCount);
                g.drawString(countStr, countBoxX + (countBoxWidth - font.stringWidth(countStr)) / 2, countBoxY + (countBoxHeight - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                decreaseArrow.draw(g, decreaseX, decreaseY, 0);
                increaseArrow.draw(g, increaseX, increaseY, 0);
                confirmLabel.draw(g, recipePanel.confirmX, recipePanel.confirmY, 0);
                closeLabel.draw(g, recipePanel.closeBtnX, recipePanel.closeBtnY, 0);
            }

            // The result view either confirms the craft or lists what is short.
            if (resultShown)
            {
                if (recipePanel.state == 1)
                    recipePanel.openPanel();
                if (craftable)
                {
                    recipePanel.drawWithIcons(g, frameSprite);
                    if (recipePanel.state == 3)
                    {
                        int cy, resultRowOffset;
                        // With a full bag the block starts higher (a quarter down instead of a
                        // third) and sits 5 pixels closer, leaving room for two message lines.
                        if (bagFull)
                        {
                            cy = recipePanel.contentY + recipePanel.panelHeight / 4;
                            resultRowOffset = successSprite.getHeight() - 5;
                        }
                        else
                        {
                            cy = recipePanel.contentY + recipePanel.panelHeight / 3;
                            resultRowOffset = successSprite.getHeight();
                        }
                        // Moves the icon-count-name row so that it is roughly centered in the
                        // panel.
                        int shift = (recipePanel.panelWidth - (recipePanel.cellWidth + countPrefix.getWidth() + font.stringWidth(craftTarget.getName()))) / 2 - recipePanel.cellWidth;
                        successSprite.draw(g, recipePanel.contentX + recipePanel.panelWidth / 2, cy, 0);
                        recipePanel.drawPanel(g, reqIconX + shift, cy + resultRowOffset, recipePanel.cellWidth, recipePanel.cellHeight);
                        Sprite d;
                        if ((d = craftTarget.getIcon()) != null)
                            d.draw(g, reqIconX + shift + (recipePanel.cellWidth - d.getWidth()) / 2, cy + resultRowOffset + (recipePanel.cellHeight - d.getHeight()) / 2, 0);

                        countPrefix.draw(g, reqCountX + shift, cy + resultRowOffset + (recipePanel.cellHeight - countPrefix.getHeight()) / 2, 0);
                        digits.draw(g, reqCountX + countPrefix.getWidth() + shift, cy + resultRowOffset + (recipePanel.cellHeight - digits.getDigitHeight()) / 2, craftCount, Graphics.TOP | Graphics.LEFT);
                        if (craftTarget.getName() != null)
                        {
                            g.setClip(recipePanel.contentX, cy + resultRowOffset, recipePanel.panelWidth, recipePanel.panelHeight);
                            g.setColor(0);
                            g.drawString(craftTarget.getName(), reqCountX + shift + countPrefix.getWidth() + digits.getDigitWidth() * DigitImage.digitCount(craftCount), cy + resultRowOffset, Graphics.TOP | Graphics.LEFT);
                        }
                        if (bagFull)
                        {
                            g.setClip(0, 0, Screen.width, Screen.height);
                            g.setColor(0);
                            g.drawString(fullMsg, recipePanel.contentX + (recipePanel.panelWidth - fullMsgWidth) / 2, cy + resultRowOffset + font.getHeight() + 5, Graphics.TOP | Graphics.LEFT);
                            g.drawString(storedMsg, recipePanel.contentX + (recipePanel.panelWidth - storedMsgWidth) / 2, cy + resultRowOffset + (font.getHeight() << 1) + 5, Graphics.TOP | Graphics.LEFT);
                        }

                        confirmLabel.draw(g, recipePanel.confirmX, recipePanel.confirmY, 0);
                        closeLabel.draw(g, recipePanel.closeBtnX, recipePanel.closeBtnY, 0);
                    }
                    return;
                }

                // list of requirements that are short, with the missing amount
                recipePanel.drawWithIcons(g, frameSprite);
                if (recipePanel.state == 3)
                {
                    int missingTextX = recipePanel.contentX + recipePanel.panelWidth / 4;
                    for (int j = 0; j < requirementNames.length; ++j)
                    {
                        if (haveCounts[j] - requiredCounts[j] < 0)
                        {
                            g.setClip(recipePanel.contentX, recipePanel.contentY, recipePanel.panelWidth, recipePanel.panelHeight);
                            g.setColor(0);
                            g.drawString(requirementNames[j], missingTextX, recipePanel.contentY + font.getHeight() * j + missingListOffsetY, Graphics.TOP | Graphics.LEFT);
                            missingSign.draw(g, missingTextX + font.stringWidth(requirementNames[j]) + missingSign.getWidth(), recipePanel.contentY + font.getHeight() * j + missingListOffsetY + (font.getHeight() - missingSign.getHeight()) / 2, 0);
                            redDigits.draw(g, missingTextX + font.stringWidth(requirementNames[j]) + (missingSign.getWidth() << 1) + 2, recipePanel.contentY + font.getHeight() * j + missingListOffsetY + (font.getHeight() - redDigits.getDigitHeight()) / 2, requiredCounts[j] - haveCounts[j], Graphics.TOP | Graphics.LEFT);
                        }
                    }

                    insufficientSprite.draw(g, recipePanel.contentX + (recipePanel.panelWidth - insufficientSprite.getWidth()) / 2, recipePanel.contentY + missingTitleOffsetY, 0);
                    confirmLabel.draw(g, recipePanel.confirmX, recipePanel.confirmY, 0);
                    closeLabel.draw(g, recipePanel.closeBtnX, recipePanel.closeBtnY, 0);
                }
            }
        }
    }

    /**
     * Called every tick: alternates the outline color, advances tips, panels and labels, and while
     * the bar runs advances it and matches the slots when it ends.
     */
    public final void onEnter()
    {
        super.onEnter();
        frameTick++;
        // The color changes on every third call.
        if (frameTick >= 3)
        {
            frameTick = 0;
            if (frameColor == 15536155)
                frameColor = 57627;
            else
                frameColor = 15536155;
        }
        if (isActive())
        {
            if (recipeTip != null)
                recipeTip.tick();
            if (panel != null)
                panel.animate();
            if (recipePanel != null)
                recipePanel.animate();
            if (labels != null)
                for (int i = 0; i < labels.length; ++i)
                    if (labels[i] != null)
                        labels[i].step();

            // Each tick adds progressStep percent until 100, and adds width×step/100 pixels
            // (81×5/100 = 4) until less than 2 pixels remain. After 20 ticks the fill is 80 and
            // the percent is 100, so the bar snaps to full and the state moves to 2.
            if (progressState == 1)
            {
                if (progressPercent < 100)
                    progressPercent += progressStep;
                if ((progressWidth - progressFill) / 2 != 0)
                {
                    progressFill += progressWidth * progressStep / 100;
                    // Returning here skips the item tip's tick while the bar is still filling.
                    return;
                }
                progressFill = progressWidth;
                progressState = 2;

                // find a recipe whose ingredients are all in the slots, then consume the slot items
                Slot[] list = slots;
                TimedAction found = null;
                for (int i = 0; i < recipes.length; ++i)
                {
                    TimedAction r = recipes[i];
                    int[] used = new int[r.getCells().length];
                    // Each slot fills one unit of the first cell that holds its item and still
                    // needs more, and a cell is met once it holds its amount. Slots whose item
                    // the recipe lacks do not block a match.
                    for (int rm = 0; rm < list.length; ++rm)
                        for (int c = 0; c < r.getCells().length; ++c)
                            if ((used[c] < r.getCells()[c].getIndex()) && (list[rm].getOwner() == r.getCells()[c].getOwner()))
                            {
                                ++used[c];
                                break;
                            }

                    // A recipe matches only when every cell got exactly its amount. For example,
                    // cells A×2 and B×1 match slots A, A, B, while slots A, B, C give used counts
                    // [1, 1] and fail.
                    boolean allMatch = true;
                    for (int l = 0; l < used.length; ++l)
                        allMatch = allMatch && used[l] == r.getCells()[l].getIndex();
                    // The done flag set here is what save writes for this recipe.
                    if (allMatch)
                        r.markDone();
                    if (allMatch == false)
                        continue;

                    // Each slot's item is removed from the backpack, or from the inventory when
                    // the backpack removal returns false.
                    for (int j = 0; j < list.length; ++j)
                        if (Backpack.getInstance().removeItem(list[j].getOwner(), list[j].getIndex()) == false)
                            Inventory.getInstance().removeItem(list[j].getOwner(), list[j].getIndex());
                    // The first matching recipe in table order is used.
                    found = recipes[i];
                    break;
                }
                if (found != null)
                {
                    craftTarget = found.getTarget();
                    success = true;
                    return;
                }
                // With no match, the slots stay filled until the next fire or back clears them.
                success = false;
                return;
            }
            if (itemTip != null)
                itemTip.tick();
        }
    }

    /**
     * Opens the combine page. The layout is computed once per opening and pageReady is cleared by
     * closeCurrent, but the items are reloaded on every call.
     */
    public final void showPage(ShowNodeAction action)
    {
        page = action;
        if (pageReady == false)
        {
            itemScroll = 0;
            panel = new AnimatedPanel();
            font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            // Hint lines are wrapped to the panel width less an inset on each side.
            hintLines = TextWrapper.wrap(recipeHint, panel.panelWidth - 2 * hintTextInset, font);
            itemTip = new TextPager(font, panel.frameWidth - panel.insetX, panel.frameHeight - panel.insetY);
            moneyIconX = panel.panelX + panel.moneyIconOffset;
            moneyIconY = panel.panelY + panel.height - panel.insetX - moneyIcon.getHeight();
            moneyX = moneyIconX + panel.insetY + moneyIcon.getWidth();
            moneyY = panel.panelY + panel.height - panel.insetX - moneyDigits.getDigitHeight();
            combineTitleX = panel.panelX + (panel.width - combineTitle.getWidth()) / 2;
            combineTitleY = panel.subY + (panel.subHeight - combineTitle.getHeight()) / 2;
            itemListX = panel.panelX + listLeftInset;
            itemListY = panel.subY + panel.subHeight + listTopGap;
            scrollTrackX = panel.panelX + panel.width - scrollRightInset;
            scrollTrackY = itemListY;
            itemThumbX = scrollTrackX - scrollThumb.getWidth() / 2;
            if (itemCount > 1)
                itemThumbY = itemListY + scrollTrackHeight / (itemCount - 1) * selectedItem - scrollThumb.getHeight() / 2;
            else
                itemThumbY = itemListY - scrollThumb.getHeight() / 2;
            itemNameX = itemListX + panel.cellWidth + itemNameGap;
            slotRowX = panel.panelX + (panel.width - slotRowWidth) / 2;
            slotRowY = panel.subY + panel.subHeight + slotRowTopGap;
            progressBoxY = (Screen.height - progressBoxHeight) / 2;
            progressX = (Screen.width - progressWidth) / 2;
            progressY = progressBoxY + progressBoxHeight - progressBottomPad - progressHeight;
            // Centers four cells, two plus signs, one equals sign and six gaps in the slot row;
            // the gap count matches the spacing used in paint.
            slotStartX = slotRowX + (slotRowWidth - 2 * plusSign.getWidth() - equalsSign.getWidth() - 4 * panel.cellWidth - 6 * slotArrowGap) / 2 + 1;
            slotCellY = slotRowY + (slotRowHeight - panel.cellHeight) / 2;
            resultIconX = panel.contentX + resultIconOffsetX;
            resultIconY = panel.contentY + resultIconOffsetY;
            resultNameX = resultIconX + panel.cellWidth + resultNameGap;
            resultNameY = resultIconY;
            hintTextX = panel.contentX + hintTextInset;
            // Centers the block of hint lines vertically in the panel.
            hintTextY = panel.contentY + (panel.panelHeight - hintLines.length * font.getHeight()) / 2;
            pageReady = true;
        }
        refreshItems();
    }

    /**
     * Opens the recipe list for a group. The layout, scroll and cursor are set only when
     * selectionReady is false, and the list is rebuilt on every call.
     */
    public final void showSelection(RoomGroup group)
    {
        selection = group;
        if (selectionReady == false)
        {
            recipeScroll = 0;
            selectedRecipe = 0;
            recipePanel = new AnimatedPanel();
            font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            // Bag-full messages are measured here so paint can center them without measuring each
            // frame.
            fullMsg = "\u80cc\u5305\u5df2\u6ee1";
            storedMsg = "\u7269\u54c1\u5df2\u5b58\u5165\u5b58\u7269\u70b9";
            fullMsgWidth = font.stringWidth(fullMsg);
            storedMsgWidth = font.stringWidth(storedMsg);
            recipeTip = new TextPager(font, recipePanel.frameWidth - recipePanel.insetX, recipePanel.frameHeight - recipePanel.insetY);
            moneyIconX = recipePanel.panelX + recipePanel.moneyIconOffset;
            moneyIconY = recipePanel.panelY + recipePanel.height - recipePanel.insetX - moneyIcon.getHeight();
            moneyX = moneyIconX + recipePanel.insetY + moneyIcon.getWidth();
            moneyY = recipePanel.panelY + recipePanel.height - recipePanel.insetX - moneyDigits.getDigitHeight();
            recipeTitleX = recipePanel.panelX + (recipePanel.width - recipeTitle.getWidth()) / 2;
            recipeTitleY = recipePanel.subY + (recipePanel.subHeight - recipeTitle.getHeight()) / 2;
            recipeThumbX = recipePanel.separatorX - scrollThumb.getWidth() / 2;
            recipeNameX = recipePanel.innerX + recipePanel.cellWidth + labelGap;
            recipeTipX = recipePanel.frameX + 3;
            recipeTipY = recipePanel.frameY + 3;
            detailIconX = recipePanel.contentX + detailIconOffsetX;
            detailIconY = recipePanel.contentY + detailIconOffsetY;
            detailNameX = detailIconX + recipePanel.cellWidth + detailNameGap;
            detailNameY = detailIconY + (recipePanel.cellHeight - font.getHeight()) / 2;
            reqIconX = detailIconX - recipePanel.cellWidth / 2;
            reqListY = detailIconY + recipePanel.cellHeight + 5;
            reqCountX = reqIconX + recipePanel.cellWidth + numberGap;
            reqCountY = reqListY + (recipePanel.cellHeight - countPrefix.getHeight()) / 2;
            countLabelX = reqIconX;
            // The count row sits three requirement rows below the list, leaving room for three
            // requirement rows above it.
            countLabelY = reqListY + (recipePanel.cellHeight + reqRowGap) * 3;
            // Arrows and box follow the label: first the decrease arrow after four row gaps, then
            // the box after one countBoxGap, then the increase arrow after a second gap.
            decreaseX = countLabelX + font.stringWidth(countLabel) + (reqRowGap << 2);
            decreaseY = countLabelY;
            increaseX = decreaseX + decreaseArrow.getWidth() + countBoxWidth + 2 * countBoxGap;
            increaseY = decreaseY;
            countBoxX = decreaseX + decreaseArrow.getWidth() + countBoxGap;
            countBoxY = decreaseY + (decreaseArrow.getHeight() - countBoxHeight) / 2;
            // Name labels may use the width between their start and labelGap before the thumb
            // column.
            labelWidth = recipeThumbX - labelGap - recipeNameX;
            selectionReady = true;
        }
        refreshRecipes();
    }

    /**
     * Either mode counts as active, and onEnter only animates while active.
     */
    public final boolean isActive()
    {
        if (page == null && selection == null)
            return false;
        return true;
    }

    /**
     * Closes the combine page if it is open, otherwise the list. It clears the matching ready flag
     * so the next show recomputes the layout, then lets the node that opened it refresh.
     */
    private void closeCurrent()
    {
        TargetedNode n;
        if (page != null)
        {
            n = page;
            page = null;
            pageReady = false;
        }
        else
        {
            n = selection;
            selectionReady = false;
            selection = null;
        }
        n.refreshTarget();
    }

    /**
     * TimedItem indices follow read order, and save, load and room ids rely on them.
     */
    public final void loadRecipes(BitReader r)
    {
        // A count comes first, then each recipe reads its own data in table order.
        recipes = new TimedAction[r.readInt()];
        for (int i = 0; i < recipes.length; ++i)
            recipes[i] = new TimedAction(r);
    }

    /**
     * Direct access by table index.
     */
    public final TimedAction getRecipe(int i) {return recipes[i];}

    /**
     * Writes the recipe count, one done flag per recipe in table order, then a fixed UTF trailer
     * string.
     */
    public final void save(DataOutputStream s) throws IOException
    {
        s.writeInt(recipes.length);
        for (int i = 0; i < recipes.length; ++i)
            s.writeBoolean(recipes[i].isDone());
        s.writeUTF("\u5408\u6210\u7cfb\u7edf\u5b58\u6863\u8bfb\u53d6\u6210\u529f");
    }

    /**
     * Reads the flags up to the smaller of the saved count and the table size, then reads and
     * discards the trailer. A false flag does not clear a recipe that is already done.
     */
    public final void load(DataInputStream s) throws IOException
    {
        int count = s.readInt();
        for (int i = 0; (i < count) && (i < recipes.length); ++i)
            if (s.readBoolean())
                recipes[i].markDone();
        s.readUTF();
    }
}
