/*
 * Map object covering a rectangle given in tiles, read from a BitReader. updateLayout converts the
 * rectangle to pixels and, when the object is visible, centres it on the rectangle and adds it to
 * MapRenderer. contains tests a Hero's position against the rectangle. Size, bounds and drawing
 * use frame 0 of the shared static animation for visible objects, so it must be set beforehand;
 * invisible objects report zero and draw nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TileObject extends Entity {
    private boolean visible;
    private int baseX;
    private int baseY;
    private int cols;
    private int rows;
    private int pixelX;
    private int pixelY;
    private int pixelWidth;
    private int pixelHeight;
    private Shape shape;
    /**
     * 图块动画
     */
    public static AnimationPlayer animation;

    public TileObject(BitReader reader) {
        // The read order defines the record layout: base X and Y, columns, rows, visibility, then
        // the shape.
        baseX = reader.readSigned12();
        baseY = reader.readSigned12();
        cols = reader.readByte();
        rows = reader.readByte();
        visible = reader.readBoolean();
        shape = new Shape(reader);
    }

    // 更新对象布局
    public final void updateLayout() {
        int tileWidth = MapRenderer.getInstance().getTilePixelWidth();
        int tileHeight = MapRenderer.getInstance().getTilePixelHeight();
        // Base and size are multiplied by MapRenderer getTilePixelWidth() and getTilePixelHeight(). For example,
        // baseX 3 with 16 gives pixelX 48.
        pixelX = baseX * tileWidth;
        pixelY = baseY * tileHeight;
        pixelWidth = cols * tileWidth;
        pixelHeight = rows * tileHeight;
        if (visible) {
            // The centre uses halved sizes rounded down, e.g. pixelX 48 and width 32 give X 64.
            setX(pixelX + (pixelWidth >> 1));
            setY(pixelY + (pixelHeight >> 1));
            MapRenderer.getInstance().addSprite(this);
        }
    }

    public final boolean contains(Hero screen) {
        // Compares strictly against half sizes: centre 64 with width 32 accepts hero X values 49
        // to 79 only. Before updateLayout all pixel values are 0, so no position matches.
        if (Math.abs(pixelX + (pixelWidth >> 1) - screen.getX()) < pixelWidth >> 1 && Math.abs(pixelY + (pixelHeight >> 1) - screen.getY()) < pixelHeight >> 1)
            return true;
        return false;
    }

    public final Shape getShape() {
        return shape;
    }

    public final int getWidth() {
        if (visible)
            return animation.getWidth((byte) 0);
        return 0;
    }

    public final int getHeight() {
        if (visible)
            return animation.getHeight((byte) 0);
        return 0;
    }

    public final int getBoundsLeft() {
        if (visible)
            return animation.getMinX((byte) 0);
        return 0;
    }

    public final int getBoundsTop() {
        if (visible)
            return animation.getMinY((byte) 0);
        return 0;
    }

    public final void draw(Graphics graphics, int screenX, int screenY) {
        if (visible)
            animation.draw(graphics, screenX, screenY, (byte) 0);
    }
}
