package unnamed;

/**
 * An actor's behaviours, one per ScriptData entry, with the header indexes that name its idle and
 * walk behaviours, and the direction decoder of its ScriptData kind.
 */
public class Definition2 {
    protected Widget[] slots;
    protected byte[] indices;
    private Formula clock;

    public Definition2(Widget[] slots, byte[] indices, Formula clock) {
        this.slots = slots;
        this.indices = indices;
        this.clock = clock;
    }

    public final void attach(MapActor actor) {
        for (int i = 0; i < this.slots.length; i++)
            this.slots[i].attach(actor);
    }

    public final Widget createDefaultBehavior() {
        return this.slots[this.indices[0]];
    }

    public final Widget createPathMover() {
        return this.slots[this.indices[1]];
    }

    public final Widget[] getBehaviors() {
        return this.slots;
    }

    public final Formula getClock() {
        return this.clock;
    }
}
