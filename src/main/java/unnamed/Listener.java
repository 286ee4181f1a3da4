package unnamed;

/**
 * A job ListenerRegistry steps once per frame until it reports finished.
 */
public interface Listener {
    boolean isFinished();
}
