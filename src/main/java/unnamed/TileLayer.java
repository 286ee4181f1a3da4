package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The tile map of a stage. A cell holds an index into the tile table or -1 for none. A tile whose
 * flag is clear is frame param of picture picIds[id], drawn with that picture's transform; a tile
 * whose flag is set is actor frame actorIds[id], drawn with transform param.
 */
public final class TileLayer {
    private int tileWidth;
    private int tileHeight;
    private int width;
    private int height;
    private boolean[] tileFlags;
    private byte[] tileParams;
    private short[] tileIds;
    private byte[][][] layers;
    private short[] picIds;
    private byte[] picParams;
    private int[] actorIds;
    private boolean[][] passable;

    public TileLayer(int tileWidth, int tileHeight, int width, int height, boolean[] tileFlags, byte[] tileParams, short[] tileIds, byte[][][] layers, short[] picIds, byte[] picParams, int[] actorIds, boolean[][] passable) {
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.width = width;
        this.height = height;
        this.tileFlags = tileFlags;
        this.tileParams = tileParams;
        this.tileIds = tileIds;
        this.layers = layers;
        this.picIds = picIds;
        this.picParams = picParams;
        this.actorIds = actorIds;
        this.passable = passable;
    }

    public final int getTilePixelWidth() {
        return this.tileWidth;
    }

    public final int getTilePixelHeight() {
        return this.tileHeight;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getLayerCount() {
        return this.layers.length;
    }

    public final boolean isPassable(int column, int row) {
        return this.passable[row][column];
    }

    public final void draw(Graphics g, int x, int y, int column, int row) {
        for (int i = 0; i < this.layers.length; i++)
            this.drawLayer(g, x, y, i, column, row);
    }

    /**
     * Columns and rows past the map edge wrap round, for repeated maps.
     */
    public final void drawLayer(Graphics g, int x, int y, int layer, int column, int row) {
        int tile = this.layers[layer][row % this.height][column % this.width];
        if (tile < 0)
            return;
        SpriteManager manager = SpriteManager.getInstance();
        if (this.tileFlags[tile]) {
            manager.drawActor(g, this.actorIds[this.tileIds[tile]], x, y, this.tileParams[tile]);
        } else if (manager.getPicture(this.picIds[this.tileIds[tile]]) != null) {
            manager.getPicture(this.picIds[this.tileIds[tile]]).paintFrame(g, this.tileParams[tile], x, y, this.picParams[this.tileIds[tile]]);
        }
    }
}
