package unnamed;

public final class FourWaySet extends DirectionSet {
    public FourWaySet(BitReader reader) {
        super(reader);
    }

    /**
     * Each call returns a new effect built from this set's kind and component.
     */
    public final Effect createEffect() {
        return new FacingEffect(this.kind, this.component);
    }
}
