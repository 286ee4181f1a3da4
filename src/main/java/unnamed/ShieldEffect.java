/*
 * Adds a DirectionSet read after the base list. unloadAll also resets it, and getDefinition pairs
 * the ids with the set's effect in a ProgressTrigger.
 */
package unnamed;

public final class ShieldEffect extends ResourceList {
	private DirectionSet directions;

	public ShieldEffect(ScriptData scriptData, BitReader reader) {
		super(scriptData, reader);
		this.directions = DirectionSet.read(reader);
	}

	@Override
	public final void unloadAll() {
		super.unloadAll();
		this.directions.reset();
	}

	@Override
	public final CardTemplate getDefinition() {
		return new ProgressTrigger(getIds(), this.directions.createEffect());
	}
}
