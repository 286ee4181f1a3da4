/*
 * Full-screen loading display. load picks one of three animations at random, preloads a resource
 * path and lays out the text, a progress bar and the animation. paint draws them on black, filling
 * the bar by the parent's progress out of maxProgress, and update loops the animation. load must
 * run before update, and before paint once a parent is set, because both use the animation.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LoadingScreen extends SubScene {
    private AnimationPlayer loadingAnim;

    private Font font;

    private String loadingText;

    private int barX;

    private int barY;

    private int textX;

    private int textY;

    private int spinnerY;

    private int bottomMargin;

    private int textGap;

    private int barWidth;

    private int barHeight;

    private int barBorder;

    private int maxProgress;

    public LoadingScreen(GameLoop screenManager) {
        super(screenManager);
        maxProgress = 100;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        loadingText = "\u8BFB\u53D6\u4E2D ...";
        barWidth = width * 3 / 4;
        barBorder = 1;
        barHeight = 16;
        bottomMargin = 15;
        textGap = 5;
    }

    // 初始化进度条和文本位置
    public final void load() {
        // nextBounded(3, true) chooses the case; any result other than 0 or 1 takes the default
        // animation.
        switch (RandomUtil.nextBounded(3, true)) {
            case 0:
                loadingAnim = new AnimationPlayer(643);
                break;

            case 1:
                loadingAnim = new AnimationPlayer(642);
                break;

            default:
                loadingAnim = new AnimationPlayer(641);
                break;
        }
        loadingAnim.release();
        SpriteManager.getInstance().preload("/mid/resources/");
        // Layout works upward from the bottom. With height 208, barY = 208 - 15 - 16 = 177, the
        // text sits textGap above the bar, and the animation is placed at two thirds of textY.
        barX = (width - barWidth) / 2;
        barY = height - bottomMargin - barHeight;
        textX = (width - font.stringWidth(loadingText)) / 2;
        textY = barY - textGap - font.getHeight();
        spinnerY = (textY << 1) / 3;
    }

    public final void onShow() {
        // Null until load has run.
        if (loadingAnim != null)
            SpriteManager.getInstance().requestAnimFrame(loadingAnim.getId(), null);
    }

    public final void onLeave() {
    }

    public final void onKeyPressed(int keyCode) {
    }

    public final void onKeyReleased(int keyCode) {
    }

    // 绘制加载界面
    public final void paint(Graphics graphics) {
        graphics.setClip(0, 0, width, height);
        graphics.setColor(0);
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(16777215);
        // Without a parent, only the black background is drawn.
        if (getParent() != null) {
            graphics.setFont(font);
            // Anchor 20 is Graphics.TOP | Graphics.LEFT.
            graphics.drawString(loadingText, textX, textY, 20);
            // The bar is drawn in three layers: a white box, a black inset of one border, and a
            // white fill inset by two borders whose width scales with progress. With width 176,
            // barWidth is 132 and the fill area is 128, so progress 50 fills 64 pixels.
            graphics.fillRect(barX, barY, barWidth, barHeight);
            graphics.setColor(0);
            graphics.fillRect(barX + barBorder, barY + barBorder, barWidth - (barBorder << 1), barHeight - (barBorder << 1));
            graphics.setColor(16777215);
            graphics.fillRect(barX + (barBorder << 1), barY + (barBorder << 1), (barWidth - (barBorder << 2)) * getParent().getProgress() / maxProgress, barHeight - (barBorder << 2));
            loadingAnim.draw(graphics, width / 2, spinnerY, (byte) 4);
        }
    }

    /**
     * Loops the animation by resetting it whenever advance returns true. Needs load first.
     */
    public final void update() {
        if (loadingAnim.advance())
            loadingAnim.reset();
    }
}
