/*
 * Named stat record read from a script stream, holding ten signed values and three step
 * coefficients.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class CharacterStats {
    private int[] values = new int[10];
    private int[] stepCoeffs = new int[3];
    private String name;

    /**
     * Reads the name, then exactly ten values and three stepCoeffs, in the stream's order.
     */
    public CharacterStats(BitReader scriptFile) throws UnsupportedEncodingException {
        this.name = scriptFile.readString();
        int i = 0;
        while (i < this.values.length) {
            this.values[i] = scriptFile.readSigned12();
            i++;
        }
        i = 0;
        while (i < this.stepCoeffs.length) {
            this.stepCoeffs[i] = scriptFile.readSigned12();
            i++;
        }
    }

    /**
     * Returns the internal array itself, so writes by callers change this record.
     */
    public final int[] getStepCoeffs() {
        return this.stepCoeffs;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Returns the internal array itself, so writes by callers change this record.
     */
    public final int[] getValues() {
        return this.values;
    }
}
