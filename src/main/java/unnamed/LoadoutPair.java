/*
 * Reads a Shape and then an ActionGroup from the same reader, in that order, and exposes both.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class LoadoutPair {

	private Shape shape;
	private ActionGroup actions;

	public LoadoutPair(BitReader reader) throws UnsupportedEncodingException {
		shape = new Shape(reader);
		actions = new ActionGroup(reader);
	}

	public final ActionGroup getActions() {
		return actions;
	}

	public final Shape getShape() {
		return shape;
	}

}
