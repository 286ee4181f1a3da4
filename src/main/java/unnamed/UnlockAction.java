package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * 设置英雄某个技能槽的值。
 */
public final class UnlockAction extends BaseSkillEffect {
    private int skillIndex;
    private int value;

    /**
     * 构造函数，从字节流中读取。
     */
    public UnlockAction(int id, BitReader reader) throws UnsupportedEncodingException {
        super(id, reader);
        // skillIndex indexes the hero's skill array and must be within its length.
        skillIndex = reader.readByte();
        value = reader.readByte();
    }

    public final boolean isWalkable() {
        return true;
    }

    /**
     * 设置英雄技能的值。
     */
    public final void registerSelf() {
        // Sets the charge before the base registration runs.
        ActorManager.getInstance().getHero().getSkills()[skillIndex].setCharge(value);

        super.registerSelf();
    }
}
