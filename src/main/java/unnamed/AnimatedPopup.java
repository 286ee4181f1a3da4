/*
 * Popup that lists its lines without a button and marks the line whose index equals step: that row
 * gets a filled bar and white text, the others black text; a step outside the lines highlights
 * none.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Popup listing the choice names without buttons; the row at the step is highlighted.
 */
public final class AnimatedPopup extends PopupWindow {
    private int step;

    public AnimatedPopup() {
        showButton = false;
    }

    public final void setStep(int step) {
        this.step = step;
    }

    protected final void paintText(Graphics g) {
        if (lines != null) {
            for (int i = 0; i < lines.length; i++) {
                if (i == step) {
                    g.setColor(0x008a712e);
                    // The bar spans the inner width (width less pad on each side) and one font
                    // height at row i's offset, so it sits exactly behind that line's text.
                    g.fillRect(posX + pad, posY + pad + margin + font.getHeight() * i, width - (pad << 1), font.getHeight());
                    g.setColor(0x00ffffff);
                } else {
                    g.setColor(0x00000000);
                }
                g.drawString(lines[i], posX + pad + margin, posY + pad + margin + font.getHeight() * i,
                        Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}
