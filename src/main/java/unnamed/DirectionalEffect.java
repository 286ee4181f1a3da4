package unnamed;

/**
 * Effect spreading ring by ring from the actor's tile along the enabled directions: one ring every
 * ringTicks ticks, stepLength tiles apart, out to a radius that grows with the skill level.
 * Without direction flags the four facings are enabled.
 */
public final class DirectionalEffect extends AdjacentTileAction {
    SpawnDefinition spawner;
    int ringTicks;
    int stepLength;
    private int baseRadius;
    private int radiusBonus;
    private boolean[] directions;

    public DirectionalEffect(SpawnDefinition spawner, int baseRadius, int radiusBonus, int stepLength, int ringTicks) {
        this(spawner, baseRadius, radiusBonus, stepLength, ringTicks, new boolean[]{true, true, true, true, false, false, false, false});
    }

    public DirectionalEffect(SpawnDefinition spawner, int baseRadius, int radiusBonus, int stepLength, int ringTicks, boolean[] directions) {
        this.spawner = spawner;
        this.baseRadius = baseRadius;
        this.radiusBonus = radiusBonus;
        this.stepLength = stepLength;
        this.ringTicks = ringTicks;
        this.directions = directions;
    }

    final int getRadius(Scorer scorer) {
        return scorer.score(this.baseRadius, this.radiusBonus);
    }

    static boolean[] getDirections(DirectionalEffect effect) {
        return effect.directions;
    }

    public final void apply(Combatant actor, ActionSequence skill, Scorer scorer) {
        ListenerRegistry.getInstance().addListener(new SpreadIterator(this, scorer, actor.getTileX(), actor.getTileY(), MapRenderer.getInstance(), actor, skill));
    }
}
