/*
 * progress is each sector's sweep in degrees, from 0 to 60, and changes by 3 per update, so a full
 * change takes 20 updates. When shown, the sectors shrink to nothing. When hidden, they grow until
 * the area is covered. setSize must run before render.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/*
用六个黑色扇形做的过渡遮罩，逐步展开或收起
 */
public final class Overlay2 {
    private int progress;
    private boolean shown;
    private int radius;
    private int sectors;
    private int centerX;
    private int centerY;
    private int width;
    private int height;

    public final void setSize(int width, int height) {
        //遮罩的大小
        this.width = width;
        this.height = height;
        this.centerX = this.width >> 1;
        //centerX画扇形的时候要使用
        this.centerY = this.height >> 1;
        //画圆圈要使用
        this.radius = Math.max(width, height);
        this.shown = true;
        this.progress = 60;
        this.sectors = 6;
    }

    public final void update() {
        if (!this.shown && this.progress < 60) {
            this.progress += 3;
        } else {
            if (this.shown && this.progress > 0) {
                this.progress -= 3;
            }

        }
    }

    public final boolean isVisible() {
        return this.shown && this.progress > 0;
    }

    public final boolean isFullScreen() {
        return !this.shown && this.progress < 60;
    }

    public final void show() {
        this.shown = true;
        this.progress = 60;
    }

    public final void hide() {
        this.shown = false;
        this.progress = 0;
    }

    public final void render(Graphics graphics) {
        graphics.setClip(0, 0, this.width, this.height);
        graphics.setColor(0);
        if (!this.shown) {
            for(int i = 0; i < this.sectors; ++i) {
                graphics.fillArc(this.centerX - this.radius, this.centerY - this.radius, this.radius << 1, this.radius << 1, i * 60, this.progress);

            }
        } else {
            for(int i = 0; i < this.sectors; ++i) {
                // Shown sectors keep their far edge fixed: at progress 30, sector 0 covers 30 to
                // 60 degrees.
                graphics.fillArc(this.centerX - this.radius, this.centerY - this.radius, this.radius << 1, this.radius << 1, i * 60 + (60 - this.progress), this.progress);
            }
        }

    }
}
