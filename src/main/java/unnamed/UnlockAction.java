package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * 设置英雄某个技能槽的值。
 */
public final class UnlockAction extends BaseSkillEffect {
    private int slot2;
    private int value;

    /**
     * 构造函数，从字节流中读取。
     */
    public UnlockAction(int id, BitReader reader) throws UnsupportedEncodingException {
        super(id, reader);
        // slot2 indexes the hero's skill array and must be within its length.
        slot2 = reader.readByte();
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
        Hero reg = ActorManager.getInstance().getHero();
        ChargeCounter charge = reg.getSkills()[slot2];
        
        charge.setCharge(value);

        super.registerSelf();
    }
}
