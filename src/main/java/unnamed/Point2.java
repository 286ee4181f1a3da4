package unnamed;

/**
 * A stage state value waiting to be applied: state index and value.
 */
public final class Point2 {
    public final int index;
    public final int value;

    public Point2(StageScript owner, int index, int value) {
        this.index = index;
        this.value = value;
    }
}
