package unnamed;

/**
 * A node of a script ActionGroup. run() executes the node; reset() only requests the resources
 * the node needs; apply() resolves the indices the node read into the group's array.
 */
public abstract class ActionBase {
    public abstract void run();

    public void reset() {
    }

    public void apply(ActionBase[] actions) {
    }
}
