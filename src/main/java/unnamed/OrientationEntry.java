package unnamed;

/**
 * ScriptData entry type 3: read like type 2, one animation id per direction, and built into the
 * same hurt behaviour.
 */
public final class OrientationEntry extends ShortArrayBase {

    public OrientationEntry(ScriptData data, BitReader reader) {
        super(data, reader);
    }

    public final Widget createHandle() {
        return new PlayerActionState(this.getValues());
    }
}
