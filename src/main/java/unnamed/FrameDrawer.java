/*
 * Static helpers that paint rectangular outlines of a given thickness using setClip and fillRect,
 * and leave the clip set to the last rectangle they used. The two drawFrame methods shorten each
 * side by thickness at both ends, so the corner squares stay unpainted. drawBorder paints
 * full-length sides, so its corners are covered.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FrameDrawer {
    public static void drawFrame(Graphics g, int x, int y, int w, int h, int thickness, int color) {
        g.setColor(color);
        // For w = 20, h = 10 and thickness 2, the left side is a 2 by 6 strip starting at y + 2.
        g.setClip(x, y + thickness, thickness, h - (thickness << 1));
        g.fillRect(x, y + thickness, thickness, h - (thickness << 1));
        g.setClip(x + thickness, y, w - (thickness << 1), thickness);
        g.fillRect(x + thickness, y, w - (thickness << 1), thickness);
        g.setClip(x + w - thickness, y + thickness, thickness, h - (thickness << 1));
        g.fillRect(x + w - thickness, y + thickness, thickness, h - (thickness << 1));
        g.setClip(x + thickness, y + h - thickness, w - (thickness << 1), thickness);
        g.fillRect(x + thickness, y + h - thickness, w - (thickness << 1), thickness);
    }

    /**
     * Uses one clip for the whole box, paints the four shortened sides, then fills the interior
     * inside them with fillColor.
     */
    public static void drawFrame(Graphics g, int x, int y, int w, int h, int thickness, int borderColor, int fillColor) {
        g.setClip(x, y, w, h);
        g.setColor(borderColor);
        g.fillRect(x, y + thickness, thickness, h - (thickness << 1));
        g.fillRect(x + thickness, y, w - (thickness << 1), thickness);
        g.fillRect(x + w - thickness, y + thickness, thickness, h - (thickness << 1));
        g.fillRect(x + thickness, y + h - thickness, w - (thickness << 1), thickness);
        g.setColor(fillColor);
        g.fillRect(x + thickness, y + thickness, w - (thickness << 1), h - (thickness << 1));
    }

    /**
     * Each side spans its full width or height, so the corner squares are painted twice.
     */
    public static void drawBorder(Graphics g, int x, int y, int w, int h, int thickness, int color) {
        g.setColor(color);
        g.setClip(x, y, thickness, h);
        g.fillRect(x, y, thickness, h);
        g.setClip(x, y, w, thickness);
        g.fillRect(x, y, w, thickness);
        g.setClip(x + w - thickness, y, thickness, h);
        g.fillRect(x + w - thickness, y, thickness, h);
        g.setClip(x, y + h - thickness, w, thickness);
        g.fillRect(x, y + h - thickness, w, thickness);
    }
}
