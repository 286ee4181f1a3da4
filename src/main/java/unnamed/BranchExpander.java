/*
 * Reads two byte indices. expand wires a ConditionalNode's true and false branches to the nodes at
 * those positions, and the cast fails for any other node type.
 */
package unnamed;

public abstract class BranchExpander extends NodeExpander {
	private byte trueIndex;
	private byte falseIndex;

	public BranchExpander(BitReader reader) {
		this.trueIndex = reader.readByte();
		this.falseIndex = reader.readByte();
	}

	@Override
	public final void expand(Callback node, Callback[] nodes) {
		ConditionalNode binding = (ConditionalNode) node;
		binding.setTrueBranch(nodes[this.trueIndex]);
		binding.setFalseBranch(nodes[this.falseIndex]);
	}
}
