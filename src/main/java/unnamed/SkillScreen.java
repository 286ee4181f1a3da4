/*
 * Draws the skill panel: a header box holding the skill point count and a buy entry, a page of
 * skill rows with level numbers, a scrollbar, and a description box. Arrow keys move a cursor
 * between the header and the rows. A row is paged through pageOffset plus cursorIndex. reset()
 * must run before the first render, because render uses the sprites, images, description pager and
 * dialog that it creates. Buying goes through a dialog and PlatformBridge.connect. release(),
 * called every frame, then turns the dialog's closed flag into a success message.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Skill list screen: shows the hero's non-empty skill items with their progress, spends one point
 * per advance, and offers a purchase dialog when points run out. List keys are handled only while
 * dialog.isConcealed() is true; otherwise keys go to the dialog.
 */
public final class SkillScreen extends WidgetGroup {
    private Sprite infoIcon;
    private Sprite buyButton;
    private Sprite scrollHandle;
    private Sprite cancelButton;
    private Sprite upArrow;
    private Sprite downArrow;
    private Sprite costIcon;

    /**
     * dialog carries both the confirm or insufficient-points prompt and the success message. While
     * it is not concealed, it receives all keys.
     */
    private FrameDrawer framePainter;
    private Blinker focusHighlight;
    private ScrollingTextList dialog;

    private Image coinImage;
    private Image buttonImage;
    private Image iconImage;
    private DigitImage coinIcon;
    private DigitImage dimStars;
    private DigitImage litStars;

    private TextPager descriptionText;
    private ScrollingText[] entryViews;

    /**
     * layoutDone fixes the screen positions on the first render. contentLoaded is cleared by
     * setActive, so the next render resets the cursor and reloads the skills.
     */
    private boolean layoutDone;
    private boolean contentLoaded;

    /**
     * pageOffset is the index of the first skill shown and cursorIndex is the row within the
     * visible page, so the selected skill is pageOffset + cursorIndex. While cursorOnHeader is
     * set, the focus sits on the buy entry instead of a row.
     */
    private int pageOffset;
    private boolean cursorOnHeader;
    private int cursorIndex;

    private int titleX;
    private int titleY;
    private int coinX;
    private int coinY;
    private int levelX;
    private int levelY;
    private int panelWidth;
    private int titleHeight;
    private int titleOffsetX;
    private int titleOffsetY;
    private int coinOffsetX;
    private int coinOffsetY;
    private int costGap;
    private int entryX;
    private int entryY;
    private int entryOffsetX;
    private int entryOffsetY;
    private int rowX;
    private int rowY;
    private int rowValueX;
    private int rowValueY;
    private int rowTextX;
    private int rowTextY;
    private int rowWidth;
    private int rowHeight;
    private int rowPadX;
    private int gapY;
    private int iconGap;
    private int lineGap;
    private int rowSpacing;
    private int scrollX;
    private int scrollY;
    private int scrollTrackX;
    private int scrollTrackY;
    private int scrollTrackWidth;
    private int scrollTrackHeight;
    private int scrollOffsetX;
    private int scrollGapY;
    private int listX;
    private int listY;
    private int listWidth;
    private int listHeight;
    private int detailOffsetX;
    private int detailOffsetY;
    private int padding;
    private int upArrowX;
    private int upArrowY;
    private int downArrowX;
    private int downArrowY;
    private int arrowInset;
    private int borderWidth;
    private int visibleRows;
    private int dialogX;
    private int dialogY;

    /**
     * Local copy of the hero's skill points. Every change is written back with setSkillPoints.
     */
    private int skillPoints;
    /**
     * Points granted by one successful purchase.
     */
    private int purchaseAmount;
    /**
     * A skill at this level or above can no longer be advanced, and its level is drawn with
     * litStars instead of dimStars.
     */
    private int maxLevel;
    private int entryTextWidth;
    private int emptyTextWidth;

    private Font font;
    private ActionSequence[] skills;
    private String headerText;
    private String insufficientPrefix;
    private String confirmSuffix;
    private String successMessage;
    private boolean showingResult;
    private String emptyText;

    public SkillScreen() {
        // Passes three sprites to the WidgetGroup base.
        super(new Sprite[]{new Sprite(540), new Sprite(547), new Sprite(510)});
        this.framePainter = new FrameDrawer();
        this.focusHighlight = new Blinker();
        this.layoutDone = false;
        this.contentLoaded = false;
        this.borderWidth = 1;
        this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.headerText = ShopCatalog.getProductDescription(4);
        this.confirmSuffix = "是否购买技能点？";
        this.insufficientPrefix = "技能点不足，";
        this.successMessage = "购买成功";
        this.purchaseAmount = GameState2.getInstance().getMaxEnergy();
        this.maxLevel = 10;
        this.panelWidth = 63;
        this.titleHeight = 15;
        this.titleOffsetX = 59;
        this.titleOffsetY = 1;
        this.coinOffsetX = 5;
        this.coinOffsetY = 2;
        this.costGap = 5;
        this.entryOffsetX = 60;
        this.entryOffsetY = 3;
        this.rowWidth = 18;
        this.rowHeight = 18;
        this.iconGap = 6;
        this.rowPadX = 9;
        this.gapY = 1;
        this.lineGap = 1;
        this.scrollTrackWidth = 1;
        this.scrollTrackHeight = 77;
        this.scrollOffsetX = 9;
        this.scrollGapY = 3;
        this.listWidth = 160;
        this.listHeight = 50;
        this.padding = 4;
        this.detailOffsetX = 8;
        this.detailOffsetY = 15;
        this.arrowInset = 3;
        this.dialogX = 147;
        this.dialogY = 112;
        this.entryTextWidth = 90;
        // Rows normally sit rowHeight + lineGap = 19 pixels apart, four to a page. A font taller
        // than 19 sets the spacing instead. For example, a 20-pixel font gives 20-pixel spacing
        // and 77 / 20 = 3 visible rows.
        if (this.font.getHeight() > this.rowHeight + this.lineGap) {
            this.visibleRows = this.scrollTrackHeight / this.font.getHeight();
            this.rowSpacing = this.font.getHeight();
        } else {
            this.visibleRows = 4;
            this.rowSpacing = this.rowHeight + this.lineGap;
        }
        this.resetCursor();
        this.emptyText = "空";
        // The width is measured once and used to center the empty-slot text in each empty row.
        this.emptyTextWidth = this.font.stringWidth(this.emptyText);
    }

    /**
     * Puts the focus on the header at the first page and hides the group. render and release show
     * the highlight and description and tick the animations only while the group is visible.
     */
    private void resetCursor() {
        this.pageOffset = 0;
        this.cursorIndex = 0;
        this.cursorOnHeader = true;
        super.setVisible(false);
    }

    /**
     * Re-reads the hero's skill points and items and rebuilds one scrolling name per skill, at the
     * same index. It runs again after every advance, so levels and names match the hero.
     */
    private void loadSkills() {
        this.skillPoints = ActorManager.getInstance().getHero().getSkillPoints();
        this.skills = ActorManager.getInstance().getHero().getNonEmptyItems();
        this.entryViews = new ScrollingText[this.skills.length];
        for (int i = 0; i < this.entryViews.length; i++) {
            this.entryViews[i] = new ScrollingText(this.skills[i].getName());
        }
    }

    /**
     * An index past the last skill, which happens when the cursor is on an empty row, clears the
     * description.
     */
    private void updateDescription() {
        if (this.pageOffset + this.cursorIndex < this.skills.length) {
            this.descriptionText.setText(this.skills[this.pageOffset + this.cursorIndex].getDescription());
        } else {
            this.descriptionText.setText(null);
        }
    }

    /**
     * The description pager fits inside the list box minus padding on each side: 160 - 8 by 50 -
     * 8, which is 152 by 42 pixels.
     */
    public final void reset() {
        this.infoIcon = new Sprite(497);
        this.buyButton = new Sprite(484);
        this.scrollHandle = new Sprite(450);
        this.cancelButton = new Sprite(452);
        this.upArrow = new Sprite(446);
        this.downArrow = new Sprite(447);
        this.costIcon = new Sprite(440);
        this.infoIcon.load();
        this.buyButton.load();
        this.scrollHandle.load();
        this.cancelButton.load();
        this.upArrow.load();
        this.downArrow.load();
        this.costIcon.load();
        this.coinImage = ImageCache.getInstance().getImage(4);
        this.buttonImage = ImageCache.getInstance().getImage(5);
        this.iconImage = ImageCache.getInstance().getImage(7);
        this.coinIcon = new DigitImage(this.coinImage);
        this.dimStars = new DigitImage(this.buttonImage);
        this.litStars = new DigitImage(this.iconImage);
        this.descriptionText = new TextPager(this.font, this.listWidth - (this.padding << 1), this.listHeight - (this.padding << 1));
        this.descriptionText.setColor(16777215);
        this.dialog = new ScrollingTextList();
        this.dialog.setTargetSize(this.dialogX, this.dialogY);
        this.dialog.loadIcons();
    }

    public final void render(Graphics graphics, int originX, int originY) {
        // positions are computed once, on the first paint
        if (!this.layoutDone) {
            // All positions come from the origin of this first call, so later calls with another
            // origin draw at the same place.
            this.layoutDone = true;

            this.titleX = originX + this.titleOffsetX;
            this.titleY = originY + this.titleOffsetY;
            this.coinX = this.titleX + this.coinOffsetX;
            this.coinY = this.titleY + this.coinOffsetY;
            this.levelX = this.coinX + this.infoIcon.getWidth() + this.costGap;
            // Centers the digits vertically against the info icon. For example, an icon 12 high
            // and digits 8 high put the digits 2 pixels lower.
            this.levelY = this.coinY + (this.infoIcon.getHeight() - this.coinIcon.getDigitHeight()) / 2;
            this.entryX = originX + this.entryOffsetX;
            this.entryY = this.titleY + this.titleHeight + this.entryOffsetY;
            // The scroll track sits scrollOffsetX pixels in from the right edge of the page, and
            // the handle is centered on it.
            this.scrollTrackX = originX + this.superWidth() - this.scrollTrackWidth - this.scrollOffsetX;
            this.scrollTrackY = this.entryY + this.buyButton.getHeight() + this.scrollGapY;
            this.scrollX = this.scrollTrackX - this.scrollHandle.getWidth() / 2;
            this.scrollY = this.scrollTrackY;
            this.rowX = originX + this.rowPadX;
            this.rowY = this.scrollTrackY + this.gapY;
            this.rowValueX = this.rowX + this.rowWidth + this.iconGap;
            this.rowValueY = this.rowY + (this.rowHeight - this.costIcon.getHeight()) / 2;
            this.rowTextX = this.entryX;
            this.rowTextY = this.rowY;
            this.listX = originX + this.detailOffsetX;
            // The description box is anchored detailOffsetY pixels above the bottom of the page.
            this.listY = originY + this.superHeight() - this.detailOffsetY - this.listHeight;
            this.upArrowX = originX + this.arrowInset - this.upArrow.getOffsetX();
            this.upArrowY = originY + this.superHeight() - this.arrowInset - this.upArrow.getHeight();
            this.downArrowX = originX + this.superWidth() - this.arrowInset - this.downArrow.getWidth();
            this.downArrowY = originY + this.superHeight() - this.arrowInset - this.downArrow.getHeight();
        }
        if (!this.contentLoaded) {
            // Runs once after each setActive, so reopening the screen starts at the header with
            // fresh data.
            this.contentLoaded = true;
            this.resetCursor();
            this.loadSkills();
            this.descriptionText.setText(this.headerText);
        }

        FrameDrawer.drawFrame(graphics, this.titleX, this.titleY, this.panelWidth,
                this.titleHeight, this.borderWidth, 9072942, 6311189);
        this.infoIcon.draw(graphics, this.coinX, this.coinY, 0);
        this.coinIcon.draw(graphics, this.levelX, this.levelY, this.skillPoints, 20);
        this.buyButton.draw(graphics, this.entryX, this.entryY, 0);
        for (int row = 0; row < this.visibleRows; row++) {
            FrameDrawer.drawFrame(graphics, this.rowX, this.rowY + this.rowSpacing * row,
                    this.rowWidth, this.rowHeight, this.borderWidth, 6311189, 9072942);
            graphics.setColor(0);
            graphics.setFont(this.font);
            // A row shows a skill's icon, cost icon, level and scrolling name only when a skill
            // exists at that absolute index. Other rows show the empty-slot text.
            if (this.pageOffset + row < this.skills.length && this.skills[this.pageOffset + row] != null) {
                this.skills[this.pageOffset + row].getIcon().draw(graphics,
                        this.rowX + this.borderWidth, this.rowY + this.rowSpacing * row + this.borderWidth, 0);
                this.costIcon.draw(graphics, this.rowValueX, this.rowValueY + this.rowSpacing * row, 0);
                if (this.skills[this.pageOffset + row].getProgress() < this.maxLevel) {
                    this.dimStars.draw(graphics, this.rowValueX + this.costIcon.getWidth(),
                            this.rowValueY + this.rowSpacing * row, this.skills[this.pageOffset + row].getProgress(), 20);
                } else {
                    this.litStars.draw(graphics, this.rowValueX + this.costIcon.getWidth(),
                            this.rowValueY + this.rowSpacing * row, this.skills[this.pageOffset + row].getProgress(), 20);
                }
                this.entryViews[this.pageOffset + row].draw(graphics, this.font, this.entryTextWidth, this.rowTextX, this.rowTextY + this.rowSpacing * row);
            } else {
                // The clip limits the empty-slot text to its own centered box, entryTextWidth
                // minus the text width, halved, from rowTextX.
                graphics.setClip(this.rowTextX + (this.entryTextWidth - this.emptyTextWidth) / 2,
                        this.rowTextY + this.rowSpacing * row, this.emptyTextWidth, this.font.getHeight());
                graphics.drawString(this.emptyText, this.rowTextX + (this.entryTextWidth - this.emptyTextWidth) / 2,
                        this.rowTextY + this.rowSpacing * row, 20);
            }
        }

        if (super.isVisible()) {
            if (this.cursorOnHeader) {
                // The blinking frame surrounds the buy entry when the header has focus. Otherwise
                // it surrounds the row at cursorIndex, one border width outside the cell.
                this.focusHighlight.drawFrame(graphics,
                        this.entryX - this.borderWidth, this.entryY - this.borderWidth,
                        this.buyButton.getWidth() + (this.borderWidth << 1),
                        this.buyButton.getHeight() + (this.borderWidth << 1), this.borderWidth);
            } else {
                this.focusHighlight.drawFrame(graphics,
                        this.rowX - this.borderWidth, this.rowY - this.borderWidth + this.rowSpacing * this.cursorIndex,
                        this.rowWidth + (this.borderWidth << 1), this.rowHeight + (this.borderWidth << 1), this.borderWidth);
            }
        }

        // The scrollbar appears only when the skills do not fit on one page.
        if (this.skills != null && this.skills.length > this.visibleRows) {
            graphics.setClip(this.scrollTrackX, this.scrollTrackY, this.scrollTrackWidth, this.scrollTrackHeight);
            graphics.setColor(9072942);
            graphics.fillRect(this.scrollTrackX, this.scrollTrackY, this.scrollTrackWidth, this.scrollTrackHeight);
            // The step (track height - handle height) / (count - 1) is an integer division, so the
            // last skill is pinned to the bottom. For example, a 77 track, a 7 handle and 9 skills
            // give a step of 70 / 8 = 8, but the last skill goes to 70 instead of 64.
            if (this.cursorIndex + this.pageOffset == this.skills.length - 1) {
                this.scrollHandle.draw(graphics, this.scrollX,
                        this.scrollY + (this.scrollTrackHeight - this.scrollHandle.getHeight()), 0);
            } else {
                this.scrollHandle.draw(graphics, this.scrollX,
                        this.scrollY + (this.cursorIndex + this.pageOffset)
                                * ((this.scrollTrackHeight - this.scrollHandle.getHeight()) / (this.skills.length - 1)), 0);
            }
        }

        FrameDrawer.drawFrame(graphics, this.listX, this.listY, this.listWidth,
                this.listHeight, this.borderWidth, 9072942, 6311189);
        if (super.isVisible()) {
            this.descriptionText.paint(graphics, this.listX + this.padding, this.listY + this.padding);
        }

        // The page arrows show only while no dialog covers the screen.
        if (this.dialog.isConcealed()) {
            this.upArrow.draw(graphics, this.upArrowX, this.upArrowY, 0);
            this.downArrow.draw(graphics, this.downArrowX, this.downArrowY, 0);
        }

        if (!this.dialog.isConcealed()) {
            this.dialog.paintWithLayout(graphics);
        }
    }

    public final void onKey(int keys) {
        if (this.dialog.isConcealed()) {
            // BACK returns the cursor to the header and hides the screen through the handler.
            if ((keys & Keys.BACK) != 0) {
                this.resetCursor();
                super.getHandler().setVisible(false);
            } else if ((keys & Keys.UP) != 0 || (keys & Keys.UP_ALT) != 0) {
                // UP first moves within the page, then scrolls the page. From the first skill it
                // goes to the header.
                if (!this.cursorOnHeader) {
                    if (this.cursorIndex != 0) {
                        this.cursorIndex--;
                        this.updateDescription();
                    } else if (this.pageOffset != 0) {
                        this.pageOffset--;
                        this.updateDescription();
                    } else {
                        this.cursorOnHeader = true;
                        this.descriptionText.setText(this.headerText);
                    }
                } else {
                    // wrap from the header to the last row
                    this.cursorIndex = this.visibleRows - 1;
                    // The cursor lands on the bottom row. The page shifts to the end only when the
                    // list is longer than a page. With fewer skills, the cursor can rest on an
                    // empty row.
                    if (this.skills.length > this.visibleRows) {
                        this.pageOffset = this.skills.length - this.visibleRows;
                    }
                    this.cursorOnHeader = false;
                    this.updateDescription();
                }
            } else if ((keys & Keys.DOWN) != 0 || (keys & Keys.DOWN_ALT) != 0) {
                // DOWN leaves the header for the first row, moves down, then scrolls. Past the
                // last page it wraps back to the header.
                if (this.cursorOnHeader) {
                    this.cursorOnHeader = false;
                    this.updateDescription();
                } else if (this.cursorIndex != this.visibleRows - 1) {
                    this.cursorIndex++;
                    this.updateDescription();
                } else if (this.pageOffset + this.visibleRows < this.skills.length) {
                    this.pageOffset++;
                    this.updateDescription();
                } else {
                    this.cursorIndex = 0;
                    this.pageOffset = 0;
                    this.cursorOnHeader = true;
                    this.descriptionText.setText(this.headerText);
                }
            } else if ((keys & Keys.FIRE) != 0 || (keys & Keys.SELECT) != 0 || (keys & Keys.CONFIRM) != 0) {
                // Selecting the header opens the buy prompt. Selecting a row spends one point when
                // points remain and the skill is below maxLevel. With no points left, selecting a
                // row opens the buy prompt with the insufficient-points prefix.
                if (this.cursorOnHeader) {
                    if (this.dialog.isConcealed()) {
                        this.dialog.setText(new StringBuffer().append(this.headerText).append(this.confirmSuffix).toString());
                        this.dialog.advanceState();
                    }
                } else if (this.skillPoints > 0) {
                    if (this.pageOffset + this.cursorIndex < this.skills.length
                            && this.skills[this.pageOffset + this.cursorIndex].getProgress() < this.maxLevel) {
                        this.skillPoints--;
                        ActorManager.getInstance().getHero().setSkillPoints(this.skillPoints);
                        this.skills[this.pageOffset + this.cursorIndex].advanceProgress();
                        // Reloads the list so the new level and point count show at once.
                        this.loadSkills();
                    }
                } else if (this.dialog.isConcealed()) {
                    this.dialog.setText(new StringBuffer().append(this.insufficientPrefix).append(this.headerText).append(this.confirmSuffix).toString());
                    this.dialog.advanceState();
                }
            }
        } else if (this.dialog.isOpen()) {
            // While the success message is showing, any confirm, back, select or fire key advances
            // the dialog past it. Otherwise CONFIRM tries the purchase and BACK only advances the
            // dialog.
            this.dialog.scrollByKey(keys);
            if (this.showingResult) {
                if ((keys & (Keys.CONFIRM | Keys.BACK | Keys.SELECT | Keys.FIRE)) != 0) {
                    this.showingResult = false;
                    this.dialog.advanceState();
                }
            } else if ((keys & Keys.CONFIRM) != 0) {
                // On success the points grow by purchaseAmount and are saved to the hero.
                // setClosed(true) marks the dialog so release() later queues the success message.
                if (PlatformBridge.getInstance().connect(ShopCatalog.getProductName(4), ShopCatalog.getProductDescription(4),
                        ShopCatalog.getProductValue(4), ShopCatalog.getProductId(4), ShopCatalog.getProductCost(4))) {
                    this.skillPoints += this.purchaseAmount;
                    ActorManager.getInstance().getHero().setSkillPoints(this.skillPoints);
                    this.dialog.setClosed(true);
                    if (!this.dialog.isConcealed()) {
                        this.dialog.advanceState();
                    }
                } else if (!this.dialog.isConcealed()) {
                    this.dialog.advanceState();
                }
            } else if ((keys & Keys.BACK) != 0) {
                if (!this.dialog.isConcealed()) {
                    this.dialog.advanceState();
                }
            }
        }
    }

    public final void onTouch(int keys) {
    }

    /**
     * Per-frame tick. When the dialog reports isClosed(), the flag is cleared first so the
     * success message is queued only once. showingResult then makes the next key dismiss it.
     */
    public final void release() {
        if (!this.dialog.isConcealed()) {
            this.dialog.animate();
        } else if (this.dialog.isClosed()) {
            this.dialog.setClosed(false);
            this.showingResult = true;
            this.dialog.setText(this.successMessage);
            this.dialog.advanceState();
        }
        if (super.isVisible()) {
            this.descriptionText.tick();
            this.focusHighlight.tick();
            // entryViews stays null until the first loadSkills.
            if (this.entryViews != null) {
                for (int i = 0; i < this.entryViews.length; i++) {
                    this.entryViews[i].step();
                }
            }
        }
    }

    /**
     * Whatever the argument, clears contentLoaded so the next render resets the cursor and reloads
     * the skills.
     */
    public final void setActive(boolean active) {
        this.contentLoaded = false;
    }

    /**
     * Layout width comes from getPageWidth() and height from getPageHeight().
     */
    private int superWidth() {
        return super.getPageWidth();
    }

    private int superHeight() {
        return super.getPageHeight();
    }
}
