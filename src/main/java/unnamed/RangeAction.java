package unnamed;

import java.io.UnsupportedEncodingException;

public class RangeAction extends ChargeCounter {

	private int baseChance;
	private int chanceBonus;
	private int baseAmount;
	private int amountBonus;

	/**
	 * Read order differs from field order: baseChance, baseAmount, chanceBonus, amountBonus.
	 * baseAmount is stored divided by 20, so a stored 3 gives 60.
	 */
	public RangeAction(BitReader r) throws UnsupportedEncodingException {
		super(r);
		this.baseChance = r.readByte();
		this.baseAmount = 20 * r.readSigned12();
		this.chanceBonus = r.readByte();
		this.amountBonus = r.readByte();
	}

	protected final int getChance() {
		return score(this.baseChance, this.chanceBonus);
	}

	protected final int getAmount() {
		return score(this.baseAmount, this.amountBonus);
	}

	/**
	 * Uses getChance as a percent chance: on success it returns getAmount, otherwise the base roll.
	 */
	public int getBonus() {
		if (RandomUtil.chancePercent(this.getChance())) {
			return this.getAmount();
		}
		return super.getBonus();
	}
}
