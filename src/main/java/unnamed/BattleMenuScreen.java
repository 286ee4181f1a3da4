/*
 * Draws a menu of four stacked slots with a highlight on the selected one, two buttons in the
 * bottom corners, a popup and a scrolling text box, and turns key codes into slot actions. onKey
 * moves the selection and acts on the chosen slot: slot 2 changes the SoundManager volume, slot 0
 * saves, slot 1 opens an exit prompt and slot 3 shows helpText. render fixes the layout on its
 * first call, then paints from the shared position fields. release animates the popup and text box
 * and, after an exit confirmed in the popup, hides the handler and switches the scene to
 * HelpAboutScreen. reset must run before the first render or onKey, because it creates the
 * sprites, popupDialog and messageBox that those methods use.
 */
package unnamed;

import arpg.GameCanvas;
import javax.microedition.lcdui.Graphics;

public final class BattleMenuScreen extends WidgetGroup {
    private Sprite slotCornerIcon;
    private Sprite leftButton;
    private Sprite rightButton;
    /**
     * One sprite per slot, where array index equals slot index. Each is drawn centred in its slot,
     * except slot 2 while it is selected.
     */
    private Sprite[] slotButtons;
    private FrameDrawer frameDrawer;
    private PopupWindow popupDialog;
    private ScrollingTextList messageBox;
    /**
     * Passed as the outer, spacing and inner widths to drawDoubleFrame, so each side of a slot
     * frame is 1*2 + 1 + 1 = 4 pixels deep.
     */
    private int lineWidth = 1;
    private int panelX;
    private int panelY;
    private int slotWidth;
    private int slotHeight;
    private int slotFrameWidth;
    private int slotFrameHeight;
    private int paddingX;
    private int paddingY;
    private int gap;
    private int iconX;
    private int iconOffsetX;
    private int leftButtonX;
    private int leftButtonY;
    private int rightButtonX;
    private int rightButtonY;
    private int marginX;
    private int marginY;
    private int rightMarginX;
    private int rightMarginY;
    private int highlightX;
    private int highlightY;
    private int highlightWidth;
    private int highlightHeight;
    private int insetX;
    private int insetY;
    /**
     * Ranges over 0..slotCount-1 and wraps at both ends when moved by up and down keys. It also
     * picks the highlight row and which slot action a confirm key runs.
     */
    private int selectedIndex;
    /**
     * Set by reset from slotButtons.length, which is 4. Until reset runs it is 0, so the up and
     * down wrap in onKey needs reset first.
     */
    private int slotCount;
    private int gaugeX;
    private int gaugeY;
    private int gaugeGap;
    private int gaugeOffsetY;
    private int gaugeWidth;
    private int gaugeHeight;
    /**
     * Kept within 0..maxVolumeLevel by the left and right keys. render fills this many of the
     * maxVolumeLevel gauge bars.
     */
    private int volumeLevel;
    private int maxVolumeLevel = 5;
    /**
     * True while the popup holds the exit prompt from slot 1; false for the save notice from slot
     * 0. In the popup, it decides whether SOFT_LEFT marks the popup closed and whether FIRE or 5
     * may dismiss it.
     */
    private boolean exitRequested;
    private int messageWidth;
    private int messageHeight;
    private String helpText;
    /**
     * Guards the one-time layout in render; nothing sets it back to false.
     */
    private boolean layoutDone = false;
    /**
     * Cleared by setActive so that the next render calls loadState again.
     */
    private boolean initialized = false;

    public BattleMenuScreen() {
        super(new Sprite[]{new Sprite(543), new Sprite(550), new Sprite(513)});
        this.frameDrawer = new FrameDrawer();
        this.slotWidth = 119;
        this.slotHeight = 31;
        // The frame is inset by paddingX and paddingY on each side: 119 - 2*3 = 113 and 31 - 2*3 =
        // 25.
        this.slotFrameWidth = 113;
        this.slotFrameHeight = 25;
        this.paddingX = 3;
        this.paddingY = 3;
        // Vertical space between slots. Slot i starts at panelY + (31 + 5) * i, so slots start at
        // offsets 0, 36, 72 and 108.
        this.gap = 5;
        this.iconOffsetX = 34;
        this.marginX = 3;
        this.marginY = 3;
        this.rightMarginX = 3;
        this.rightMarginY = 3;
        // The highlight fills the slot minus the insets on both sides: 7 + 105 + 7 = 119 and 7 +
        // 17 + 7 = 31.
        this.highlightWidth = 105;
        this.highlightHeight = 17;
        this.insetX = 7;
        this.insetY = 7;
        // The gauge box is 28 by 13. The tallest bar ends at row 12, and the last bar's right edge
        // is at column 21, which leaves room for the 3-pixel arrow at columns 25 to 27.
        this.gaugeGap = 3;
        this.gaugeOffsetY = 9;
        this.gaugeWidth = 28;
        this.gaugeHeight = 13;
        // loadState runs here and again on the first render after every setActive call. So each
        // time the menu becomes active, the selection returns to slot 0 and volumeLevel is read
        // again from the volume.
        this.loadState();
        this.helpText = "\u64cd\u4f5c$  \u79fb\u52a8:\u6570\u5b57\u952e2/4/6/8\u3001\u65b9\u5411\u952e;$  \u4e00\u822c\u653b\u51fb:\u6570\u5b57\u952e5\u3001\u65b9\u5411\u952e\u4e2d\u952e;$  \u5de6\u8f6f\u952e:\u5f39\u51fa\u6e38\u620f\u83dc\u5355\u3001\u786e\u8ba4;$  \u53f3\u8f6f\u952e:\u8fdb\u5165\u7cbe\u54c1\u5546\u5e97\u3001\u8fd4\u56de;$  \u4f7f\u7528\u5176\u4ed6\u8fde\u7eed\u6280:1/3/7/9(\u9700\u8981\u5148\u5728\u8fd9\u4e9b\u952e\u4f4d\u4e0a\u8bbe\u7f6e\u8fde\u7eed\u6280);$  \u4f7f\u7528\u9053\u5177:\u6570\u5b57\u952e0/*/#(\u9700\u8981\u5148\u5c06\u7269\u54c1\u8bbe\u7f6e\u5230\u8fd9\u4e9b\u952e\u4f4d\u4e0a);$\u5176\u5b83$  \u53d1\u73b0\u5934\u4e0a\u6709\"!\"\u53f7\u6216\"?\"\u53f7\u7684\u89d2\u8272\u53ef\u4ee5\u8bd5\u7740\u53bb\u78b0\u4e00\u78b0\u4ed6;$  \u5b8c\u6210\u67d0\u4e9b\u4efb\u52a1\u540e\u53ef\u4ee5\u5b66\u4f1a\u65b0\u7684\u6280\u80fd;$  \u8bb8\u591a\u65b0\u6280\u80fd\u90fd\u9700\u8981\u6d88\u8017\u80fd\u91cf\u70b9,\u4f7f\u7528\u4e00\u822c\u653b\u51fb\u547d\u4e2d\u654c\u4eba\u540e\u53ef\u4ee5\u79ef\u7d2f\u80fd\u91cf\u70b9;$  \u9002\u5f53\u5730\u5c06\u4e00\u822c\u653b\u51fb\u548c\u65b0\u6280\u80fd\u7ec4\u5408\u8d77\u6765\uff0c\u53ef\u4ee5\u66f4\u597d\u5730\u5bf9\u4ed8\u602a\u7269;$  \u7cbe\u54c1\u5546\u5e97\u6bcf\u4e00\u5173\u90fd\u4f1a\u6709\u4e0d\u540c\u7684\u5546\u54c1;$";
    }

    /**
     * Creates and loads every sprite, the popup and the text box, and sets slotCount. Calling it
     * again replaces these objects, but layoutDone stays true, so positions computed from the
     * first sprite sizes are kept.
     */
    public final void reset() {
        this.slotCornerIcon = new Sprite(454);
        this.leftButton = new Sprite(446);
        this.rightButton = new Sprite(447);
        this.slotCornerIcon.load();
        this.leftButton.load();
        this.rightButton.load();
        // Index i here becomes the slot that onKey treats as slot i: 0 saves, 1 opens the exit
        // prompt, 2 adjusts the volume, 3 shows helpText.
        short[] slotIds = new short[]{532, 482, 480, 481};
        this.slotButtons = new Sprite[slotIds.length];
        for (int i = 0; i < this.slotButtons.length; ++i) {
            this.slotButtons[i] = new Sprite(slotIds[i]);
            this.slotButtons[i].load();
        }
        this.slotCount = this.slotButtons.length;
        this.popupDialog = new PopupWindow();
        this.popupDialog.loadIcons();
        this.messageBox = new ScrollingTextList();
        this.messageBox.loadIcons();
    }

    /**
     * Selects slot 0, copies the current SoundManager volume into volumeLevel and hides the group.
     */
    private void loadState() {
        this.selectedIndex = 0;
        this.volumeLevel = SoundManager.getInstance().getVolume();
        this.setVisible(false);
    }

    @Override
    public final void render(Graphics g, int originX, int originY) {
        // Layout is frozen from the origin and size seen on the first paint; later origin changes
        // do not move anything. getPageWidth() and getPageHeight() are used as width and height.
        if (!this.layoutDone) {
            this.layoutDone = true;


            int screenWidth = this.getPageWidth();
            int screenHeight = this.getPageHeight();

            // Height of the stacked slots: 31 * 4 + 5 * 3 = 139. bottomSpace is the height left
            // above the button row after these slots, the left button height and marginY are taken
            // away.
            int totalSlotsHeight = this.slotHeight * this.slotButtons.length
                    + this.gap * (this.slotButtons.length - 1);
            int bottomSpace = screenHeight - totalSlotsHeight - this.leftButton.getHeight() - this.marginY;

            // Centres the 119-wide panel with integer division. A 240-wide page gives (240 - 119)
            // / 2 = 60.
            this.panelX   = originX + (screenWidth - this.slotWidth) / 2;
            // Half of bottomSpace is put above the panel. For example, with a page height of 320
            // and a 20-pixel button: 320 - 139 - 20 - 3 = 158, so panelY = originY + 79.
            this.panelY   = originY + bottomSpace / 2;

            this.iconX    = this.panelX + this.iconOffsetX;
            // The left button sits flush against the left margin, as the right button does against
            // its margin.
            this.leftButtonX  = originX + this.marginX;
            // Both buttons share the bottom row, each lifted above the bottom edge by its own
            // height plus its margin.
            this.leftButtonY  = originY + screenHeight - this.leftButton.getHeight() - this.marginY;

            this.rightButtonX = originX + screenWidth - this.rightButton.getWidth() - this.rightMarginX;
            this.rightButtonY = originY + screenHeight - this.rightButton.getHeight() - this.rightMarginY;

            this.highlightX = this.panelX + this.insetX;
            this.highlightY = this.panelY + this.insetY;

            // Puts the gauge to the right of the left-aligned slot 2 icon, gaugeGap pixels past
            // its width.
            this.gaugeX = this.iconX + this.slotButtons[2].getWidth() + this.gaugeGap;

            // Slot 2 starts at panelY + 2 * 36 = panelY + 72. Adding gaugeOffsetY gives panelY +
            // 81, so the 13-pixel gauge spans offsets 81 to 93, inside the slot's 72 to 102.
            this.gaugeY = this.panelY + ((this.slotHeight + this.gap) << 1) + this.gaugeOffsetY;

            // Message box area
            this.messageWidth  = screenWidth;
            // These sizes are passed to messageBox.setTargetSize when the slot 3 text is opened.
            this.messageHeight = 150;
        }
        if (!this.initialized) {
            this.initialized = true;
            this.loadState();
        }
        if (this.isVisible()) {
            // The clip matches the highlight rectangle exactly. The row offset uses the same
            // 36-pixel step as the slots, so with selectedIndex 2 the bar starts at panelY + 7 +
            // 72.
            g.setClip(this.highlightX, this.highlightY + (this.slotHeight + this.gap) * this.selectedIndex, this.highlightWidth, this.highlightHeight);
            g.setColor(6311189);
            g.fillRect(this.highlightX, this.highlightY + (this.slotHeight + this.gap) * this.selectedIndex, this.highlightWidth, this.highlightHeight);
        }
        for (int i = 0; i < this.slotButtons.length; ++i) {
            // Each frame starts paddingX and paddingY inside the slot. The two colours are passed
            // as innerColor and then outerColor.
            BattleMenuScreen.drawDoubleFrame(g, this.panelX + this.paddingX, this.panelY + this.paddingY + (this.slotHeight + this.gap) * i, this.slotFrameWidth, this.slotFrameHeight, this.lineWidth, this.lineWidth, this.lineWidth, 12234353, 9072942);
            // slotCornerIcon is drawn at the four corners of each slot. Only the last argument changes
            // from corner to corner.
            this.slotCornerIcon.draw(g, this.panelX, this.panelY + (this.slotHeight + this.gap) * i, 1);
            this.slotCornerIcon.draw(g, this.panelX + this.slotWidth - this.slotCornerIcon.getWidth(), this.panelY + (this.slotHeight + this.gap) * i, 2);
            this.slotCornerIcon.draw(g, this.panelX, this.panelY + this.slotHeight - this.slotCornerIcon.getHeight() + (this.slotHeight + this.gap) * i, 0);
            this.slotCornerIcon.draw(g, this.panelX + this.slotWidth - this.slotCornerIcon.getWidth(), this.panelY + this.slotHeight - this.slotCornerIcon.getHeight() + (this.slotHeight + this.gap) * i, 4);
            // When slot 2 is selected, its icon moves to the fixed iconX and the gauge is drawn
            // beside it. The continue below skips the centred draw for that slot.
            if (this.selectedIndex == 2 && i == 2) {
                this.slotButtons[i].draw(g, this.iconX, this.panelY + (this.slotHeight - this.slotButtons[i].getHeight()) / 2 + (this.slotHeight + this.gap) * i, 0);
                g.setClip(this.gaugeX, this.gaugeY, this.gaugeWidth, this.gaugeHeight);
                g.setColor(16770205);
                // The three fills on each side form small arrows centred on gaugeY + 7, with
                // columns 1, 3 and 5 pixels tall, pointing outward at the two ends of the gauge.
                g.fillRect(this.gaugeX, this.gaugeY + 7, 1, 1);
                g.fillRect(this.gaugeX + 1, this.gaugeY + 6, 1, 3);
                g.fillRect(this.gaugeX + 2, this.gaugeY + 5, 1, 5);
                g.fillRect(this.gaugeX + this.gaugeWidth - 1, this.gaugeY + 7, 1, 1);
                g.fillRect(this.gaugeX + this.gaugeWidth - 2, this.gaugeY + 6, 1, 3);
                g.fillRect(this.gaugeX + this.gaugeWidth - 3, this.gaugeY + 5, 1, 5);
                // Bar j is 3 pixels further right and 2 pixels taller than bar j-1. Its top is at
                // gaugeY+8-2j, so every bar ends at gaugeY+12. Bars below volumeLevel are filled;
                // with volumeLevel 3, bars 0 to 2 are filled.
                for (int j = 0; j < this.maxVolumeLevel; ++j) {
                    // The outline colour is set before each bar because a filled bar switches the
                    // colour.
                    g.setColor(9072942);
                    g.drawRect(this.gaugeX + 6 + j * 3, this.gaugeY + 8 - j * 2, 3, 4 + j * 2);
                    if (j < this.volumeLevel) {
                        g.setColor(16770205);
                        g.fillRect(this.gaugeX + 7 + j * 3, this.gaugeY + 9 - j * 2, 2, 3 + j * 2);
                        g.setColor(9072942);
                    }
                }
                continue;
            }
            // Every other slot icon is centred both ways inside its 119 x 31 slot.
            this.slotButtons[i].draw(g, this.panelX + (this.slotWidth - this.slotButtons[i].getWidth()) / 2, this.panelY + (this.slotHeight - this.slotButtons[i].getHeight()) / 2 + (this.slotHeight + this.gap) * i, 0);
        }
        this.leftButton.draw(g, this.leftButtonX, this.leftButtonY, 0);
        this.rightButton.draw(g, this.rightButtonX, this.rightButtonY, 0);
        // The popup and the text box are painted after the menu, so they cover it.
        if (!this.popupDialog.isConcealed()) {
            this.popupDialog.paintWithLayout(g);
        }
        if (!this.messageBox.isConcealed()) {
            this.messageBox.paintWithLayout(g);
        }
    }

    // Draws a frame whose sides each consist of two outer-colour lines and one inner-colour line.
    private static void drawDoubleFrame(Graphics g, int x, int y, int w, int h, int outer, int spacing, int inner, int innerColor, int outerColor) {
        // Depth of one side. With 1, 1 and 1 it is 4: an outer line at offset 0, an unpainted gap
        // at offset 1, an outer line at offset 2 and the inner line at offset 3.
        int band = (outer << 1) + spacing + inner;
        // Each side is drawn inside its own clip band. The sides overlap at the corners, so later
        // sides paint over earlier ones there.
        g.setClip(x, y, band, h);
        g.setColor(outerColor);
        g.fillRect(x, y, outer, h);
        g.fillRect(x + outer + spacing, y, outer, h);
        g.setColor(innerColor);
        g.fillRect(x + ((outer << 1) + spacing), y, inner, h);
        g.setClip(x, y, w, band);
        g.setColor(outerColor);
        g.fillRect(x, y, w, outer);
        g.fillRect(x, y + outer + spacing, w, outer);
        g.setColor(innerColor);
        g.fillRect(x, y + ((outer << 1) + spacing), w, inner);
        // The right and bottom sides run in reverse order: the inner line is innermost and the
        // outer lines lie toward the edge.
        g.setClip(x + w - band, y, band, h);
        g.setColor(innerColor);
        g.fillRect(x + w - band, y, inner, h);
        g.setColor(outerColor);
        g.fillRect(x + w - ((outer << 1) + spacing), y, outer, h);
        g.fillRect(x + w - outer, y, outer, h);
        g.setClip(x, y + h - band, w, band);
        g.setColor(innerColor);
        g.fillRect(x, y + h - band, w, inner);
        g.setColor(outerColor);
        g.fillRect(x, y + h - ((outer << 1) + inner), w, inner);
        g.fillRect(x, y + h - outer, w, inner);
    }

    /**
     * keyCode is a bit mask and the first matching test wins. Menu keys act only while the popup
     * isConcealed and the help box is finished. Otherwise keys go to an open popup, then to an open
     * help box.
     */
    public final void onKey(int keyCode) {
        if (this.popupDialog.isConcealed() && this.messageBox.isConcealed()) {
            // Right soft key leaves the menu: the selection is reset, volumeLevel is read back,
            // and the handler is hidden.
            if ((keyCode & Keys.SOFT_RIGHT) != 0) {
                this.loadState();
                this.getHandler().setVisible(false);
                return;
            }
            if ((keyCode & Keys.UP) != 0 || (keyCode & Keys.NUM2) != 0) {
                // Moving up from slot 0 wraps to slot slotCount - 1, which is 3 after reset.
                --this.selectedIndex;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = this.slotCount - 1;
                }
                return;
            }
            if ((keyCode & Keys.DOWN) != 0 || (keyCode & Keys.NUM8) != 0) {
                ++this.selectedIndex;
                if (this.selectedIndex >= this.slotCount) {
                    this.selectedIndex = 0;
                }
                return;
            }
            if ((keyCode & Keys.LEFT) != 0 || (keyCode & Keys.NUM4) != 0) {
                // Left and right change the level only on slot 2. The value is clamped to
                // 0..maxVolumeLevel and written to the SoundManager volume on every press, even at
                // the limits.
                if (this.selectedIndex == 2) {
                    --this.volumeLevel;
                    if (this.volumeLevel < 0) {
                        this.volumeLevel = 0;
                    }
                    SoundManager.getInstance().setVolume(this.volumeLevel);
                }
                return;
            }
            if ((keyCode & Keys.RIGHT) != 0 || (keyCode & Keys.NUM6) != 0) {
                if (this.selectedIndex == 2) {
                    ++this.volumeLevel;
                    if (this.volumeLevel >= this.maxVolumeLevel) {
                        this.volumeLevel = this.maxVolumeLevel;
                    }
                    SoundManager.getInstance().setVolume(this.volumeLevel);
                }
                return;
            }
            // Any of the left soft key, FIRE or 5 runs the action of the selected slot. Slot 2 has
            // no confirm action.
            if ((keyCode & (Keys.SOFT_LEFT | Keys.FIRE | Keys.NUM5)) != 0) {
                if (this.selectedIndex == 1) {
                    this.exitRequested = true;
                    this.popupDialog.setText("\u662f\u5426\u9000\u51fa\u6e38\u620f?");
                    if (this.popupDialog.isConcealed()) {
                        this.popupDialog.advanceState();
                        return;
                    }
                } else if (this.selectedIndex == 0) {
                    // Clearing exitRequested makes the popup a plain notice that FIRE, 5 or either
                    // soft key can dismiss.
                    this.exitRequested = false;
                    // The notice tells whether the save was written.
                    this.popupDialog.setText(SaveManager.getInstance().savePrimary() ? "\u4fdd\u5b58\u6210\u529f" : "\u4fdd\u5b58\u5931\u8d25");
                    if (this.popupDialog.isConcealed()) {
                        this.popupDialog.advanceState();
                        return;
                    }
                } else if (this.selectedIndex == 3 && this.messageBox.isConcealed()) {
                    // The text box is sized to the full page width and 150 pixels, then filled
                    // with helpText and advanced to open it.
                    this.messageBox.setTargetSize(this.messageWidth, this.messageHeight);
                    this.messageBox.setText(this.helpText);
                    this.messageBox.advanceState();
                    return;
                }
            }
        } else if (this.popupDialog.isOpen()) {
            if ((keyCode & Keys.SOFT_LEFT) != 0) {
                // In the exit prompt, the left soft key marks the popup closed before advancing
                // it. release then sees isClosed once the popup is concealed again and switches
                // the scene.
                if (this.exitRequested) {
                    this.popupDialog.setClosed(true);
                }
                if (this.popupDialog.isOpen()) {
                    this.popupDialog.advanceState();
                    return;
                }
            } else if ((keyCode & Keys.SOFT_RIGHT) != 0) {
                if (this.popupDialog.isOpen()) {
                    this.popupDialog.advanceState();
                    return;
                }
            } else if ((keyCode & (Keys.FIRE | Keys.NUM5)) != 0 && !this.exitRequested && this.popupDialog.isOpen()) {
                this.popupDialog.advanceState();
                return;
            }
        } else if (this.messageBox.isOpen()) {
            // While the text box is open, every key goes to it.
            this.messageBox.handleKeyInput(keyCode);
            return;
        }
    }

    /**
     * Touch input is ignored on this screen.
     */
    @Override
    public final void onTouch(int eventType) {
    }

    @Override
    public final void release() {
        // While the popup is not isConcealed it is animated. Once it is back in isConcealed after a
        // confirmed exit, the closed flag is cleared first, so the screen switch happens only
        // once.
        if (!this.popupDialog.isConcealed()) {
            this.popupDialog.animate();
        } else if (this.exitRequested && this.popupDialog.isClosed()) {
            this.popupDialog.setClosed(false);
            this.loadState();
            this.getHandler().setVisible(false);
            this.getHandler().refresh();
            // Replaces the current scene with a new HelpAboutScreen built on the shared
            // GameCanvas.game.
            GameCanvas.game.setScene(new HelpAboutScreen(GameCanvas.game));
        }
        if (!this.messageBox.isConcealed()) {
            this.messageBox.animate();
        }
    }

    @Override
    public final void setActive(boolean value) {
        // value is ignored. Both activating and deactivating make the next render rerun loadState.
        this.initialized = false;
    }
}
