package unnamed;

// 卡牌模板基类
public abstract class SkillPart implements Scorer {
    private short[] ids;

    protected SkillAction character;

    private AnimationPlayer[] items;

    protected Combatant display;

    public SkillPart(short[] newIds) {
        ids = newIds;
    }

    public final void bind(SkillAction character, Combatant display) {
        this.character = character;
        this.display = display;
    }

    public final int score(int baseScore, int multiplier) {
        // Progress 1 returns baseScore unchanged, and each level above it adds multiplier percent.
        // For example, base 200, multiplier 10 and progress 3 give 200 * 120 / 100 = 240. bind
        // must run first.
        return baseScore * (100 + multiplier * (character.getProgress() - 1)) / 100;
    }

    public final SkillAction getCharacter() {
        return character;
    }

    public final short[] getIds() {
        return ids;
    }

    /**
     * Builds one Animation per id on the first call and caches it; later calls return the same
     * array.
     */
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
