/*
 * Counts reset calls up to limit; once the count reaches limit, each further reset calls refresh.
 * execute zeroes the count and makes the unit walk in its current direction. For example, with
 * limit 2 the third reset refreshes.
 */
package unnamed;

public final class RepeatBinding extends BindableControl {
	private int limit;
	private int counter;

	public RepeatBinding(Unit owner, int i) {
		super(owner);
		this.limit = i;
	}

	@Override
	public final void execute() {
		this.counter = 0;
		this.unit.setWalkAction(this.unit.getDirection());
	}

	@Override
	public final void reset() {
		if (this.counter < this.limit) {
			this.counter++;
			return;
		}
		refresh();
	}
}
