/*
 * Runs the start menu and its overlays. load fetches every sprite, and the first paint then
 * computes the layout from their sizes, so load must finish before any paint. update scrolls the
 * background and repeats text scrolling while a key is held; onKeyPressed and onKeyReleased only
 * change state. selectedEntry, contentOpen, wrappedLines, scrollOffset and thumbY are shared by
 * the key handlers, update and paint, which together decide which icon, dialog or panel is drawn.
 * The thumb position uses scrollBarY, which is only set during that first layout pass.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Title menu with seven entries, one icon each, plus a save-overwrite dialog and scrolling help
 * and about panels. selectedEntry indexes iconSprites and the switch cases in both onKeyPressed
 * and paint.
 */
public final class HelpAboutScreen extends Screen {
    /**
     * Gap in pixels above the title bar; the layout copies it into titleBarY.
     */
    private int marginTop;
    private int padding;
    /**
     * Space kept below the icon frames: both frames sit at screenHeight - bottomBarHeight.
     */
    private int bottomBarHeight;
    private int screenWidth;
    private int screenHeight;
    /**
     * Width of the scrolling text area inside the panel; help and about text is wrapped to
     * listWidth - 6 pixels.
     */
    private int listWidth;
    /**
     * Height of the scrolling text area; listHeight / font height gives the number of lines shown
     * at once.
     */
    private int listHeight;
    private int panelWidth;
    private int panelHeight;
    private int scrollBarWidth;
    /**
     * Height of the scroll bar outline; the thumb travels within it, 2 pixels in from each end.
     */
    private int scrollTrackHeight;
    private int scrollThumbWidth;
    private int scrollThumbHeight;
    /**
     * Width of the overwrite dialog box; its lines are wrapped to textWidth - 20 pixels.
     */
    private int textWidth;
    /**
     * Replaced during layout by a height that fits the wrapped dialog lines and the button row.
     */
    private int textHeight;
    private int titleBarX;
    private int titleBarY;
    private int iconX;
    private int iconY;
    private int leftFrameX;
    private int leftFrameY;
    private int rightFrameX;
    private int rightFrameY;
    /**
     * x of the first background copy; bgTileX1 and bgTileX2 hold the copies that follow it to the
     * right.
     */
    private int bgScrollX;
    private int bgScrollY;
    private int bgTileX1;
    private int bgTileY1;
    private int bgTileX2;
    private int listX;
    private int listY;
    private int panelX;
    private int panelY;
    private int scrollBarX;
    private int scrollBarY;
    private int thumbX;
    /**
     * Top of the scroll thumb, recomputed from scrollOffset on each scroll and reset to scrollBarY
     * + 2 on BACK.
     */
    private int thumbY;
    private int itemX;
    private int itemY;
    private int panelRightX;
    private int panelBottomY;
    private int textBoxX;
    private int textBoxY;
    private int textX;
    private int textY;
    // index of the selected menu entry
    private int selectedEntry;
    /**
     * Pixels the background moves left on each update.
     */
    private int scrollSpeed;
    /**
     * Index of the first wrapped line shown in the help or about panel.
     */
    private int scrollOffset;
    // 1 while scrolling up, -1 while scrolling down, 0 otherwise
    private int scrollDirection;
    private int aboutTitleWidth;
    private int helpTitleWidth;
    /**
     * Frame animation drawn twice, once on each side of the selected icon.
     */
    private AnimationPlayer animatedSprite;
    private Sprite[] iconSprites;
    private Sprite backgroundSprite;
    private Sprite leftBarSprite;
    private Sprite rightBarSprite;
    private Sprite titleBarSprite;
    private Sprite closeSprite;
    private Sprite okSprite;
    private Sprite cornerSprite;
    private Image overlayImage;
    private Image dialogImage;
    /**
     * False until the first paint has computed positions from the loaded sprite sizes.
     */
    private boolean layoutReady;
    // whether the confirmation dialog or a text panel is showing
    private boolean contentOpen;
    private Font font;
    private String aboutTitle;
    private String aboutText;
    private String helpTitle;
    private String helpText;
    /**
     * Wrapped help or about text; set on opening a panel and null again after BACK.
     */
    private String[] wrappedLines;
    /**
     * Wrapped overwrite warning, built once during layout.
     */
    private String[] dialogLines;
    private GameLoop canvas;

    public HelpAboutScreen(GameLoop canvas) {
        super(canvas);
        this.canvas = canvas;
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.iconSprites = new Sprite[7];
        this.scrollSpeed = 5;
        this.screenWidth = Screen.width;
        this.screenHeight = Screen.height;
        this.listWidth = 120;
        this.listHeight = 150;
        this.panelWidth = 170;
        this.panelHeight = 220;
        this.scrollBarWidth = 8;
        this.scrollTrackHeight = 150;
        this.textWidth = 150;
        this.textHeight = 90;
        this.scrollThumbWidth = 4;
        this.scrollThumbHeight = 20;
        this.marginTop = 11;
        this.padding = 5;
        this.bottomBarHeight = 36;
        this.helpTitle = "游戏帮助";
        // Measured once so paint can centre the title without measuring it on every frame.
        this.helpTitleWidth = this.font.stringWidth(this.helpTitle);
        this.helpText = "操作$移动： 数字键2/4/6/8、方向键$一般攻击： 数字键5、方向键中键$左软键： 弹出游戏菜单、确认$右软键： 进入精品商店、返回$使用其他连续技： 1/3/7/9（需要先在这些键位上设置连续技）$使用道具：数字键0/*/#（需要先将物品设置到这些键位上）$其它$发现头上有“！”号或“？”号的角色可以试着去碰一碰他。完成某些任务后可以学会新的技能。许多新技能都需要消耗能量点，使用一般攻击命中敌人后可以积累能量点。适当地将一般攻击和新技能组合起来，可以更好地对付怪物。 精品商店每一关都会有不同的商品。";
        this.aboutTitle = "游戏关于";
        this.aboutTitleWidth = this.font.stringWidth(this.aboutTitle);
        this.aboutText = "$游戏名称:$爆笑轩辕$$公司名称:$示例软件工作室";
    }

    /**
     * Restores the backup save before the GameScene is created, so the new scene is built after
     * the restore.
     */
    private void startGame() {
        SaveManager.getInstance().loadBackup();
        this.canvas.setScene(new GameScene(this.canvas));
    }


    public final void onResume() {
        SoundManager.getInstance().setPaused(false);
    }

    public final void onPause() {
        SoundManager.getInstance().setPaused(true);
    }

    /**
     * Releases the registry and requests garbage collection before loading, then reports progress
     * at 10, 20 and 30 as groups of sprites finish.
     */
    public final void load() {
        Registry.release();
        System.gc();
        this.setProgress(10);
        this.titleBarSprite = new Sprite(435);
        this.titleBarSprite.load();
        this.backgroundSprite = new Sprite(436);
        this.backgroundSprite.load();
        this.animatedSprite = new AnimationPlayer(638);
        this.animatedSprite.release();
        this.leftBarSprite = new Sprite(428);
        this.leftBarSprite.load();
        this.rightBarSprite = new Sprite(429);
        this.rightBarSprite.load();
        this.setProgress(20);
        this.closeSprite = new Sprite(447);
        this.closeSprite.load();
        this.okSprite = new Sprite(446);
        this.okSprite.load();
        this.cornerSprite = new Sprite(452);
        this.cornerSprite.load();
        // Slot i holds the icon for menu entry i. All seven slots must be loaded, because paint
        // measures every slot to find the widest icon and indexes the array by selectedEntry.
        this.iconSprites[0] = new Sprite(425);
        this.iconSprites[0].load();
        this.iconSprites[1] = new Sprite(426);
        this.iconSprites[1].load();
        this.iconSprites[2] = new Sprite(433);
        this.iconSprites[2].load();
        this.iconSprites[6] = new Sprite(430);
        this.iconSprites[6].load();
        this.iconSprites[3] = new Sprite(427);
        this.iconSprites[3].load();
        this.iconSprites[4] = new Sprite(431);
        this.iconSprites[4].load();
        this.iconSprites[5] = new Sprite(432);
        this.iconSprites[5].load();
        this.setProgress(30);

        // A failed preload is only printed, so load still completes and the menu opens.
        try {
            SpriteManager.getInstance().preload("/mid/resources/");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Unloads every sprite held by SpriteManager when this screen is left.
     */
    public final void onLeave() {
        SpriteManager.getInstance().unloadAll();
    }

    /**
     * Moves the view up one line and places the thumb in proportion to the offset. With 20 lines,
     * 10 visible and offset 5, the thumb travel is 150 - 20 - 4 = 126 and thumbY = scrollBarY + 2
     * + 5 * 126 / 10 = scrollBarY + 65.
     */
    private void scrollUp() {
        int visibleLines = this.listHeight / this.font.getHeight();
        if (this.scrollOffset > 0) {
            --this.scrollOffset;
            // When every line fits exactly, length - visibleLines is zero, so the whole line count
            // is used as the divisor instead.
            if (this.wrappedLines.length != visibleLines) {
                this.thumbY = this.scrollBarY + 2 + this.scrollOffset * (this.scrollTrackHeight - this.scrollThumbHeight - 4) / (this.wrappedLines.length - visibleLines);
            } else {
                this.thumbY = this.scrollBarY + 2 + this.scrollOffset * (this.scrollTrackHeight - this.scrollThumbHeight - 4) / this.wrappedLines.length;
            }
        }

    }

    /**
     * Scrolls only while lines remain below the view, which keeps scrollOffset + visibleLines
     * within wrappedLines.length for paint.
     */
    private void scrollDown() {
        int visibleLines = this.listHeight / this.font.getHeight();
        if (this.scrollOffset + visibleLines < this.wrappedLines.length) {
            ++this.scrollOffset;
            if (this.wrappedLines.length != visibleLines) {
                this.thumbY = this.scrollBarY + 2 + this.scrollOffset * (this.scrollTrackHeight - this.scrollThumbHeight - 4) / (this.wrappedLines.length - visibleLines);
            } else {
                this.thumbY = this.scrollBarY + 2 + this.scrollOffset * (this.scrollTrackHeight - this.scrollThumbHeight - 4) / this.wrappedLines.length;
            }
        }

    }

    /**
     * Confirm keys act on the selected entry. BACK closes any dialog or panel. UP and DOWN move
     * the selection only while nothing is open, and LEFT and RIGHT scroll only the help and about
     * panels.
     */
    public final void onKeyPressed(int keyState) {
        if ((keyState & Keys.FIRE) != 0 || (keyState & Keys.SELECT) != 0 || (keyState & Keys.CONFIRM) != 0) {
            switch(this.selectedEntry) {
                case 0:
                    // A second confirm while the overwrite dialog is open starts the game over the
                    // old save.
                    if (this.contentOpen) {
                        this.startGame();
                    } else {
                        // ask before overwriting an existing save
                        if (SaveManager.getInstance().hasSavedGame()) {
                            this.contentOpen = true;
                        } else {
                            this.startGame();
                        }
                    }
                    return;
                case 1:
                    // Clears the ready state before starting, unlike entry 0.
                    SaveManager.getInstance().clearReady();
                    this.startGame();
                    return;
                case 2:
                    // Hands this screen to the volume screen as an argument; paint then draws no
                    // overlay for this entry.
                    this.canvas.setScene(new VolumeScreen(this.canvas, this));
                    return;
                case 3:
                    this.contentOpen = true;
                    // Wraps at 150 - 6 = 114 pixels. The panel starts at the top only because BACK
                    // reset scrollOffset and thumbY when the last panel closed.
                    this.wrappedLines = TextWrapper.wrap(this.helpText, this.listWidth - 6, this.font);
                    return;
                case 4:
                    this.contentOpen = true;
                    this.wrappedLines = TextWrapper.wrap(this.aboutText, this.listWidth - 6, this.font);
                    return;
                case 5:
                    // Disconnects through the platform bridge and stays on this screen.
                    PlatformBridge bridge = PlatformBridge.getInstance();
                    bridge.disconnect();
                    return;
                case 6:
                    PlatformBridge platformBridge = PlatformBridge.getInstance();
                    // Stops the canvas only while the bridge is connected; otherwise this case
                    // falls into default and does nothing.
                    if (platformBridge.isConnected()) {
                        this.canvas.stop();
                    }
                default:
                    return;
            }
        } else if ((keyState & Keys.BACK) != 0) {
            // Clears all panel state and parks the thumb at the top, so the next panel opens at
            // its first line.
            this.contentOpen = false;
            this.scrollOffset = 0;
            this.scrollDirection = 0;
            this.wrappedLines = null;
            this.thumbY = this.scrollBarY + 2;
        } else if ((keyState & Keys.UP) != 0 || (keyState & Keys.UP_ALT) != 0) {
            if (!this.contentOpen) {
                // Wraps around: UP from entry 0 selects entry 6, and DOWN from entry 6 selects
                // entry 0.
                --this.selectedEntry;
                if (this.selectedEntry < 0) {
                    this.selectedEntry = this.iconSprites.length - 1;
                }
            }
        } else if ((keyState & Keys.DOWN) != 0 || (keyState & Keys.DOWN_ALT) != 0) {
            if (!this.contentOpen) {
                ++this.selectedEntry;
                if (this.selectedEntry > this.iconSprites.length - 1) {
                    this.selectedEntry = 0;
                }
            }
        } else if ((keyState & Keys.LEFT) != 0 || (keyState & Keys.LEFT_ALT) != 0) {
            // Scrolls one line immediately and sets scrollDirection, so update keeps scrolling
            // every tick until onKeyReleased clears it.
            if (this.contentOpen && (this.selectedEntry == 4 || this.selectedEntry == 3)) {
                this.scrollDirection = 1;
                this.scrollUp();
            }
        } else if (((keyState & Keys.RIGHT) != 0 || (keyState & Keys.RIGHT_ALT) != 0) && this.contentOpen && (this.selectedEntry == 4 || this.selectedEntry == 3)) {
            this.scrollDirection = -1;
            this.scrollDown();
        }

    }

    /**
     * Releasing either scroll key stops the repeat that update performs while scrollDirection is
     * set.
     */
    public final void onKeyReleased(int keyState) {
        if ((keyState & Keys.LEFT) != 0 || (keyState & Keys.LEFT_ALT) != 0) {
            this.scrollDirection = 0;
        } else if ((keyState & Keys.RIGHT) != 0 || (keyState & Keys.RIGHT_ALT) != 0) {
            this.scrollDirection = 0;
        }

    }

    public final void paint(Graphics graphics) {
        // Layout runs once, on the first paint after load, because it needs sprite sizes.
        // On that pass an existing save moves the default selection to entry 1.
        if (!this.layoutReady) {
            if (SaveManager.getInstance().hasSavedGame()) {
                this.selectedEntry = 1;
            }

            // Wrapped here rather than in the constructor, so it happens once with the final
            // dialog width.
            this.dialogLines = TextWrapper.wrap("进入游戏将会覆盖以前的存档，是否开始游戏", this.textWidth - 20, this.font);
            this.titleBarX = (this.screenWidth - this.titleBarSprite.getWidth()) / 2;
            this.titleBarY = this.marginTop;
            this.bgScrollX = 0;
            this.bgScrollY = 0;
            this.iconX = 0;
            this.iconY = 0;
            this.bgTileX1 = this.backgroundSprite.getWidth();
            this.bgTileY1 = 0;
            // A third copy is placed only when the sprite is narrower than the screen, because two
            // copies might then leave a gap.
            if (this.backgroundSprite.getWidth() < this.screenWidth) {
                this.bgTileX2 = this.bgTileX1 + this.backgroundSprite.getWidth();
            }

            // The frames are spaced from the widest of the seven icons, so they stay fixed while
            // the selection changes.
            int maxIconWidth = this.iconSprites[0].getWidth();

            for(int index = 1; index < this.iconSprites.length; ++index) {
                if (maxIconWidth < this.iconSprites[index].getWidth()) {
                    maxIconWidth = this.iconSprites[index].getWidth();
                }
            }

            // The left and right frames sit on either side of the widest icon, with padding on
            // each side. For example, a 60-pixel icon puts rightFrameX at leftFrameX + 70.
            this.leftFrameX = (this.screenWidth - maxIconWidth) / 2 - this.padding;
            this.leftFrameY = this.screenHeight - this.bottomBarHeight;
            this.rightFrameX = this.leftFrameX + maxIconWidth + (this.padding << 1);
            this.rightFrameY = this.screenHeight - this.bottomBarHeight;
            this.panelX = (this.screenWidth - this.panelWidth) / 2;
            this.panelY = (this.screenHeight - this.panelHeight) / 2;
            this.listX = (this.screenWidth - this.listWidth) / 2;
            // The text area starts 45 pixels below the panel top, leaving room for the title drawn
            // at panelY + 15.
            this.listY = this.panelY + 45;
            // The scroll bar sits 20 pixels in from the panel's left edge plus panelWidth, so it
            // is inside the panel's right side; the thumb is centred in it, (8 - 4) / 2 = 2 pixels
            // in.
            this.scrollBarX = this.panelX + (this.panelWidth - 20);
            this.scrollBarY = this.listY;
            this.thumbX = this.scrollBarX + (this.scrollBarWidth - this.scrollThumbWidth) / 2;
            this.thumbY = this.scrollBarY + 2;
            this.itemX = this.listX + 3;
            this.itemY = this.listY;
            this.panelRightX = this.panelX + this.panelWidth;
            this.panelBottomY = this.panelY + this.panelHeight;
            // Box height is the lines plus 20 pixels of margin plus the button height; for
            // example, 3 lines of 12 pixels with a 16-pixel button give 36 + 20 + 16 = 72.
            this.textHeight = this.font.getHeight() * this.dialogLines.length + 20 + this.okSprite.getHeight();
            this.textBoxX = (this.screenWidth - this.textWidth) / 2;
            this.textBoxY = (this.screenHeight - this.textHeight) / 2;
            // All dialog lines start at the x that centres the first line.
            this.textX = this.textBoxX + (this.textWidth - this.font.stringWidth(this.dialogLines[0])) / 2;
            this.textY = this.textBoxY + 10;
            // The overlay dims the whole screen, and the second image is laid over the panel area,
            // so the panel is darker than its surroundings.
            this.overlayImage = createTransparentImage(this.screenWidth, this.screenHeight, 400);
            this.dialogImage = createTransparentImage(this.panelWidth, this.panelHeight, 400);
            this.layoutReady = true;
        }

        graphics.setFont(this.font);
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        // Solid fill first, so any strip the background copies do not cover still shows a colour.
        graphics.setColor(14612455);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        this.backgroundSprite.draw(graphics, this.bgScrollX, 0, 0);
        // A narrow sprite is tiled with up to three copies. A wide one needs its second copy only
        // once scrolling has moved the first copy left of 0.
        if (this.backgroundSprite.getWidth() < this.screenWidth) {
            this.backgroundSprite.draw(graphics, this.bgTileX1, 0, 0);
            if (this.bgTileX1 + this.backgroundSprite.getWidth() < this.screenWidth) {
                this.backgroundSprite.draw(graphics, this.bgTileX2, 0, 0);
            }
        } else if (this.bgScrollX < 0) {
            this.backgroundSprite.draw(graphics, this.bgTileX1, 0, 0);
        }

        this.titleBarSprite.draw(graphics, this.titleBarX, this.titleBarY, 0);
        // The same animation is drawn on both sides of the icon, with different draw flags for the
        // left copy.
        this.animatedSprite.draw(graphics, this.rightFrameX, this.rightFrameY, (byte)0);
        this.animatedSprite.draw(graphics, this.leftFrameX, this.leftFrameY, (byte)4);
        this.iconX = (this.screenWidth - this.iconSprites[this.selectedEntry].getWidth()) / 2;
        // Centres the icon on the screen horizontally and within the frame animation's height
        // vertically.
        this.iconY = this.rightFrameY + (this.animatedSprite.getHeight((byte)0) - this.iconSprites[this.selectedEntry].getHeight()) / 2;
        this.iconSprites[this.selectedEntry].draw(graphics, this.iconX, this.iconY, 0);
        if (this.contentOpen) {
            switch(this.selectedEntry) {
                case 0:
                    // confirmation dialog for overwriting the save
                    int cornerHeight = this.cornerSprite.getHeight();
                    int cornerWidth = this.cornerSprite.getWidth();
                    // Box drawn with a fill inset 3 pixels, then three nested outlines at insets
                    // of 3, 5 and 6.
                    graphics.setClip(this.textBoxX, this.textBoxY, this.textWidth, this.textHeight);
                    graphics.setColor(16770205);
                    graphics.fillRect(this.textBoxX + 3, this.textBoxY + 3, this.textWidth - 6, this.textHeight - 6);
                    graphics.setColor(9072942);
                    graphics.drawRect(this.textBoxX + 3, this.textBoxY + 3, this.textWidth - 6 - 1, this.textHeight - 6 - 1);
                    graphics.drawRect(this.textBoxX + 5, this.textBoxY + 5, this.textWidth - 10 - 1, this.textHeight - 10 - 1);
                    graphics.setColor(12234353);
                    graphics.drawRect(this.textBoxX + 6, this.textBoxY + 6, this.textWidth - 12 - 1, this.textHeight - 12 - 1);
                    // One corner sprite is drawn at all four corners, each with its own draw flag.
                    this.cornerSprite.draw(graphics, this.textBoxX, this.textBoxY + cornerHeight, 0);
                    this.cornerSprite.draw(graphics, this.textBoxX + this.textWidth - cornerWidth, this.textBoxY + cornerHeight, 4);
                    this.cornerSprite.draw(graphics, this.textBoxX + this.textWidth - cornerWidth, this.textBoxY + this.textHeight, 2);
                    this.cornerSprite.draw(graphics, this.textBoxX, this.textBoxY + this.textHeight, 6);
                    graphics.setClip(this.textBoxX, this.textBoxY, this.textWidth, this.textHeight);
                    graphics.setColor(0);

                    for(int line = 0; line < this.dialogLines.length; ++line) {
                        graphics.drawString(this.dialogLines[line], this.textX, this.textY + line * this.font.getHeight(), Graphics.TOP | Graphics.LEFT);
                    }

                    // OK sits two of its widths in from the left and close two of its widths in
                    // from the right, both two OK heights above the bottom.
                    this.okSprite.draw(graphics, this.textBoxX + (this.okSprite.getWidth() << 1), this.textBoxY + this.textHeight - (this.okSprite.getHeight() << 1), 0);
                    this.closeSprite.draw(graphics, this.textBoxX + this.textWidth - (this.closeSprite.getWidth() << 1), this.textBoxY + this.textHeight - (this.okSprite.getHeight() << 1), 0);
                // Entry 0 falls through to here, so the dialog ends with the same break as the
                // entries that draw nothing.
                case 1:
                case 5:
                case 6:
                default:
                    break;
                // Returns at once, drawing nothing over the menu.
                case 2:
                    return;
                case 3: {
                    drawPanelFrame(graphics);
                    graphics.setClip(this.panelX, this.panelY, this.panelWidth, this.panelHeight);
                    graphics.setColor(16777215);
                    graphics.drawString(this.helpTitle, this.panelX + (this.panelWidth - this.helpTitleWidth) / 2, this.panelY + 15, Graphics.TOP | Graphics.LEFT);
                    // Bar and thumb appear only when there are more lines than fit. The thumb fill
                    // uses the white colour and track clip that drawScrollBar leaves set.
                    if (this.listHeight / this.font.getHeight() < this.wrappedLines.length) {
                        this.drawScrollBar(graphics);
                        graphics.fillRect(this.thumbX, this.thumbY, this.scrollThumbWidth, this.scrollThumbHeight);
                    }

                    int visibleLines = this.listHeight / this.font.getHeight();
                    // With short text only the existing lines are drawn, so the loop never reads
                    // past the array.
                    if (visibleLines > this.wrappedLines.length) {
                        visibleLines = this.wrappedLines.length;
                    }

                    int row = 0;

                    // The clip is reset to the text area on each row, so lines are cut at its
                    // edges rather than at the panel's.
                    for(int lineIndex = this.scrollOffset; row < visibleLines; ++lineIndex) {
                        graphics.setClip(this.listX, this.listY, this.listWidth, this.listHeight);
                        graphics.setColor(16770205);
                        graphics.drawString(this.wrappedLines[lineIndex], this.itemX, this.itemY + row * this.font.getHeight(), Graphics.TOP | Graphics.LEFT);
                        ++row;
                    }
                    break;
                }
                // Identical to the help panel except for the title.
                case 4: {
                    drawPanelFrame(graphics);
                    graphics.setClip(this.panelX, this.panelY, this.panelWidth, this.panelHeight);
                    graphics.setColor(16777215);
                    graphics.drawString(this.aboutTitle, this.panelX + (this.panelWidth - this.aboutTitleWidth) / 2, this.panelY + 15, Graphics.TOP | Graphics.LEFT);
                    if (this.listHeight / this.font.getHeight() < this.wrappedLines.length) {
                        this.drawScrollBar(graphics);
                        graphics.fillRect(this.thumbX, this.thumbY, this.scrollThumbWidth, this.scrollThumbHeight);
                    }

                    int visibleLines = this.listHeight / this.font.getHeight();
                    if (visibleLines > this.wrappedLines.length) {
                        visibleLines = this.wrappedLines.length;
                    }

                    int row = 0;

                    for(int lineIndex = this.scrollOffset; row < visibleLines; ++lineIndex) {
                        graphics.setClip(this.listX, this.listY, this.listWidth, this.listHeight);
                        graphics.setColor(16770205);
                        graphics.drawString(this.wrappedLines[lineIndex], this.itemX, this.itemY + row * this.font.getHeight(), Graphics.TOP | Graphics.LEFT);
                        ++row;
                    }
                }
            }
        }

    }

    /**
     * Resets the clip to the full screen first, because the overlay covers the whole screen, then
     * draws the close icon 3 pixels inside the panel's bottom-right corner.
     */
    private void drawPanelFrame(Graphics graphics) {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.drawImage(this.overlayImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.dialogImage, this.panelX, this.panelY, Graphics.TOP | Graphics.LEFT);
        this.closeSprite.draw(graphics, this.panelRightX - this.closeSprite.getWidth() - 3, this.panelBottomY - this.closeSprite.getHeight() - 3, 0);
    }

    /**
     * Leaves the clip on the track and the colour white; the callers rely on both when they fill
     * the thumb.
     */
    private void drawScrollBar(Graphics graphics) {
        graphics.setClip(this.scrollBarX, this.scrollBarY, this.scrollBarWidth, this.scrollTrackHeight);
        graphics.setColor(16777215);
        graphics.drawRect(this.scrollBarX, this.scrollBarY, this.scrollBarWidth - 1, this.scrollTrackHeight - 1);
    }

    // Builds a translucent black image used to dim what lies beneath it.
    private static Image createTransparentImage(int width, int height, int alpha) {
        // One int per pixel in ARGB form, width * height entries.
        int[] pixels = new int[width * height];
        int length = pixels.length;

        for(int index = 0; index < length; ++index) {
            pixels[index] = 0;
            // alpha << 24 keeps the low eight bits of alpha as the alpha byte, and the masked RGB
            // bits are zero; createRGBImage is told to process alpha, so the image blends.
            pixels[index] = alpha << 24 | pixels[index] & 16777215;
        }

        return Image.createRGBImage(pixels, width, height, true);
    }

    public final void update() {
        // Restarts the frame animation whenever advance reports true, so it loops.
        if (this.animatedSprite.advance()) {
            this.animatedSprite.reset();
        }

        this.bgScrollX -= this.scrollSpeed;
        this.bgTileX1 -= this.scrollSpeed;
        this.bgTileX2 -= this.scrollSpeed;
        // With a 100-pixel sprite on a 240-pixel screen, the copies start at 0, 100 and 200. After
        // 20 updates of 5 pixels the second copy reaches 0, and all three jump back to 0, 100 and
        // 200, so the movement looks endless.
        if (this.backgroundSprite.getWidth() < this.screenWidth) {
            if (this.bgTileX1 <= 0) {
                this.bgScrollX = this.bgTileX1;
                this.bgTileX1 = this.bgScrollX + this.backgroundSprite.getWidth();
                this.bgTileX2 = this.bgTileX1 + this.backgroundSprite.getWidth();
            }
        } else if (this.bgTileX1 <= 0) {
            this.bgTileX1 = this.backgroundSprite.getWidth();
            this.bgScrollX = 0;
        }

        // Repeats a one-line scroll on every update while LEFT or RIGHT is held.
        if (this.scrollDirection == 1) {
            this.scrollUp();
        } else if (this.scrollDirection == -1) {
            this.scrollDown();
        }

    }
}
