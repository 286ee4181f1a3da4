/*
 * Tracks an integer charge and two sprites read from a BitReader. As a Scorer it leaves damage
 * unchanged and reports a bonus of -1, while score scales a base value by the charge.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public class ChargeCounter implements Scorer {

	private int charge;
	private Sprite icon;
	private Sprite altIcon;

	public ChargeCounter(BitReader reader) throws UnsupportedEncodingException {
		// The leading string is read only to move the reader past it.
		reader.readString();
		icon = new Sprite(reader.readSigned12());
		altIcon = new Sprite(reader.readSigned12());
	}

	public void reset() {
		icon.load();
		altIcon.load();
	}

	public final Sprite getIcon() {
		return icon;
	}

	public final boolean hasCharge() {
		if (charge != 0) {
			return true;
		}
		return false;
	}

	public final void setCharge(int charge) {
		this.charge = charge;
	}

	public final void addCharge(int amount) {
		charge += amount;
	}

	/**
	 * Never goes below 0: a charge of 3 minus 5 gives 0.
	 */
	public final void useCharge(int amount) {
		if (charge - amount > 0) {
			charge -= amount;
			return;
		}
		charge = 0;
	}

	public final int clampedCharge() {
		return Math.min(charge, 10);
	}

	public void onStart(Hero hero) {
	}

	public int modify(Hero hero, int damage) {
		return damage;
	}

	public int getBonus() {
		return -1;
	}

	public void onEnd(Hero hero) {
	}

	/**
	 * Charge 1 leaves base unchanged; charge 3 with 10 per level gives base * 120 / 100, so 50
	 * becomes 60, and charge 0 lowers base by bonusPerLevel percent.
	 */
	public final int score(int base, int bonusPerLevel) {
		return base * (100 + (charge - 1) * bonusPerLevel) / 100;
	}

}
