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
    public final void apply(Hero hero) {
        // getStart is the percent chance and getEnd the amount passed to grant. A dead hero gets
        // nothing.
        int chance = this.getStart();
        if (!hero.isDead() && RandomUtil.chancePercent(chance)) {
            hero.grant(this.getEnd());
        }
    }
}
