package unnamed;

/**
 * Enemy type: which Character it is built from, which stat variant (MapHeader) and which AI
 * (UnitSlot) of that Character it uses. Read as a 12-bit Character index and two bytes.
 */
public final class Definition {
    private int typeId;
    private int cellIndex;
    private int pathIndex;

    public Definition(BitReader reader) {
        this.typeId = reader.readSigned12();
        this.cellIndex = reader.readByte();
        this.pathIndex = reader.readByte();
    }

    public final int getTypeId() {
        return this.typeId;
    }

    public final int getCellIndex() {
        return this.cellIndex;
    }

    public final int getPathIndex() {
        return this.pathIndex;
    }
}
