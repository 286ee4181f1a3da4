/*
 * Draws a centred popup box that opens and closes by animation. advanceState starts opening from
 * hidden or closing from fully open. Each animate call then halves the gap between the current and
 * target size and recentres the box, until it settles open or hidden. setText wraps to the target
 * width and marks the layout stale; paintWithLayout then grows the target height to fit before
 * paint draws the box.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 这个类负责处理一个弹出窗口。
 */
public class PopupWindow {
    protected int width;
    protected int height;
    protected int posX;
    protected int posY;
    protected int targetWidth;
    protected int targetHeight;
    protected int state;

    private int centerX;
    private int centerY;
    private int paddingX;
    private int paddingY;
    private int initialWidth;
    private int initialHeight;
    private int cornerInset;

    protected int gap;
    private int borderWidth;
    private int borderSteps;
    private int frameColor = 0x00ffe49d;
    private int borderColor = 0x008a712e;
    private int highlightColor = 0x00baae71;
    private int shadowColor = 0x00000000;

    protected String[] lines;
    protected int pad;
    protected int margin;
    protected boolean layoutValid;
    private boolean flag;
    private boolean dismissed;
    protected boolean showButton; // 按键或无按键。
    protected Font font;

    protected Sprite cornerIcon;
    private Sprite scrollIcon;
    protected Sprite arrowIcon;

    /**
     * 构造函数。
     */
    public PopupWindow() {
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        paddingX = 3;
        paddingY = 3;
        cornerInset = 10;
        gap = 9;
        // animate recomputes posX and posY from these centres, so the box stays centred while only
        // its size changes.
        centerX = Screen.width / 2;
        centerY = Screen.height / 2;
        posX = centerX;
        posY = centerY;
        width = 0;
        height = 0;
        // The default target is 147×112. initialWidth and initialHeight keep the requested size so
        // paintWithLayout can restart from it.
        targetWidth = 147;
        targetHeight = 112;
        initialWidth = targetWidth;
        initialHeight = targetHeight;
        borderWidth = 1;
        borderSteps = 4;
        pad = 7;
        margin = 5;
        flag = false;
        showButton = true;
        state = STATE_CONCEAL;
    }

    /**
     * 设置目标尺寸。
     */
    public final void setTargetSize(int width, int height) {
        targetWidth = width;
        targetHeight = height;
        initialWidth = targetWidth;
        initialHeight = targetHeight;
    }

    /**
     * 根据内容尺寸计算目标尺寸。
     */
    public final void fitToContent(int contentWidth, int contentHeight) {
        // With the defaults pad 7 and margin 5, width gains 24, so content 100 gives 124. With the
        // button, the bottom margin is replaced by gap plus the arrow icon height, so loadIcons
        // must have run first.
        targetWidth = contentWidth + ((pad + margin) << 1);
        if (showButton) {
            targetHeight = contentHeight + (pad + margin) + gap + arrowIcon.getHeight();
        }
        else {
            targetHeight = contentHeight + ((pad + margin) << 1);
        }
        initialWidth = targetWidth;
        initialHeight = targetHeight;
    }

    /**
     * 设置文本并按宽度换行。
     */
    public void setText(String text) {
        if (text != null) {
            // The wrap width is the target width minus both inner margins, 147 − 24 = 123 by
            // default, so the size must be set before the text.
            lines = TextWrapper.wrap(text, targetWidth - ((pad + margin) << 1), font);
        }
        else {
            lines = null;
        }
        layoutValid = false;
    }

    /**
     * 设置文本行。
     */
    public void setLines(String[] lines) {
        // A null array keeps the current lines but still marks the layout stale.
        if (lines != null) {
            this.lines = lines;
        }
        layoutValid = false;
    }

    /**
     * 开始打开已隐藏的窗口，或开始关闭已打开的窗口。
     */
    public final void advanceState() {
        // Calls made while appearing or closing are ignored, so an animation cannot be reversed
        // midway.
        if (state == STATE_CONCEAL) {
            state = STATE_APPEAR;
        } else if (state == STATE_HOLD) {
            state = STATE_FLAP;
        }
    }

    /**
     * 如果窗口已隐藏，则返回 true。
     */
    public final boolean isConcealed() {
        if (state == STATE_CONCEAL) return true;
        return false;
    }

    /**
     * 如果窗口已完全打开，则返回 true。
     */
    public final boolean isOpen() {
        if (state == STATE_HOLD) return true;
        return false;
    }

    /**
     * 隐藏按钮。
     */
    public final void hideButton(boolean dismissed) {
        showButton = false;
    }

    /**
     * 设置关闭标志。
     */
    public final void setClosed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    /**
     * 返回关闭标志。
     */
    public final boolean isClosed() {
        return dismissed;
    }

    public void loadIcons() {
        cornerIcon = new Sprite(452);
        scrollIcon = new Sprite(446);
        arrowIcon = new Sprite(447);
        cornerIcon.load();
        scrollIcon.load();
        arrowIcon.load();
    }

    protected void paint(Graphics display) {
        display.setClip(posX + paddingX, posY + paddingY,
                width - (paddingX << 1), height - (paddingY << 1));

        // 绘制中心矩形。
        display.setColor(frameColor);
        display.fillRect(posX + paddingX, posY + paddingY,
                width - (paddingX << 1), height - (paddingY << 1));

        // 绘制弹出窗口边框。
        display.setColor(borderColor);
        // Draws four one-pixel rings from the outside in. Rings 0 and 2 use borderColor, ring 1 is
        // skipped so the frame colour shows through, and ring 3 uses highlightColor. Each ring is
        // four fillRects: left, top, right, bottom.
        for (int i=0; i < borderSteps; i++) {
            if (i != 1) {
                if (i == 3) display.setColor(highlightColor);
                display.fillRect(posX + paddingX + borderWidth * i, posY + paddingY + borderWidth * i,
                    borderWidth, height - (paddingY << 1) - (borderWidth * i << 1));
                display.fillRect(posX + paddingX + borderWidth * i, posY + paddingY + borderWidth * i,
                    width - (paddingX << 1) - (borderWidth * i << 1), borderWidth);
                display.fillRect(posX + width - paddingX - borderWidth * (i+1), posY + paddingY + borderWidth * i,
                    borderWidth, height - (paddingY << 1) - (borderWidth * i << 1));
                display.fillRect(posX + paddingX + borderWidth * i, posY + height - paddingY - borderWidth * (i+1),
                    width - (paddingX << 1) - (borderWidth * i << 1), borderWidth);
            }
        }

        // 绘制角落。
        if (state == STATE_APPEAR || state == STATE_HOLD) {
            if (cornerIcon != null) {
                cornerIcon.draw(display, posX, posY + cornerIcon.getHeight(), 0);
                cornerIcon.draw(display, posX + width - cornerIcon.getWidth(), posY + cornerIcon.getHeight(), 4);
                cornerIcon.draw(display, posX + width - cornerIcon.getWidth(), posY + cornerIcon.getHeight() + height - cornerIcon.getHeight(), 2);
                cornerIcon.draw(display, posX, posY + cornerIcon.getHeight() + height - cornerIcon.getHeight(), 6);
            }
        }

        // Text and buttons appear only when fully open, and the clip widens to the whole box for
        // them.
        if (state == STATE_HOLD) {
            // 绘制文本。
            display.setClip(posX, posY, width, height);
            display.setColor(0x00000000);
            display.setFont(font);
            paintText(display);

            // Both buttons sit gap pixels above the bottom edge: scrollIcon at the left inset,
            // arrowIcon at the right.
            if (showButton) {
                scrollIcon.draw(display, posX + cornerInset - scrollIcon.getOffsetX(),
                        posY + height - gap - scrollIcon.getHeight(), 0);
                arrowIcon.draw(display, posX + width - cornerInset - arrowIcon.getWidth(),
                        posY + height - gap - arrowIcon.getHeight(), 0);
            }
        }
    }

    protected void paintText(Graphics display) {
        if (lines != null) {
            // A single line is centred in the inner area, with the button strip removed from that
            // area first when showButton is set. For example, width 147 and pad 7 put the centre
            // at posX + 7 + 133 / 2 = posX + 73.
            if (lines.length == 1) {
                if (showButton) {
                    display.drawString(lines[0], posX + pad + (width - (pad << 1)) / 2,
                        posY + pad + (height - (pad << 1) - font.getHeight() - gap - arrowIcon.getHeight()) / 2,
                        Graphics.TOP | Graphics.HCENTER);
                } else {
                    display.drawString(lines[0], posX + pad + (width - (pad << 1)) / 2,
                        posY + pad + (height - (pad << 1) - font.getHeight()) / 2,
                        Graphics.TOP | Graphics.HCENTER);
                }
            } else {
                // Several lines are left-aligned at pad + margin and stacked one font height apart
                // from the top.
                for (int i=0; i < lines.length; i++) {
                    display.drawString(lines[i], posX + pad + margin,
                            posY + pad + margin + font.getHeight() * i,
                            Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }

    public void paintWithLayout(Graphics display) {
        // Runs once per text change and needs lines to be set. The target resets to the requested
        // size, then only the height grows to fit. For example, with a button, four 12-pixel lines
        // and a 10-pixel arrow need 12 + 48 + 9 + 10 = 79, under 112, so the height stays. Later
        // animate calls reach the new target.
        if (!layoutValid) {
            layoutValid = true;
            targetWidth = initialWidth;
            targetHeight = initialHeight;
            if (showButton) {
                if (targetHeight < (pad + margin) + font.getHeight() * lines.length + gap + arrowIcon.getHeight()) {
                    targetHeight = (pad + margin) + font.getHeight() * lines.length + gap + arrowIcon.getHeight();
                }
            } else {
                if (targetHeight < font.getHeight() * lines.length + ((pad + margin) << 1)) {
                    targetHeight = font.getHeight() * lines.length + ((pad + margin) << 1);
                }
            }
        }
        paint(display);
    }

    /**
     * 执行动画步骤。
     */
    public final void animate() {
        if (state == STATE_APPEAR) {
            // The state test runs before resizing, so HOLD starts on the call after the size is
            // reached. A target of 147 from 0 goes 73, 110, 128, 137, 142, 144, 145, 146, then
            // snaps to 147 together with the height.
            if (width == targetWidth) state = STATE_HOLD;

            if ((targetWidth - width) / 2 == 0) {
                width = targetWidth;
                height = targetHeight;
            } else {
                width += (targetWidth - width) / 2;
                height += (targetHeight - height) / 2;
            }

            posX = centerX - width / 2;
            posY = centerY - height / 2;
        } else if (state == STATE_FLAP) {
            // Closing from 147 goes 74, 37, 19, 10, 5, 3, 2, 1, then 0, and CONCEAL follows on the
            // next call. The final step zeroes only the width.
            if (width == 0) state = STATE_CONCEAL;

            if (width / 2 == 0) {
                width = 0;
            } else {
                width -= width / 2;
                height -= height / 2;
            }

            posX = centerX - width / 2;
            posY = centerY - height / 2;
        }
    }

    private static final int STATE_FLAP = 0x03;
    private static final int STATE_HOLD = 0x02;
    private static final int STATE_APPEAR = 0x01;
    private static final int STATE_CONCEAL = 0x04;
}
