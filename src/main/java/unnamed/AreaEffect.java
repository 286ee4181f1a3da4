package unnamed;

/**
 * Skill template that, when the skill starts, summons an enemy of the given type playing the given
 * animation, at a tile offset from the actor: the fixed one, or one picked at random from a list.
 * A summoning unit owns what it summons.
 */
public final class AreaEffect extends CardTemplate {
    private int definitionId;
    private int animationId;
    private int[] xs;
    private int[] ys;

    public AreaEffect(short[] ids, int definitionId, int animationId, int x, int y) {
        this(ids, definitionId, animationId, new int[]{x}, new int[]{y});
    }

    public AreaEffect(short[] ids, int definitionId, int animationId, int[] xs, int[] ys) {
        super(ids);
        this.definitionId = definitionId;
        this.animationId = animationId;
        this.xs = xs;
        this.ys = ys;
    }

    public final void refresh() {
        Definition definition = Registry.getInstance().getEnemyType(this.definitionId);
        Unit unit = Registry.getInstance().getCharacterDef(definition.getTypeId()).createActor(definition);
        int i = RandomUtil.nextBounded(this.xs.length, true);
        unit.placeAt(this.actor.getTileX() + this.xs[i], this.actor.getTileY() + this.ys[i], this.actor.getDirection(), new AnimationPlayer(this.animationId));
        if (this.actor instanceof Unit) {
            ((Unit) this.actor).addChild(unit);
        }
    }

    public final void reset() {
    }
}
