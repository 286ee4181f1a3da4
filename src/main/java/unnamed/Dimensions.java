package unnamed;

/**
 * Pair of values read from a BitReader record.
 */
final class Dimensions {
    private int height;
    private int width;

    /**
     * Reads the fields in declaration order: height via readSigned12,
     * width via readByte.
     *
     * @param binding unused
     * @param p       input positioned at the record
     */
    public Dimensions(SlotBindingBase binding, BitReader p) {
        // Stream order is a 12-bit signed value, then a byte. The binding argument is not read.
        // Reading order must match the record layout.
        this.height = p.readSigned12();
        this.width  = p.readByte();
    }

    /**
     * @param d Dimensions instance to read from
     * @return the value stored in the width field
     */
    static int getHeight(Dimensions d) {
        return d.width;
    }

    /**
     * @param d Dimensions instance to read from
     * @return the value stored in the height field
     */
    static int getWidth(Dimensions d) {
        return d.height;
    }
}
