/*
 * Popup window that shows wrapped text, with a one-pixel scroll track and thumb when there are
 * more lines than fit. setText wraps with room kept for the track and marks the layout stale. The
 * next paintWithLayout counts visible lines, rewraps at full width when all lines fit, and returns
 * scrolling to the top. Up and down keys move scrollOffset by one line, and confirm, back or
 * select keys advance the window's state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ScrollingTextList extends PopupWindow {
    private String text;
    private Sprite scrollThumb;
    private int scrollOffset;
    private int visibleLines;
    private boolean scrollable; 
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;
    private int thumbX;
    private int thumbY;
    private boolean scrollBarLaidOut;
    /**
     * Pixels kept free on the right for the scroll track when setText wraps.
     */
    private int scrollBarSpace = 7;

    public final void setText(String text) {
        if (text != null) {
            this.text = text;
            // << binds looser than +, so this takes off pad + margin twice plus scrollBarSpace.
            // Example: targetWidth 200, pad 4, margin 6 gives 200 - 20 - 7 = 173.
            this.lines = TextWrapper.wrap(text, this.targetWidth - (this.pad + this.margin << 1) - this.scrollBarSpace, this.font);
        } else {
            this.lines = null;
        }
        this.layoutValid = false;
    }

    /**
     * A null argument keeps the current lines but still forces a relayout.
     */
    public final void setLines(String[] lines) {
        if (lines != null) {
            this.lines = lines;
        }
        this.layoutValid = false;
    }

    public final void loadIcons() {
        super.loadIcons();
        this.scrollThumb = new Sprite(450);
        this.scrollThumb.load();
    }

    public final void paintWithLayout(Graphics g) {
        if (!this.layoutValid) {
            this.layoutValid = true;
            // Integer division drops a partly fitting line. Example: targetHeight 100, pad 4,
            // corner 8, gap 10 and arrow 6 leave 76 pixels, which is 6 lines of a 12-pixel font.
            this.visibleLines = (this.targetHeight - (this.pad + (this.cornerIcon.getHeight() << 1) + (this.gap - this.arrowIcon.getHeight())))
                    / this.font.getHeight();
            if (this.lines != null && this.lines.length > this.visibleLines) {
                this.scrollable = true;
            } else {
                this.scrollable = false;
                if (this.text != null) {
                    // Text that fits is rewrapped without scrollBarSpace so it can use the full
                    // width.
                    this.lines = TextWrapper.wrap(this.text, this.targetWidth - (this.pad + this.margin << 1),
                            this.font);
                }
            }
            this.scrollOffset = 0;
        }
        // Scroll bar geometry is computed once, when state 2 is first painted; nothing here clears
        // scrollBarLaidOut.
        if (this.state == 2 && !this.scrollBarLaidOut) {
            this.clipX = this.posX + this.targetWidth - (this.pad + this.margin);
            this.clipY = this.posY + this.pad + this.margin;
            this.clipWidth = 1;
            this.clipHeight = this.targetHeight - ((this.pad + this.cornerIcon.getHeight() << 1) + (this.gap - this.arrowIcon.getHeight()));
            // Centres the thumb on the track.
            this.thumbX = this.clipX + (this.clipWidth - scrollThumb.getWidth()) / 2;
            this.thumbY = this.clipY;
            this.scrollBarLaidOut = true;
        }
        
        this.paint(g);
    }

    protected final void paintText(Graphics g) {
        if (this.lines != null) {
            // A single line is centred vertically, leaving out the arrow icon's height when the
            // button is shown.
            if (this.lines.length == 1) {
                if (this.showButton) {
                    g.drawString(this.lines[0], this.posX + this.width / 2, this.posY
                            + (this.height - this.arrowIcon.getHeight() - this.font.getHeight()) / 2, 17);
                } else {
                    g.drawString(this.lines[0], this.posX + this.width / 2, this.posY
                            + (this.height - this.font.getHeight()) / 2, 17);
                }
            } else {
                // Clamps the last drawn line to the end of lines.
                int end = this.scrollOffset + this.visibleLines > this.lines.length ? this.lines.length
                        : this.scrollOffset + this.visibleLines;
                int j = 0;
                for (int i = this.scrollOffset; i < end; i++, j++) {
                    g.drawString(this.lines[i], this.posX + this.pad + this.margin, this.posY + this.pad
                            + this.margin + this.font.getHeight() * j, 20);
                }
            }
            if (this.scrollable) {
                g.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
                g.setColor(9072942);
                g.fillRect(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
                // Thumb travel is proportional. Example: clipHeight 70, thumb 10, offset 2, 10
                // lines and 6 visible give 60 * 2 / 4 = 30. scrollable is set only when
                // lines.length exceeds visibleLines, so the divisor is positive.
                this.scrollThumb.draw(g, this.thumbX, this.thumbY
                        + (this.clipHeight - this.scrollThumb.getHeight()) * this.scrollOffset
                        / (this.lines.length - this.visibleLines), 0);
            }
        }
    }

    /**
     * Scrolling runs first, so a key carrying both a direction and a confirm bit does both.
     * Advancing is skipped once the window is concealed.
     */
    public void handleKeyInput(int keycode) {
        this.scrollByKey(keycode);
        if (((keycode & Keys.CONFIRM) != 0 || (keycode & Keys.BACK) != 0 
        			|| (keycode & Keys.SELECT) != 0 || (keycode & Keys.SELECT_ALT) != 0)
                && !isConcealed()) {
            this.advanceState();
        }
    }

    public final void scrollByKey(int keycode) {
        if ((keycode & (Keys.UP | Keys.UP_ALT)) != 0) {
            if (this.scrollOffset > 0) {
                --this.scrollOffset;
            }
        } else if ((keycode & (Keys.DOWN | Keys.DOWN_ALT)) != 0) {
            // Stops once the last line is visible, keeping scrollOffset within 0 to lines.length -
            // visibleLines.
            if (this.lines != null && this.scrollOffset + this.visibleLines < this.lines.length) {
                ++this.scrollOffset;
            }
        }
    }
}
