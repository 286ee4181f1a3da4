package unnamed;

/**
 * AI node record whose node hands on to one other node: the index of that node is a byte read
 * first.
 */
public abstract class IndexedActionBase extends NodeExpander {
    private byte nextIndex;

    public IndexedActionBase(BitReader reader) {
        this.nextIndex = reader.readByte();
    }

    public final void expand(Callback node, Callback[] nodes) {
        ((BindableControl) node).setTarget(nodes[this.nextIndex]);
    }
}
