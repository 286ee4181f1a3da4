package unnamed;

/**
 * Script node with no body and no target: running it does nothing.
 */
public final class MenuAction extends ActionBase {
    public final void run() {
    }
}
