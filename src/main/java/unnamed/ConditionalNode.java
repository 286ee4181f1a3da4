package unnamed;

/**
 * AI node that hands the unit to one of two branches by a condition of the subclass.
 */
public abstract class ConditionalNode extends Callback {
    private Callback trueBranch;
    private Callback falseBranch;

    public ConditionalNode(Unit unit) {
        super(unit);
    }

    public final void setTrueBranch(Callback branch) {
        this.trueBranch = branch;
    }

    public final void setFalseBranch(Callback branch) {
        this.falseBranch = branch;
    }

    protected abstract boolean evaluate();

    public final void execute() {
        this.unit.setCallback(this.evaluate() ? this.trueBranch : this.falseBranch, false);
    }
}
