package unnamed;

/**
 * A destination: stage index, tile column and row, and the direction to face there. Read as three
 * 12-bit values and a byte.
 */
public final class Shape {
    private int stageIndex;
    private int x;
    private int y;
    private int type;

    public Shape(BitReader reader) {
        this.stageIndex = reader.readSigned12();
        this.x = reader.readSigned12();
        this.y = reader.readSigned12();
        this.type = reader.readByte();
    }

    public Shape(int stageIndex, int x, int y, int type) {
        this.stageIndex = stageIndex;
        this.x = x;
        this.y = y;
        this.type = type;
    }

    public final int getStageIndex() {
        return this.stageIndex;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final int getType() {
        return this.type;
    }
}
