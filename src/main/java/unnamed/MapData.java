/*
 * Reads a rectangular cell grid from a BitReader. The stream holds a width byte and a height byte,
 * then for each cell in row-major order a presence flag. A present cell then has either a text or
 * a byte id, followed by its locked and cleared flags. All arrays are indexed [y][x], and the
 * getters return the internal arrays themselves rather than copies.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class MapData {
    private boolean[][] present;
    private int[][] ids;
    private String[][] texts;      // 文本
    private boolean[][] locked;    // 是否锁定
    private boolean[][] cleared;
    private int width;
    private int height;

    public MapData(BitReader reader) throws UnsupportedEncodingException {
        // 宽和高
        this.width = reader.readByte();
        this.height = reader.readByte();
        // 数据结构构建
        this.texts = new String[height][];
        this.ids = new int[height][];
        this.present = new boolean[height][];
        this.locked = new boolean[height][];
        this.cleared = new boolean[height][];
        // Rows are outer and columns inner, matching the stream order; swapping the loops would
        // misread any map that is not square.
        for (int y = 0; y < this.texts.length; y++) {
            this.texts[y] = new String[width];
            this.ids[y] = new int[width];
            this.present[y] = new boolean[width];
            this.locked[y] = new boolean[width];
            this.cleared[y] = new boolean[width];
            for (int x = 0; x < this.texts[y].length; x++) {
                // 该格是否有数据
                if (reader.readBoolean()) {
                    this.present[y][x] = true;
                    // 使用text还是id
                    if (reader.readBoolean()) {
                        this.texts[y][x] = reader.readString();
                    } else {
                        this.ids[y][x] = reader.readByte();
                    }
                    // 锁定
                    this.locked[y][x] = reader.readBoolean();
                    this.cleared[y][x] = reader.readBoolean();
                } else {
                    // An absent cell reads no further bits, and its id, text, locked and cleared
                    // keep their defaults of 0, null, false and false.
                    this.present[y][x] = false;
                }
            }
        }
    }

    public final int getHeight() {
        return this.height;
    }

    public final boolean[][] getPresent() {
        return this.present;
    }

    public final int[][] getIds() {
        return this.ids;
    }

    public final String[][] getTexts() {
        return this.texts;
    }

    public final boolean[][] getLocked() {
        return this.locked;
    }

    public final int getWidth() {
        return this.width;
    }

    public final boolean[][] getCleared() {
        return this.cleared;
    }

}
