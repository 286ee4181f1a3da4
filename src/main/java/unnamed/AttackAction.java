package unnamed;

/**
 * Skill template that, when the skill starts, plays its animation for the actor's facing on the
 * actor's tile as a hit: the grid rows flag per frame what a hit does, and the damage is the
 * actor's power plus a value growing with the skill level.
 */
public final class AttackAction extends CardTemplate {
    private boolean[][] cells;
    private int baseDamage;
    private int damageBonus;

    public AttackAction(short[] ids, boolean[][] cells, short[] values, int limit, byte mode, int baseDamage, int damageBonus, int weightC, int weightD) {
        super(ids);
        this.cells = cells;
        this.baseDamage = baseDamage;
        this.damageBonus = damageBonus;
    }

    public final void refresh() {
        AnimationPlayer animation = this.getItems()[this.actor.getStage().getClock().readInt(this.actor)];
        animation.reset();
        new SceneObject(animation, this.baseDamage, this.damageBonus, this.cells).init(this.actor, this.skill, this, this.actor.getTileX(), this.actor.getTileY());
    }

    public final void reset() {
    }
}
