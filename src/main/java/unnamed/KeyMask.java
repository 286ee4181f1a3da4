/*
 * Gathers key events into two bit masks, one for presses and one for releases, by mapping each raw
 * key code to a Keys bit. Bits accumulate between reads, so keys pressed before the next read show
 * up together. takePressed and takeReleased return a mask and clear it, while hasPressed and
 * hasReleased only check it. Digits, star and pound each accept a primary and an alternate code.
 * Unknown codes change nothing.
 */
package unnamed;

public final class KeyMask {

	/**
	 * OR-ed bits of keys pressed since the last takePressed; pressing one key twice sets its bit
	 * once.
	 */
	private int pressedMask;
	private int releasedMask;

	/**
	 * Only the first matching branch runs. For example, pressing up and then fire before a read
	 * leaves UP|FIRE set.
	 */
	public final void pressKey(int k) {
		if (k == Keys.CODE_UP)
			this.pressedMask |= Keys.UP;
		else if (k == Keys.CODE_DOWN)
			this.pressedMask |= Keys.DOWN;
		else if (k == Keys.CODE_LEFT)
			this.pressedMask |= Keys.LEFT;
		else if (k == Keys.CODE_RIGHT)
			this.pressedMask |= Keys.RIGHT;
		else if (k == Keys.CODE_FIRE)
			this.pressedMask |= Keys.FIRE;
		else if (k == Keys.CODE_SOFT_LEFT)
			this.pressedMask |= Keys.SOFT_LEFT;
		else if (k == Keys.CODE_SOFT_RIGHT)
			this.pressedMask |= Keys.SOFT_RIGHT;
		else if (k == Keys.CODE_NUM0 || k == Keys.ALT_NUM0)
			this.pressedMask |= Keys.NUM0;
		else if (k == Keys.CODE_NUM1 || k == Keys.ALT_NUM1)
			this.pressedMask |= Keys.NUM1;
		else if (k == Keys.CODE_NUM2 || k == Keys.ALT_NUM2)
			this.pressedMask |= Keys.NUM2;
		else if (k == Keys.CODE_NUM3 || k == Keys.ALT_NUM3)
			this.pressedMask |= Keys.NUM3;
		else if (k == Keys.CODE_NUM4 || k == Keys.ALT_NUM4)
			this.pressedMask |= Keys.NUM4;
		else if (k == Keys.CODE_NUM5 || k == Keys.ALT_NUM5)
			this.pressedMask |= Keys.NUM5;
		else if (k == Keys.CODE_NUM6 || k == Keys.ALT_NUM6)
			this.pressedMask |= Keys.NUM6;
		else if (k == Keys.CODE_NUM7 || k == Keys.ALT_NUM7)
			this.pressedMask |= Keys.NUM7;
		else if (k == Keys.CODE_NUM8 || k == Keys.ALT_NUM8)
			this.pressedMask |= Keys.NUM8;
		else if (k == Keys.CODE_NUM9 || k == Keys.ALT_NUM9)
			this.pressedMask |= Keys.NUM9;
		else if (k == Keys.CODE_STAR || k == Keys.ALT_STAR)
			this.pressedMask |= Keys.STAR;
		else if (k == Keys.CODE_POUND || k == Keys.ALT_POUND)
			this.pressedMask |= Keys.POUND;
	}

	/**
	 * Fills a mask separate from the press mask. A key pressed and released between reads has its
	 * bit in both masks, so the masks don't show which came first.
	 */
	public final void releaseKey(int k) {
		if (k == Keys.CODE_UP)
			this.releasedMask |= Keys.UP;
		else if (k == Keys.CODE_DOWN)
			this.releasedMask |= Keys.DOWN;
		else if (k == Keys.CODE_LEFT)
			this.releasedMask |= Keys.LEFT;
		else if (k == Keys.CODE_RIGHT)
			this.releasedMask |= Keys.RIGHT;
		else if (k == Keys.CODE_FIRE)
			this.releasedMask |= Keys.FIRE;
		else if (k == Keys.CODE_SOFT_LEFT)
			this.releasedMask |= Keys.SOFT_LEFT;
		else if (k == Keys.CODE_SOFT_RIGHT)
			this.releasedMask |= Keys.SOFT_RIGHT;
		else if (k == Keys.CODE_NUM0 || k == Keys.ALT_NUM0)
			this.releasedMask |= Keys.NUM0;
		else if (k == Keys.CODE_NUM1 || k == Keys.ALT_NUM1)
			this.releasedMask |= Keys.NUM1;
		else if (k == Keys.CODE_NUM2 || k == Keys.ALT_NUM2)
			this.releasedMask |= Keys.NUM2;
		else if (k == Keys.CODE_NUM3 || k == Keys.ALT_NUM3)
			this.releasedMask |= Keys.NUM3;
		else if (k == Keys.CODE_NUM4 || k == Keys.ALT_NUM4)
			this.releasedMask |= Keys.NUM4;
		else if (k == Keys.CODE_NUM5 || k == Keys.ALT_NUM5)
			this.releasedMask |= Keys.NUM5;
		else if (k == Keys.CODE_NUM6 || k == Keys.ALT_NUM6)
			this.releasedMask |= Keys.NUM6;
		else if (k == Keys.CODE_NUM7 || k == Keys.ALT_NUM7)
			this.releasedMask |= Keys.NUM7;
		else if (k == Keys.CODE_NUM8 || k == Keys.ALT_NUM8)
			this.releasedMask |= Keys.NUM8;
		else if (k == Keys.CODE_NUM9 || k == Keys.ALT_NUM9)
			this.releasedMask |= Keys.NUM9;
		else if (k == Keys.CODE_STAR || k == Keys.ALT_STAR)
			this.releasedMask |= Keys.STAR;
		else if (k == Keys.CODE_POUND || k == Keys.ALT_POUND)
			this.releasedMask |= Keys.POUND;
	}

	/**
	 * Only checks the mask; it doesn't clear it.
	 */
	public final boolean hasPressed() {
		return this.pressedMask != 0;
	}

	public final boolean hasReleased() {
		return this.releasedMask != 0;
	}

	/**
	 * Read-and-clear: a second call with no new press returns 0.
	 */
	public final int takePressed() {
		int v = this.pressedMask;
		this.pressedMask = 0;
		return v;
	}

	/**
	 * Same read-and-clear rule as takePressed, for the release mask.
	 */
	public final int takeReleased() {
		int v = this.releasedMask;
		this.releasedMask = 0;
		return v;
	}
}
