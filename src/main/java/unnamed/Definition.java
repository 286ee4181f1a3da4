package unnamed;

/**
 * Enemy type: which Character it is built from, which stat variant (MapHeader) and which AI
 * (UnitSlot) of that Character it uses. Read as a 12-bit Character index and two bytes.
 */
public final class Definition {
    private int typeId;
    private int variantIndex;
    private int aiIndex;

    public Definition(BitReader reader) {
        this.typeId = reader.readSigned12();
        this.variantIndex = reader.readByte();
        this.aiIndex = reader.readByte();
    }

    public final int getTypeId() {
        return this.typeId;
    }

    public final int getVariantIndex() {
        return this.variantIndex;
    }

    public final int getAiIndex() {
        return this.aiIndex;
    }
}
