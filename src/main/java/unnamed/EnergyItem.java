/*
 * A slot item that reads an energy amount after the base fields; using it adds that amount to the
 * hero's rage, then runs the base registration.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class EnergyItem extends SlotItem {
    private int amount;

    public EnergyItem(int i, BitReader reader) throws UnsupportedEncodingException {
        super(i, reader);
        this.amount = reader.readByte();
        // The description embeds the amount, so it can only be built after the amount is read.
        this.description = new StringBuffer().append("马上回复").append(amount).append("点能量点").toString();
    }

    public final boolean isWalkable() {
        return true;
    }

    public final void registerSelf() {
        ActorManager.getInstance().getHero().addRage(this.amount);
        super.registerSelf();
    }
}
