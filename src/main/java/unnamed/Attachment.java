package unnamed;

final class Attachment {
	private int x;
	private int y;
	/**
	 * Stores only the position; both values are fixed at construction.
	 */
	public Attachment(SpriteManager spriteManager, int x, int y) {
		this.x = x;
		this.y = y;
	}
}
