package unnamed;

/**
 * Creates a PathMover from the stored values.
 */
public final class ShortArrayView extends ShortArrayBase {

    public ShortArrayView(ScriptData data, BitReader reader) {
        super(data, reader);
    }

    public final Widget createHandle() {
        // Every call builds a new PathMover over the same stored array.
        return new PathMover(this.getValues());
    }

}
