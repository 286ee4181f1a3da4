/*
 * Base for executable nodes bound to a Unit; reset does nothing unless a subclass overrides it.
 */
package unnamed;

public abstract class Callback {
	protected Unit unit;

	public Callback(Unit owner) {
		this.unit = owner;
	}

	public abstract void execute();

	public void reset() {
	}

}
