/*
 * Draws a boxed bar with three coloured segments stacked from the top of the inner area.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ProgressBar {
    public static void drawBar(Graphics graphics, int x, int y, int width, int height, int tick, int barWidth, int firstHeight, int secondHeight, int thirdHeight, int borderColor, int firstColor, int secondColor, int thirdColor, int backgroundColor) {
        graphics.setClip(x, y, width, height);
        graphics.setColor(borderColor);
        // Edges stop tick short of each corner, so the tick-sized corner squares are never painted
        // and keep what was drawn before.
        graphics.fillRect(x, y + tick, tick, height - (tick << 1));
        graphics.fillRect(x + tick, y, width - (tick << 1), tick);
        graphics.fillRect(x + width - tick, y + tick, tick, height - (tick << 1));
        graphics.fillRect(x + tick, y + height - tick, width - (tick << 1), tick);
        graphics.setColor(backgroundColor);
        graphics.fillRect(x + tick, y + tick, width - (tick << 1), height - (tick << 1));
        // three stacked segments inside the border
        graphics.setColor(firstColor);
        // The segments fill the inner area exactly when their heights sum to height - 2*tick, for
        // example 38 for height 40 and tick 1. The clip is the whole box, not the inner area.
        graphics.fillRect(x + tick, y + tick, barWidth, firstHeight);
        graphics.setColor(secondColor);
        graphics.fillRect(x + tick, y + tick + firstHeight, barWidth, secondHeight);
        graphics.setColor(thirdColor);
        graphics.fillRect(x + tick, y + tick + firstHeight + secondHeight, barWidth, thirdHeight);
    }
}
