package unnamed;

final class Attachment {
	private int x;
	private int y;
	/**
	 * x is the actor id the animations were written with, y the id that replaces it now.
	 */
	public Attachment(SpriteManager spriteManager, int x, int y) {
		this.x = x;
		this.y = y;
	}

	static int getValue(Attachment a) {
		return a.x;
	}

	static int getSlot(Attachment a) {
		return a.y;
	}

	static void setValue(Attachment a, int value) {
		a.y = value;
	}
}
