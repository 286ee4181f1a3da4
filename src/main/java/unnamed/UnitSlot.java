package unnamed;

/**
 * An enemy's AI: a byte count of nodes, each a type byte and the record of that node type. The
 * first node is where the AI starts.
 */
public final class UnitSlot {
    private NodeExpander[] nodes;

    public UnitSlot(BitReader reader) {
        this.nodes = new NodeExpander[reader.readByte()];
        for (int i = 0; i < this.nodes.length; i++)
            switch (reader.readByte()) {
                case 0:
                    this.nodes[i] = new UseItemActionCreator();
                    continue;

                case 1:
                    this.nodes[i] = new CountedAction(reader);
                    continue;

                case 2:
                    this.nodes[i] = new KeyedActionProvider(reader);
                    continue;

                case 3:
                    this.nodes[i] = new ValueActionProvider(reader);
                    continue;

                case 4:
                    this.nodes[i] = new ShotTemplate(reader);
                    continue;

                case 5:
                    this.nodes[i] = new SkillTemplate(reader);
                    continue;

                case 6:
                    this.nodes[i] = new ChoiceFactory(reader);
                    continue;

                case 7:
                    this.nodes[i] = new SpriteFactory(reader);
                    continue;

                case 8:
                    this.nodes[i] = new AnimationBranch(reader);
                    continue;

                case 9:
                    this.nodes[i] = new WeaponSpec(reader);
                    continue;
            }
    }

    /**
     * Builds a fresh node graph for the unit: one node per record, then each record links its
     * node to the others by index.
     */
    public final void assign(Unit unit) {
        Callback[] callbacks = new Callback[this.nodes.length];
        for (int i = 0; i < callbacks.length; i++)
            callbacks[i] = this.nodes[i].getNode(unit);
        for (int i = 0; i < callbacks.length; i++)
            this.nodes[i].expand(callbacks[i], callbacks);
        unit.setOwner(callbacks, callbacks[0]);
    }
}
