/*
 * Reads two values with readSigned12 at construction and returns them as one two-element array.
 */
package unnamed;

public final class IntPair {
    private int[] values = new int[2];

    public IntPair(BitReader reader) {
        for (int i = 0; i < values.length; i++)
            values[i] = reader.readSigned12();
    }

    public final int[] getValues() {
        return values;
    }
}
