/*
 * Declares two abstract operations: getting a Callback for a Unit, and expanding a Callback using
 * a Callback array.
 */
package unnamed;

public abstract class NodeExpander {
	public abstract Callback getNode(Unit info);
	public abstract void expand(Callback callback, Callback[] reconstruct);
}
