/*
 * Stage tile parsed after its ActionGroup base. It reads an optional extra byte, then an optional
 * position block of x, y, layer and one discarded byte, then a flags byte. x, y and layer stay 0
 * unless hasAnimation is true, so callers check it first, as StageScript.enter does.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class StageTile extends ActionGroup {

	private boolean hasAnim;
	private boolean hasExtra;
	private int x;
	private int y;
	private byte layer;
	private int extra;
	private int flags;
	public static AnimationPlayer[] tileSets;

	public StageTile(BitReader r) throws UnsupportedEncodingException {
		super(r);
		this.hasExtra = r.readBoolean();
		if (this.hasExtra) {
			this.extra = r.readByte();
		}
		this.hasAnim = r.readBoolean();
		if (this.hasAnim) {
			this.x = r.readSigned12();
			this.y = r.readSigned12();
			this.layer = (byte) r.readByte();
			r.readByte();
		}
		this.flags = r.readByte();
	}

	public final boolean hasAnimation() {
		return this.hasAnim;
	}

	public final boolean hasExtra() {
		return this.hasExtra;
	}

	public final int getExtra() {
		return this.extra;
	}

	public final int getFlags() {
		return this.flags;
	}

	public final int getX() {
		return this.x;
	}

	public final int getY() {
		return this.y;
	}

	public final byte getLayer() {
		return this.layer;
	}

	static {
		// A shared two-slot array, created with both slots null.
		StageTile.tileSets = new AnimationPlayer[2];
	}
}
