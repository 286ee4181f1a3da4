package unnamed;

import java.io.UnsupportedEncodingException;

public final class CharacterStats {
    private int[] values = new int[10];
    private int[] extras = new int[3];
    private String name;

    /**
     * Reads the name, then exactly ten values and three extras, in the stream's order.
     */
    public CharacterStats(BitReader scriptFile) throws UnsupportedEncodingException {
        this.name = scriptFile.readString();
        int i = 0;
        while (i < this.values.length) {
            this.values[i] = scriptFile.readSigned12();
            i++;
        }
        i = 0;
        while (i < this.extras.length) {
            this.extras[i] = scriptFile.readSigned12();
            i++;
        }
    }

    /**
     * Returns the internal array, so writes by callers change these stats.
     */
    public final int[] getExtras() {
        return this.extras;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Returns the internal array, so writes by callers change these stats.
     */
    public final int[] getValues() {
        return this.values;
    }
}
