/*
 * Reads an index and a delay after the branch indices. For each owner it builds a CountCondition
 * from the enemy type that Registry returns for that index.
 */
package unnamed;

public final class AnimationBranch extends BranchExpander {
	private int animationIndex;
	private int delay;

	public AnimationBranch(BitReader reader) {
		super(reader);
		this.animationIndex = reader.readSigned12();
		this.delay = reader.readSigned12();
	}

	@Override
	public final Callback getNode(Unit owner) {
		CountCondition node = new CountCondition(owner, Registry.getInstance().getEnemyType(this.animationIndex), this.delay);
		return node;
	}
}
