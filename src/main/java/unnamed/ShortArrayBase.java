package unnamed;

/**
 * Base data block that stores a fixed array of 12-bit signed integers.
 * The array size is determined by the decoder's length parameter, with each element read sequentially using the 12-bit signed read method.
 */
public abstract class ShortArrayBase extends DataEntry {

    /**
     * Creates a ShortArrayBase from the specified script data and bit reader.
     *
     * @param data script data descriptor providing the element count
     * @param reader bit-level reader for extracting field values
     */
    public ShortArrayBase(ScriptData data, BitReader reader) {
        super(data);
        // The element count comes from a fresh decoder on data; the values follow in reader, each
        // in -2047..2047.
        this.values = new short[data.createDecoder().size()];

        for (int i = 0; i < this.values.length; ++i) {
            this.values[i] = reader.readSigned12();
        }

    }

    /**
     * Returns the stored array itself, so changes made by callers show here.
     */
    public final short[] getValues() {
        return this.values;
    }

    public void requestAnimations() {
        requestAnimFrames(this.values);
    }

    private short[] values;

}
