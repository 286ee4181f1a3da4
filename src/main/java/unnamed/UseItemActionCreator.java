package unnamed;

/**
 * Each getNode returns a new action for the unit. There are no children to add.
 */
public final class UseItemActionCreator extends NodeExpander {

	public final Callback getNode(Unit unit) {
		return new UseFirstMatchingItemAction(unit);
	}

	public final void expand(Callback callback, Callback[] callbacks) {
	}

}
