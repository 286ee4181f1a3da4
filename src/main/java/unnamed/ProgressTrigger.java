package unnamed;

/**
 * Skill template that fires its effect once per run, when the skill's animation reaches its last
 * frame.
 */
public final class ProgressTrigger extends CardTemplate {
    private Effect effect;
    private boolean fired;

    public ProgressTrigger(short[] ids, Effect effect) {
        super(ids);
        this.effect = effect;
    }

    public final void refresh() {
        this.fired = false;
    }

    public final void reset() {
        if (!this.fired && this.skill.getCurrentSlot().isLastFrame()) {
            this.fired = true;
            this.effect.apply(this.actor, this.skill, this);
        }
    }
}
