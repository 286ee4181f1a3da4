package unnamed;

/**
 * ScriptData entry type 2: the hurt behaviour, one animation id per direction.
 */
public final class ViewFactory extends ShortArrayBase {

    public ViewFactory(ScriptData data, BitReader reader) {
        super(data, reader);
    }

    public final Widget createHandle() {
        return new PlayerActionState(this.getValues());
    }
}
