package unnamed;

/**
 * A pointer event waiting in an ActionQueue: two values (x and y) and its kind.
 */
public final class QueuedEntry {
	private int arg1;
	private int arg2;
	private int kind;

	public QueuedEntry(ActionQueue queue, int arg1, int arg2, int kind) {
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.kind = kind;
	}

	public final int getKind() {
		return this.kind;
	}

	public final int getArg1() {
		return this.arg1;
	}

	public final int getArg2() {
		return this.arg2;
	}
}
