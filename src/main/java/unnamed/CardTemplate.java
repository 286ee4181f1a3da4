/*
 * Card base that holds animation ids and creates one AnimationPlayer per id lazily, on the first
 * getItems call. It also holds a skill and actor pair set by bind.
 */
package unnamed;

// 卡牌模板基类
public abstract class CardTemplate implements Scorer {
    private short[] ids;

    protected ActionSequence skill;

    private AnimationPlayer[] items;

    protected Combatant actor;

    public CardTemplate(short[] newIds) {
        ids = newIds;
    }

    public final void bind(ActionSequence skill, Combatant actor) {
        this.skill = skill;
        this.actor = actor;
    }

    public final int score(int baseScore, int multiplier) {
        // Scales baseScore by multiplier percent for each progress step above 1. With base 200,
        // multiplier 10 and progress 3, the result is 200 * 120 / 100 = 240; progress 1 returns
        // the base. bind must run first.
        return baseScore * (100 + multiplier * (skill.getProgress() - 1)) / 100;
    }

    public final ActionSequence getSkill() {
        return skill;
    }

    public final short[] getIds() {
        return ids;
    }

    public final AnimationPlayer[] getItems() {
        if (items == null) {
            items = new AnimationPlayer[ids.length];
            for (int i = 0; i < items.length; i++)
                items[i] = new AnimationPlayer(ids[i]);
        }
        return items;
    }

    public abstract void refresh();

    public boolean isAvailable() {
        return true;
    }

    public abstract void reset();
}
