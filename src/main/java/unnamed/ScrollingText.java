package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Displays text that scrolls horizontally when the available width is
 * less than the rendered text width. Pauses at the left and right
 * edges before reversing direction, creating a back-and-forth scroll effect.
 */
public final class ScrollingText {
    private String text;
    private int speed;
    private int pauseFrames;
    private int textWidth;
    private int offset;
    private int pauseCounter;
    private boolean calculated;
    private boolean leftward;

    /**
     * Creates a ScrollingText with the given string. Scroll speed defaults
     * to 1 pixel per step, pause duration defaults to 20 ticks.
     *
     * @param s the text string to display and scroll
     */
    public ScrollingText(String s) {
        this.speed = 1;
        this.pauseFrames = 20;
        this.leftward = true;
        this.text = s;
    }

    /**
     * Draws the scrolling text onto the graphics context within a
     * clipped region. If the text fits within the available width,
     * it is drawn centered; otherwise it scrolls horizontally.
     *
     * @param g the graphics context to draw on
     * @param font the font to use for text measurement and rendering
     * @param availableWidth the width of the clipping region in pixels
     * @param regionX the x-coordinate of the clipping region
     * @param regionY the y-coordinate of the clipping region
     */
    public final void draw(Graphics g, Font font, int availableWidth, int regionX, int regionY) {
        // The width is measured once, with the font given to the first draw. Later font changes do
        // not remeasure it.
        if(!calculated) {
            calculated = true;
            if(text != null) {
                textWidth = font.stringWidth(text);
            }
        }
        // offset moves between 0 and availableWidth - textWidth. At either end it is clamped, the
        // direction flips and a pause of pauseFrames steps starts. For example, text 150 wide in a
        // 100-wide region scrolls from 0 to -50 and back.
        if(offset + (textWidth - availableWidth) < 0) {
            leftward = false;
            offset = -(textWidth - availableWidth);
            pauseCounter = pauseFrames;
        } else if(offset > 0) {
            leftward = true;
            offset = 0;
            pauseCounter = pauseFrames;
        }
        if(text != null) {
            g.setClip(regionX, regionY, availableWidth, font.getHeight());
            g.setFont(font);
            if(availableWidth < textWidth) {
                // Anchor 0x14 is TOP | LEFT. Text that fits is centered and ignores offset.
                g.drawString(text, regionX + offset, regionY, 0x14);
            } else {
                g.drawString(text, regionX + (availableWidth - textWidth) / 2, regionY, 0x14);
            }
        }
    }

    /**
     * Advances the scroll position by one step. While the pause counter is
     * positive, simply decrements it without moving. Otherwise
     * moves the offset in the current leftward/rightward direction.
     */
    public final void step() {
        // Limits are only applied in draw, so offset can pass an end by one step before it is
        // clamped.
        if(pauseCounter > 0) {
            pauseCounter--;
        } else if(leftward) {
            offset -= speed;
        } else {
            offset += speed;
        }
    }
}
