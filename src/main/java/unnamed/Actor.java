/*
 * Reads a flag and, unless it is set, a list of ids. run registers this node with the ShopScreen4
 * instance. reset calls use on each Structure resolved from the ids, then initialises that screen.
 */
package unnamed;

public final class Actor extends TargetedNode {
	private boolean allActors;
	private int[] ids;
	private Structure[] actors;

	public Actor(BitReader reader) {
		super(reader);
		this.allActors = reader.readBoolean();
		if (!this.allActors) {
			// A count byte comes first, then that many ids, each read with readSigned12.
			this.ids = new int[reader.readByte()];
			for (int i = 0; i < this.ids.length; i++) {
				this.ids[i] = reader.readSigned12();
			}
		}
	}

	@Override
	public final void reset() {
		if (!this.allActors) {
			for (int i = 0; i < getActors().length; i++) {
				getActors()[i].use();
			}
		}
		ShopScreen4.getInstance().init();
	}

	public final boolean isAllActors() {
		return this.allActors;
	}

	/**
	 * Resolves the ids through Registry on the first call and caches the result for later calls.
	 * The caller must check that allActors is false, because ids is only filled in that case.
	 */
	public final Structure[] getActors() {
		if (this.actors == null) {
			this.actors = new Structure[this.ids.length];
			for (int i = 0; i < this.actors.length; i++) {
				this.actors[i] = Registry.getInstance().getBehavior(this.ids[i]);
			}
		}
		return this.actors;
	}

	@Override
	public final void run() {
		ShopScreen4.getInstance().setActor(this);
	}
}
