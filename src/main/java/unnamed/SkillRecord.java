/*
 * After the base class reads its part, reads a readSigned12 value, two booleans and another
 * readSigned12 value, in that order. createHandle passes these, with getValues, to a new TimedHit.
 */
package unnamed;

public final class SkillRecord
extends ShortArrayBase {
    private int value;
    private boolean flagA;
    private boolean flagB;
    private int extra;

    public SkillRecord(ScriptData data, BitReader reader) {
        super(data, reader);
        this.value = reader.readSigned12();
        this.flagA = reader.readBoolean();
        this.flagB = reader.readBoolean();
        this.extra = reader.readSigned12();
    }

    @Override
    public final Widget createHandle() {
        return new TimedHit(this.getValues(), this.value, this.flagA, this.flagB, this.extra);
    }
}
