/*
 * Draws a heads-up panel for a Hero. It shows a portrait, health digits and bar, rage pips, a bar
 * fed by experience, a row of seven slots, a seven-cell step gauge, a short message log, a named
 * target with a health box, and a hint number. One shared instance is built lazily by getInstance
 * and dropped by resetInstance. setOwner and loadAssets must run before the first paint, which
 * computes the layout once from sprite sizes and pulls slot data through refreshData. update runs
 * once per tick to refresh values and count down messages, cooldowns, title and hint, while
 * onTouch maps a tap on the slot row to the owner's activate or to updateSlot.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StatusPanel {
    /**
     * Set by the first paint after it computes every position field below; nothing in this class
     * clears it again.
     */
    private boolean laidOut;
    private Hero owner;

    private Sprite header;
    private Sprite slotFrame;
    private Sprite healthBar;
    private Sprite manaBar;
    private Sprite cellFrame;
    private Sprite labelFrame;
    private Sprite pipFrame;
    private Sprite fillFrame;
    private Sprite hintFrame;
    private Sprite[] slotNumbers;
    private short[] slotNumberIds;
    private DigitImage counterView;
    private DigitImage hintReadyView;
    private DigitImage hintWaitView;
    private Image iconImage;
    private Image hintImage;
    private Image waitImage;
    private Font font;

    /**
     * Number of update ticks a new message starts with; the count is stored as a decimal string in
     * messageTimes.
     */
    private int messageDelay;
    private FrameDrawer barPainter;

    private int slotCount;
    private int marginX;
    private int marginY;
    private int innerPadding;
    private int iconX;
    private int iconY;
    private int slotGap;
    private int healthX;
    private int healthY;
    private int counterX;
    private int counterY;
    private int pipSpacing;
    private int manaX;
    private int manaY;
    private int barHeight;
    private int slotStartX;
    private int slotY;
    private int tipX;
    private int tipY;
    private int screenWidth;
    private int screenHeight;
    private int counterGap;
    private int counterPadX;

    private int counterPadY;
    private int valueGap;
    private int cellBorder;
    private int slotBottomGap;
    private int inset;
    private int shadowOffset;
    private int iconInset;
    private int slotOffsetY;
    private int textX;
    private int textY;
    private int textInset;
    private int textLineGap;
    private int hintY;
    private int hintOffsetX;
    /**
     * Seven slots in total: four item slots filled by owner.getCurrentItem, then three ability
     * slots filled from the backpack's quick slots.
     */
    private ActionSequence[] itemSlots;
    private Slot[] abilitySlots;
    private int[] slotKinds;
    private int currentValue;
    private int maxValue;
    private int manaValue;
    private int manaMax;
    /**
     * Per ability slot: cooldownMax holds the full length used for the overlay ratio, and
     * cooldownLeft counts down by one on each update.
     */
    private int[] cooldownMax;
    private int[] cooldownLeft;
    /**
     * Multiplies a SlotItem's getSlot value into cooldown ticks; for example, getSlot 3 gives 150
     * ticks.
     */
    private int barScale;
    /**
     * Parallel to messageTimes: the same index holds a message and its remaining ticks, and both
     * vectors are always added to and removed from together.
     */
    private Vector messages;
    private Vector messageTimes;
    private int messageLines;
    private static StatusPanel instance;
    private boolean slotsVisible;
    /**
     * Set to slotY - 5; update hides the slot row when the hero's screen y is greater than this
     * value.
     */
    private int hideThreshold;

    private boolean titleShown;
    private int titleDuration;
    private int titleTick;
    private String titleText;
    private int titleWidth;
    private int titleFillWidth;
    private int titleMargin;
    private int titleBoxWidth;
    private int titleBoxHeight;

    private int borderWidth = 1;
    private int hintFrameIndex;
    private boolean hintActive;
    /**
     * hintVisibleTicks is how many updates the hint stays up; hintReadyTicks is when paint
     * switches from the wait digits to the ready digits.
     */
    private int hintVisibleTicks = 20;
    private int hintTicks;
    private int hintReadyTicks = 3;
    private int titlePad = 3;

    private int bottomMargin;
    private int titleY = 15;
    /**
     * Copies of the slot row geometry that onTouch uses; they stay zero until the first paint has
     * run.
     */
    private int rowStartX;
    private int rowY;
    private int slotWidth;
    private int slotStride;


    public static StatusPanel getInstance() {
        if (instance == null) {
            instance = new StatusPanel();
        }
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    private StatusPanel() {
        laidOut = false;
        slotCount = 7;
        slotNumbers = new Sprite[slotCount];
        // One number sprite id per slot; loadAssets builds slotNumbers from this array by index,
        // so its length must equal slotCount.
        slotNumberIds = new short[]{463, 464, 465, 466, 467, 468, 469};
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Kinds for slots 0-3 are passed to owner.getCurrentItem. Kinds for slots 4-6 are passed to
        // the backpack as quick-slot keys.
        slotKinds = new int[]{1, 2, 3, 4, 1, 0, 2};
        messageDelay = 100;
        screenWidth = Screen.width;
        screenHeight = Screen.height;
        barHeight = 7;
        marginY = 1;
        marginX = 1;
        slotGap = 2;
        pipSpacing = 2;
        counterPadX = 2;
        counterGap = 1;
        counterPadY = 1;
        valueGap = 1;
        cellBorder = 1;
        slotBottomGap = 2;
        inset = 2;
        shadowOffset = 2;
        innerPadding = 2;
        iconInset = 2;
        slotOffsetY = 1;
        textInset = 3;
        textLineGap = 5;
        barScale = 50;
        hintOffsetX = 2;
        hintY = 60;
        // The four item slots plus three ability slots must add up to slotKinds.length, because
        // refreshData splits slotKinds at itemSlots.length.
        itemSlots = new ActionSequence[4];
        abilitySlots = new Slot[3];
        messages = new Vector();
        messageTimes = new Vector();
        messageLines = 3;
        cooldownMax = new int[]{0, 0, 0};
        cooldownLeft = new int[]{0, 0, 0};
        slotsVisible = true;
        titleDuration = 60;
        titleTick = 0;
        titleMargin = 2;
        titleBoxWidth = 45;
        titleBoxHeight = 4;
        bottomMargin = 2;
    }

    /**
     * manaMax is fixed at 100, so the second bar shows exp out of 100; for example, exp 40 fills
     * 40% of the bar's inner width. Indices 0-3 of slotKinds fill itemSlots; 4-6 fill
     * abilitySlots[i - 4], so i = 5 stores getQuickSlot(0) in abilitySlots[1].
     */
    private void refreshData() {
        currentValue = owner.getHp();
        maxValue = owner.getMaxHp();
        manaValue = owner.getExp();
        manaMax = 100;
        for (int i = 0; i < slotKinds.length; i++) {
            if (i < itemSlots.length) {
                itemSlots[i] = owner.getCurrentItem(slotKinds[i]);
            } else {
                abilitySlots[i - itemSlots.length] = Backpack.getInstance().getQuickSlot(slotKinds[i]);
            }
        }
    }

    public final void setOwner(Hero owner) {
        this.owner = owner;
    }

    /**
     * Acts only on an ability slot that exists, has a nonzero index and has no cooldown left. A
     * SlotItem owner starts a cooldown of getSlot * barScale ticks. After registerSelf the index
     * is checked again, and a slot that has dropped to zero is cleared so paint and later taps
     * skip it.
     */
    public final void updateSlot(int index) {
        if (abilitySlots != null && abilitySlots[index] != null && abilitySlots[index].getIndex() != 0 && cooldownLeft[index] == 0) {
            if (abilitySlots[index].getOwner() instanceof SlotItem) {
                cooldownMax[index] = ((SlotItem) abilitySlots[index].getOwner()).getSlot() * barScale;
                cooldownLeft[index] = cooldownMax[index];
            }
            ((Structure) abilitySlots[index].getOwner()).registerSelf();
            if (abilitySlots[index].getIndex() == 0) {
                abilitySlots[index] = null;
            }
        }
    }

    /**
     * A null text is ignored. Below messageLines the text is simply appended; at the cap the
     * oldest entry (index 0) is removed from both vectors first, so at most three lines are ever
     * kept.
     */
    public final void addMessage(String text) {
        if (text != null) {
            if (messages.size() < messageLines) {
                messages.addElement(text);
                messageTimes.addElement(Integer.toString(messageDelay));
                return;
            }
            messages.removeElementAt(0);
            messageTimes.removeElementAt(0);
            messages.addElement(text);
            messageTimes.addElement(Integer.toString(messageDelay));
        }
    }

    /**
     * Restarts the title timer. The fill is the box's inner width (box minus two borders) scaled
     * by hp/maxHp; for example, box 45 and border 1 give 43, and hp 30 of 60 gives 21 after
     * integer division.
     */
    public final void showTitle(Combatant o) {
        if (o != null) {
            titleShown = true;
            titleTick = 0;
            titleText = o.getName();
            titleWidth = font.stringWidth(titleText);
            titleFillWidth = ((titleBoxWidth - (borderWidth << 1)) * o.getHp()) / o.getMaxHp();
        }
    }

    /**
     * Each call adds one to the number shown, so repeated calls within the visible window count
     * up; update sets it back to 0 when the hint expires.
     */
    public final void showHint() {
        hintFrameIndex++;
        hintTicks = 0;
        hintActive = true;
    }

    public final void paint(Graphics g) {
        int i;
        // Layout runs once, using sprite sizes that are only known after loadAssets.
        if (!laidOut) {
            counterX = marginX + header.getWidth() + counterGap + counterPadX;
            counterY = marginX + counterPadY;
            healthX = marginX + header.getWidth() + counterGap;
            healthY = counterY + counterView.getDigitHeight();
            manaX = healthX;
            manaY = healthY + healthBar.getHeight();
            // Centers the gauge, whose width is seven cells plus nine borders; with a 240 screen,
            // 20-pixel cells and border 1, the width is 149, and 91 - 91/2 gives x = 46.
            iconX = screenWidth - cellFrame.getWidth() * 7 - 9 * cellBorder - (screenWidth - cellFrame.getWidth() * 7 - 9 * cellBorder) / 2;
            iconY = screenHeight - bottomMargin;
            tipX = iconX;
            // The gauge's top edge: its bottom sits bottomMargin above the screen edge, and the
            // cell height plus a border on each side is taken off.
            tipY = iconY - cellFrame.getHeight() - (cellBorder << 1);
            // Centers seven frames with six gaps between them; with screen 240, frame 30 and gap
            // 2, the result is (240 - 210 - 12) / 2 = 9.
            slotStartX = (Screen.width - slotFrame.getWidth() * slotCount - slotGap * (slotCount - 1)) / 2;
            slotY = tipY - slotFrame.getHeight() - slotBottomGap;
            textX = textInset;
            textY = slotY - textLineGap;
            hideThreshold = slotY - 5;
            slotStride = slotFrame.getWidth() + slotGap;
            rowStartX = slotStartX;
            rowY = slotY;
            slotWidth = slotFrame.getWidth();
            // Pulls slot and bar data here as well, so the first frame has values even before
            // update has run.
            refreshData();
            laidOut = true;
        }
        header.draw(g, marginX, marginY, 0);
        // The owner paints its portrait inside the header, inset by innerPadding on every side.
        owner.drawHero(g, marginX + innerPadding, marginY + innerPadding, header.getWidth() - (innerPadding << 1), header.getHeight() - (innerPadding << 1));
        // The current value is drawn first, then labelFrame right after its digits, then the max
        // value after the label plus valueGap; both x offsets depend on the digit count of
        // currentValue.
        counterView.draw(g, counterX, counterY, currentValue, 20);
        labelFrame.draw(g, counterX + counterView.getDigitWidth() * DigitImage.digitCount(currentValue), counterY, 0);
        counterView.draw(g, counterX + counterView.getDigitWidth() * DigitImage.digitCount(currentValue) + labelFrame.getWidth() + valueGap, counterY, maxValue, 20);
        healthBar.draw(g, healthX, healthY, 0);
        // The fill width is the bar's inner width times currentValue/maxValue; with bar width 60
        // and inset 2 the inner width is 56, and hp 30 of 80 gives 21 pixels. A full-height fill
        // is drawn first, then a lower strip shadowOffset down in the second color.
        g.setClip(healthX + inset, healthY + inset, ((healthBar.getWidth() - (inset << 1)) * currentValue) / maxValue, barHeight - (inset << 1));
        g.setColor(15340077);
        g.fillRect(healthX + inset, healthY + inset, ((healthBar.getWidth() - (inset << 1)) * currentValue) / maxValue, barHeight - (inset << 1));
        g.setColor(10423821);
        g.fillRect(healthX + inset, healthY + inset + shadowOffset, ((healthBar.getWidth() - (inset << 1)) * currentValue) / maxValue, barHeight - (inset << 1) - shadowOffset);
        // One pip per rage point, placed left to right along the bottom of the health bar.
        for (int i2 = 0; i2 < owner.getRage(); i2++) {
            pipFrame.draw(g, healthX + pipSpacing + (pipFrame.getWidth() + pipSpacing) * i2, healthY + healthBar.getHeight() - pipFrame.getHeight() - pipSpacing, 0);
        }
        manaBar.draw(g, manaX, manaY, 0);
        // Same fill scheme as health, but the height comes from the mana bar sprite and the ratio
        // is manaValue/manaMax.
        g.setClip(manaX + inset, manaY + inset, ((manaBar.getWidth() - (inset << 1)) * manaValue) / manaMax, manaBar.getHeight() - (inset << 1));
        g.setColor(7591166);
        g.fillRect(manaX + inset, manaY + inset, ((manaBar.getWidth() - (inset << 1)) * manaValue) / manaMax, manaBar.getHeight() - (inset << 1));
        g.setColor(25238);
        g.fillRect(manaX + inset, manaY + inset + shadowOffset, ((manaBar.getWidth() - (inset << 1)) * manaValue) / manaMax, manaBar.getHeight() - (inset << 1) - shadowOffset);
        // slotsVisible is decided in update from the hero's height on screen.
        if (slotsVisible) {
            for (int i3 = 0; i3 < slotCount; i3++) {
                slotFrame.draw(g, slotStartX + (slotFrame.getWidth() + slotGap) * i3, slotY, 0);
                // Item icons sit at a fixed iconInset inside the frame; ability icons are centered
                // in the frame and drawn only while the slot index is nonzero.
                if (i3 < 4) {
                    if (itemSlots[i3] != null) {
                        itemSlots[i3].getIcon().draw(g, slotStartX + (slotFrame.getWidth() + slotGap) * i3 + iconInset, slotY + iconInset, 0);
                    }
                } else if (abilitySlots[i3 - 4] != null && abilitySlots[i3 - 4].getIndex() != 0) {
                    abilitySlots[i3 - 4].getOwner().getIcon().draw(g, slotStartX + (slotFrame.getWidth() + slotGap) * i3 + (slotFrame.getWidth() - abilitySlots[i3 - 4].getOwner().getIcon().getWidth()) / 2, slotY + (slotFrame.getHeight() - abilitySlots[i3 - 4].getOwner().getIcon().getHeight()) / 2, 0);
                    // The region starts "elapsed" pixels below the overlay's top and is that much
                    // shorter, where elapsed = height*(max-left)/max; with height 20, max 150 and
                    // left 50, elapsed is 13 and the region is 7 tall, so the covered part shrinks
                    // as the cooldown runs out.
                    if (cooldownLeft[i3 - 4] > 0) {
                        fillFrame.drawRegion(g, slotStartX + (slotFrame.getWidth() - fillFrame.getWidth()) / 2 + (slotFrame.getWidth() + slotGap) * i3, slotY + (slotFrame.getHeight() - fillFrame.getHeight()) / 2, 0, slotStartX + (slotFrame.getWidth() - fillFrame.getWidth()) / 2 + (slotFrame.getWidth() + slotGap) * i3, slotY + (slotFrame.getHeight() - fillFrame.getHeight()) / 2 + ((fillFrame.getHeight() * (cooldownMax[i3 - 4] - cooldownLeft[i3 - 4])) / cooldownMax[i3 - 4]), fillFrame.getWidth(), fillFrame.getHeight() - ((fillFrame.getHeight() * (cooldownMax[i3 - 4] - cooldownLeft[i3 - 4])) / cooldownMax[i3 - 4]));
                    }
                }
                slotNumbers[i3].draw(g, slotStartX + (slotFrame.getWidth() + slotGap) * i3, slotY - slotOffsetY, 0);
            }
            // The step gauge is a rounded outline split into seven cells by six dividers.
            g.setClip(tipX, tipY, (cellFrame.getWidth() + cellBorder) * 7 + cellBorder, cellFrame.getHeight() + (cellBorder << 1));
            g.setColor(3474432);
            g.drawRoundRect(tipX, tipY, (cellFrame.getWidth() + cellBorder) * 7, cellFrame.getHeight() + cellBorder, 3, 3);
            for (int i4 = 1; i4 < 7; i4++) {
                g.drawLine(tipX + (cellFrame.getWidth() + cellBorder) * i4, tipY + cellBorder, tipX + (cellFrame.getWidth() + cellBorder) * i4, tipY + cellBorder + cellFrame.getHeight());
            }
            // Counts the cells touched by progress, capped at 7; step 10 of 30 gives 70/30 + 1 =
            // 3, and step 0 still gives one cell.
            if ((i = (7 * owner.getStep()) / owner.getStepLimit() + 1) > 7) {
                i = 7;
            }
            for (int i5 = 0; i5 < i; i5++) {
                // Each touched cell is drawn against a region from tipX whose width is the
                // progress point; with 20-pixel cells, step 10 of 30 and three cells, that is 46 +
                // 3 = 49 pixels, so the last cell is cut where progress ends.
                cellFrame.drawRegion(g, tipX + cellBorder + (cellFrame.getWidth() + cellBorder) * i5, tipY + cellBorder, 0, tipX, tipY + cellBorder, (cellFrame.getWidth() * 7 * owner.getStep()) / owner.getStepLimit() + i * cellBorder, cellFrame.getHeight());
            }
        }
        g.setFont(font);
        // Oldest message on top, newest on textY; line i is raised by (size - 1 - i) font heights,
        // and anchor 36 is BOTTOM|LEFT.
        for (int i6 = 0; i6 < messages.size(); i6++) {
            g.setClip(0, textY - font.getHeight() * messageLines, Screen.width, font.getHeight() * messageLines);
            g.setFont(font);
            g.setColor(251658240);
            g.drawString(messages.elementAt(i6).toString(), textX, textY - font.getHeight() * ((messages.size() - 1) - i6), 36);
        }
        if (titleShown) {
            g.setFont(font);
            // A name wider than the box is right-aligned at the margin (anchor 24, TOP|RIGHT) with
            // the box centered under it; otherwise the box is right-aligned and the name is
            // centered over it (anchor 20, TOP|LEFT).
            if (titleWidth > titleBoxWidth) {
                g.setClip((Screen.width - titleMargin) - titleWidth - titlePad, titleMargin + titleY, titleWidth + (titlePad << 1), font.getHeight());
                g.setFont(font);
                g.setColor(251658240);
                g.drawString(titleText, Screen.width - titleMargin, titleMargin + titleY, 24);
                // The health fill is clipped to titleFillWidth inside the border that drawBorder
                // draws.
                FrameDrawer.drawBorder(g, ((Screen.width - titleMargin) - titleWidth) + ((titleWidth - titleBoxWidth) / 2), (titleMargin << 1) + font.getHeight() + titleY, titleBoxWidth, titleBoxHeight, borderWidth, 16639778);
                g.setColor(15340077);
                g.setClip(((Screen.width - titleMargin) - titleWidth) + ((titleWidth - titleBoxWidth) / 2) + borderWidth, (titleMargin << 1) + font.getHeight() + borderWidth + titleY, titleFillWidth, titleBoxHeight - (borderWidth << 1));
                g.fillRect(((Screen.width - titleMargin) - titleWidth) + ((titleWidth - titleBoxWidth) / 2) + borderWidth, (titleMargin << 1) + font.getHeight() + borderWidth + titleY, titleFillWidth, titleBoxHeight - (borderWidth << 1));
            } else {
                g.setClip(((Screen.width - titleMargin) - titleBoxWidth) + ((titleBoxWidth - titleWidth) / 2) - titlePad, titleMargin + titleY, titleWidth + (titlePad << 1), font.getHeight());
                g.setFont(font);
                g.setColor(251658240);
                g.drawString(titleText, ((Screen.width - titleMargin) - titleBoxWidth) + ((titleBoxWidth - titleWidth) / 2), titleMargin + titleY, 20);
                FrameDrawer.drawBorder(g, (Screen.width - titleMargin) - titleBoxWidth, (titleMargin << 1) + font.getHeight() + titleY, titleBoxWidth, titleBoxHeight, borderWidth, 16639778);
                g.setColor(15340077);
                g.setClip(((Screen.width - titleMargin) - titleBoxWidth) + borderWidth, (titleMargin << 1) + font.getHeight() + borderWidth + titleY, titleFillWidth, titleBoxHeight - (borderWidth << 1));
                g.fillRect(((Screen.width - titleMargin) - titleBoxWidth) + borderWidth, (titleMargin << 1) + font.getHeight() + borderWidth + titleY, titleFillWidth, titleBoxHeight - (borderWidth << 1));
            }
        }
        // For the first hintReadyTicks updates after showHint the wait digits are used, then the
        // ready digits. The digits are right-anchored hintOffsetX to the left of the hint frame
        // and centered on its height.
        if (hintActive) {
            if (hintTicks >= hintReadyTicks) {
                this.hintReadyView.draw(g, (Screen.width - (this.hintOffsetX << 1)) - this.hintFrame.getWidth(), this.hintY + (this.hintFrame.getHeight() - this.hintReadyView.getDigitHeight()) / 2, this.hintFrameIndex, 24);
            } else {
                this.hintWaitView.draw(g, (Screen.width - (this.hintOffsetX << 1)) - this.hintFrame.getWidth(), this.hintY + (this.hintFrame.getHeight() - this.hintWaitView.getDigitHeight()) / 2, this.hintFrameIndex, 24);
            }
            this.hintFrame.draw(g, Screen.width - this.hintOffsetX - this.hintFrame.getWidth(), hintY, 0);
        }
    }

    /**
     * Must run before paint, which reads every sprite and digit view built here. Digit views come
     * from cached images 0, 8 and 9, and each sprite is loaded right after it is built.
     */
    public final void loadAssets() {
        header = new Sprite(456);
        slotFrame = new Sprite(443);
        healthBar = new Sprite(441);
        manaBar = new Sprite(473);
        cellFrame = new Sprite(457);
        labelFrame = new Sprite(458);
        pipFrame = new Sprite(442);
        fillFrame = new Sprite(536);
        hintFrame = new Sprite(529);
        iconImage = ImageCache.getInstance().getImage(0);
        counterView = new DigitImage(iconImage);
        waitImage = ImageCache.getInstance().getImage(8);
        hintWaitView = new DigitImage(waitImage);
        hintImage = ImageCache.getInstance().getImage(9);
        hintReadyView = new DigitImage(hintImage);
        labelFrame.load();
        cellFrame.load();
        healthBar.load();
        slotFrame.load();
        header.load();
        pipFrame.load();
        manaBar.load();
        fillFrame.load();
        hintFrame.load();
        for (int i = 0; i < slotNumbers.length; i++) {
            slotNumbers[i] = new Sprite(slotNumberIds[i]);
            slotNumbers[i].load();
        }
        barPainter = new FrameDrawer();
    }

    /**
     * The vertical test uses slotWidth, so each slot is hit-tested as a square. Slot k spans
     * rowStartX + k*slotStride up to slotWidth more, both ends inclusive. Slots 0-3 call
     * activate(k + 1), slots 4-6 call updateSlot(k - 4), and taps in the gaps do nothing.
     */
    public final void onTouch(int x, int y) {
        if (y >= rowY && y <= rowY + slotWidth) {
            if (x >= rowStartX && x <= rowStartX + slotWidth) {
                owner.activate(1);
            } else if (x >= rowStartX + slotStride && x <= rowStartX + slotStride + slotWidth) {
                owner.activate(2);
            } else if (x >= rowStartX + (slotStride << 1) && x <= rowStartX + (slotStride << 1) + slotWidth) {
                owner.activate(3);
            } else if (x >= rowStartX + slotStride * 3 && x <= rowStartX + slotStride * 3 + slotWidth) {
                owner.activate(4);
            } else if (x >= rowStartX + (slotStride << 2) && x <= rowStartX + (slotStride << 2) + slotWidth) {
                updateSlot(0);
            } else if (x >= rowStartX + slotStride * 5 && x <= rowStartX + slotStride * 5 + slotWidth) {
                updateSlot(1);
            } else if (x >= rowStartX + slotStride * 6 && x <= rowStartX + slotStride * 6 + slotWidth) {
                updateSlot(2);
            }
        }
    }

    public final void update() {
        refreshData();
        // Slots show when there is no hero or when the hero's y minus the camera's y is at most
        // hideThreshold.
        if (ActorManager.getInstance().getHero() == null || ActorManager.getInstance().getHero().getY() - Camera.getInstance().getY() <= hideThreshold) {
            slotsVisible = true;
        } else {
            slotsVisible = false;
        }
        // A count is decremented until it reaches 0, and the next update removes the entry, so a
        // message starting at 100 lasts 101 updates. i-- keeps the element that shifts into index
        // i from being skipped.
        for (int i = 0; i < messageTimes.size(); i++) {
            if (Integer.parseInt(messageTimes.elementAt(i).toString()) > 0) {
                messageTimes.setElementAt(Integer.toString(Integer.parseInt(messageTimes.elementAt(i).toString()) - 1), i);
            } else {
                messages.removeElementAt(i);
                messageTimes.removeElementAt(i);
                i--;
            }
        }
        // Counts stop at 0, which is the state updateSlot needs before it starts a new cooldown.
        for (int i2 = 0; i2 < cooldownLeft.length; i2++) {
            if (cooldownLeft[i2] > 0) {
                cooldownLeft[i2] = cooldownLeft[i2] - 1;
            }
        }
        // The title stays for titleDuration increments and is hidden on the update after that.
        if (titleShown) {
            if (titleTick < titleDuration) {
                titleTick++;
            } else {
                titleTick = 0;
                titleShown = false;
            }
        }
        // After hintVisibleTicks increments, the next update hides the hint and resets the shown
        // number to 0.
        if (hintActive) {
            if (hintTicks < hintVisibleTicks) {
                hintTicks++;
                return;
            }
            hintFrameIndex = 0;
            hintActive = false;
        }
    }
}
