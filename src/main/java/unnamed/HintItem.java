package unnamed;

import java.io.UnsupportedEncodingException;

public final class HintItem
extends RangeAction {
    public HintItem(BitReader reader) throws UnsupportedEncodingException {
        super(reader);
    }

    @Override
    public final int getBonus() {
        return 0;
    }

    @Override
    public final void onEnd(Hero hero) {
        // getChance is the percent chance and getAmount the amount healed. A dead hero gets nothing.
        if (hero.getHp() != 0 && RandomUtil.chancePercent(this.getChance())) {
            hero.heal(this.getAmount());
        }
    }
}
