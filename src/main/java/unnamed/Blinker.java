/*
 * Draws rectangular outlines in one of two colours and flips between them on a timer. tick toggles
 * the on flag once every period calls, and drawFrame or drawBorder picks the colour from that
 * flag.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Blinker {
    private int period = 3;
    private int counter = 0;
    private boolean on;

    /**
     * Each edge stops thickness short of both corners, and four inner squares sit one thickness in
     * from each corner, giving a notched outline. With x=0, y=0, width=20, height=10 and
     * thickness=2, the top bar covers x 2..17 and the squares land at (2,2), (16,2), (16,6) and
     * (2,6). Each setClip matches the rect that follows, because setClip replaces the clip instead
     * of narrowing it. The clip is left on the last square.
     */
    public final void drawFrame(Graphics graphics, int x, int y, int width, int height, int thickness) {
        if (this.on) {
            graphics.setColor(65280);
        } else {
            graphics.setColor(14752536);
        }

        graphics.setClip(x, y + thickness, thickness, height - (thickness << 1));
        graphics.fillRect(x, y + thickness, thickness, height - (thickness << 1));
        graphics.setClip(x + thickness, y, width - (thickness << 1), thickness);
        graphics.fillRect(x + thickness, y, width - (thickness << 1), thickness);
        graphics.setClip(x + width - thickness, y + thickness, thickness, height - (thickness << 1));
        graphics.fillRect(x + width - thickness, y + thickness, thickness, height - (thickness << 1));
        graphics.setClip(x + thickness, y + height - thickness, width - (thickness << 1), thickness);
        graphics.fillRect(x + thickness, y + height - thickness, width - (thickness << 1), thickness);
        graphics.setClip(x + thickness, y + thickness, thickness, thickness);
        graphics.fillRect(x + thickness, y + thickness, thickness, thickness);
        graphics.setClip(x + width - (thickness << 1), y + thickness, thickness, thickness);
        graphics.fillRect(x + width - (thickness << 1), y + thickness, thickness, thickness);
        graphics.setClip(x + width - (thickness << 1), y + height - (thickness << 1), thickness, thickness);
        graphics.fillRect(x + width - (thickness << 1), y + height - (thickness << 1), thickness, thickness);
        graphics.setClip(x + thickness, y + height - (thickness << 1), thickness, thickness);
        graphics.fillRect(x + thickness, y + height - (thickness << 1), thickness, thickness);
    }

    public final void drawBorder(Graphics graphics, int x, int y, int width, int height, int thickness) {
        if (this.on) {
            graphics.setColor(65280);
        } else {
            graphics.setColor(14752536);
        }

        // Full-length bars, so the corner squares are painted twice.
        graphics.setClip(x, y, thickness, height);
        graphics.fillRect(x, y, thickness, height);
        graphics.setClip(x, y, width, thickness);
        graphics.fillRect(x, y, width, thickness);
        graphics.setClip(x + width - thickness, y, thickness, height);
        graphics.fillRect(x + width - thickness, y, thickness, height);
        graphics.setClip(x, y + height - thickness, width, thickness);
        graphics.fillRect(x, y + height - thickness, width, thickness);
    }

    public final void tick() {
        // With period 3 the flag flips on every third call, so a full on-off cycle takes six
        // ticks.
        if (++this.counter >= this.period) {
            this.counter = 0;
            if (this.on) {
                this.on = false;
            } else {
                this.on = true;
            }
        }

    }
}
