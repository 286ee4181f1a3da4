package unnamed;

import java.io.UnsupportedEncodingException;

public class RangeAction extends ChargeCounter {

	private int baseA;
	private int offsetA;
	private int scale;
	private int offsetB;

	/**
	 * Read order differs from field order: baseA, scale, offsetA, offsetB. Scale is stored divided
	 * by 20, so a stored 3 gives 60.
	 */
	public RangeAction(BitReader r) throws UnsupportedEncodingException {
		super(r);
		this.baseA = r.readByte();
		this.scale = 20 * r.readSigned12();
		this.offsetA = r.readByte();
		this.offsetB = r.readByte();
	}

	protected final int getStart() {
		return score(this.baseA, this.offsetA);
	}

	protected final int getEnd() {
		return score(this.scale, this.offsetB);
	}

	/**
	 * Uses getStart as a percent chance: on success it returns getEnd, otherwise the base roll.
	 */
	public int getPriority() {
		int start = this.getStart();
		if (RandomUtil.chancePercent(start)) {
			int end = this.getEnd();
			return end;
		}
		return super.getPriority();
	}
}
