/*
 * An item whose fields follow the base ones: a percent flag, a 16-bit amount, and a flag with an
 * optional 12-bit duration in seconds. The description text is built from these fields. When
 * registered, it heals the hero at once or over that many seconds, by a fixed amount or by a
 * percent of max HP.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class HealEffect extends SlotItem {

    public HealEffect(int id, BitReader reader) throws UnsupportedEncodingException {
        super(id, reader);
        this.percent = reader.readBoolean();
        this.amount = reader.readShort();
        this.useSeconds = reader.readBoolean();
        if (this.useSeconds) {
            // When the flag is off, seconds stays 0 and is not used.
            this.seconds = reader.readSigned12();
        }

        StringBuffer buffer = new StringBuffer();
        if (this.useSeconds) {
            buffer.append(this.seconds);
            buffer.append("秒内回复");
        } else {
            buffer.append("马上回复");
        }

        buffer.append(this.amount);
        if (this.percent) {
            buffer.append("%的生命值。");
        } else {
            buffer.append("点的生命值。");
        }

        this.description = buffer.toString();
    }

    public final void registerSelf() {
        Hero hero = ActorManager.getInstance().getHero();
        int heal;
        if (this.percent) {
            // Integer division rounds down: 25 percent of a max of 350 gives 8750 / 100 = 87.
            heal = hero.getMaxHp() * this.amount / 100;
        } else {
            heal = this.amount;
        }

        if (this.useSeconds) {
            hero.startHeal(this.seconds, heal);
        } else {
            hero.heal(heal);
        }

        // Base registration runs after the heal is applied.
        super.registerSelf();
    }

    public final boolean isWalkable() {
        return true;
    }

    private boolean useSeconds;
    private boolean percent;
    private int amount;
    private int seconds;

}
