package unnamed;

/**
 * Pair of values read from a BitReader record.
 */
final class Dimensions {
    private int count;
    private int nodeIndex;

    /**
     * Reads the fields in declaration order: count via readSigned12,
     * nodeIndex via readByte.
     *
     * @param binding unused
     * @param p       input positioned at the record
     */
    public Dimensions(SlotBindingBase binding, BitReader p) {
        // Stream order is a 12-bit signed value, then a byte. The binding argument is not read.
        // Reading order must match the record layout.
        this.count = p.readSigned12();
        this.nodeIndex  = p.readByte();
    }

    /**
     * @param d Dimensions instance to read from
     * @return the value stored in the nodeIndex field
     */
    static int getNodeIndex(Dimensions d) {
        return d.nodeIndex;
    }

    /**
     * @param d Dimensions instance to read from
     * @return the value stored in the count field
     */
    static int getCount(Dimensions d) {
        return d.count;
    }
}
