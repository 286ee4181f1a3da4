package unnamed;

/**
 * Each getNode returns a new action for the unit; after its strike the unit's AI starts again at
 * the first node.
 */
public final class UseItemActionCreator extends NodeExpander {

	public final Callback getNode(Unit unit) {
		return new UseFirstMatchingItemAction(unit);
	}

	public final void expand(Callback callback, Callback[] callbacks) {
		((BindableControl) callback).setTarget(callbacks[0]);
	}

}
