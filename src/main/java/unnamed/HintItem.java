package unnamed;

import java.io.UnsupportedEncodingException;

public final class HintItem
extends RangeAction {
    public HintItem(BitReader reader) throws UnsupportedEncodingException {
        super(reader);
    }

    @Override
    public final int getPriority() {
        return 0;
    }

    @Override
    public final void onEnd(Hero hero) {
        // getStart is the percent chance and getEnd the amount healed. A dead hero gets nothing.
        if (hero.getHp() != 0 && RandomUtil.chancePercent(this.getStart())) {
            hero.heal(this.getEnd());
        }
    }
}
