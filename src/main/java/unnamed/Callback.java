package unnamed;

public abstract class Callback {
	protected Unit owner;

	public Callback(Unit owner) {
		this.owner = owner;
	}

	public abstract void execute();

	/**
	 * Default reset does nothing; subclasses that keep state override it.
	 */
	public void reset() {
	}

}
