package unnamed;

/**
 * Effect spawning scene objects one step every stepTicks ticks, up to a range that grows with the
 * skill level: along a line through the actor in its facing, spacing tiles apart, or all on the
 * actor's tile when spacing is 0.
 */
public final class RandomMoveAction extends AdjacentTileAction {
    SpawnDefinition factory;
    int stepTicks;
    int spacing;
    private int baseRange;
    private int rangeBonus;

    public RandomMoveAction(SpawnDefinition factory, int baseRange, int rangeBonus, int spacing, int stepTicks) {
        this.factory = factory;
        this.baseRange = baseRange;
        this.rangeBonus = rangeBonus;
        this.spacing = spacing;
        this.stepTicks = stepTicks;
    }

    final int getRange(Scorer scorer) {
        return scorer.score(this.baseRange, this.rangeBonus);
    }

    public final void apply(Combatant actor, ActionSequence skill, Scorer scorer) {
        if (this.spacing > 0) {
            ListenerRegistry.getInstance().addListener(new DirectionalSpawner(this, scorer, actor, actor.getDirection(), MapRenderer.getInstance(), actor, skill));
        } else {
            ListenerRegistry.getInstance().addListener(new PointSpawner(this, actor, scorer, actor, skill));
        }
    }
}
