/*
 * Draws non-negative integers from one strip image of ten equal-width glyphs, where digit d sits
 * at offset d * digitWidth. draw places the digits right to left in a box positioned by the anchor
 * bits. For each digit it clips to one cell and shifts the strip so that only that glyph shows.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DigitImage {
    private Image image;
    private int digitWidth;
    private int digitHeight;

    public DigitImage(Image image) {
        this.image = image;
        this.digitWidth = image.getWidth() / 10;
        this.digitHeight = image.getHeight();
    }

    public final int getDigitWidth() {
        return this.digitWidth;
    }

    public final int getDigitHeight() {
        return this.digitHeight;
    }

    public final void draw(Graphics g, int x, int y, int value, int anchor) {
        int gap = 0;
        int digits = DigitImage.digitCount(value);
        int totalWidth = this.digitWidth * digits + gap * (digits - 1);
        // Uses the Graphics anchor bits: LEFT (4), RIGHT (8) or centred, and TOP (0x10), BOTTOM
        // (0x20) or centred.
        int startX = (anchor & 4) != 0 ? x : ((anchor & 8) != 0 ? x - totalWidth : x - totalWidth / 2);
        int startY = (anchor & 0x10) != 0 ? y : ((anchor & 0x20) != 0 ? y - this.digitHeight : y - this.digitHeight / 2);
        int placeValue = 1;
        for (int i = 0; i < digits; ++i) {
            int digit = value / placeValue % 10;
            placeValue *= 10;
            // For 305 with 8-pixel digits, totalWidth is 24, so the 5 goes at startX + 16, the 0
            // at +8 and the 3 at +0.
            int drawX = startX + totalWidth - (i + 1) * (this.digitWidth + gap);
            g.setClip(drawX, startY, this.digitWidth, this.digitHeight);
            g.drawImage(this.image, drawX - digit * this.digitWidth, startY, 20);
        }
    }

    /**
     * Returns 1 for 0 and for any negative value; 999 gives 3 and 1000 gives 4.
     */
    public static int digitCount(int value) {
        int digits = 1;
        int limit = 10;
        while (value >= limit) {
            limit *= 10;
            ++digits;
        }
        return digits;
    }
}
