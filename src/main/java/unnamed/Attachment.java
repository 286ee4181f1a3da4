package unnamed;

final class Attachment {
	private int originalId;
	private int currentId;
	/**
	 * originalId is the actor id the animations were written with, currentId the id that replaces it now.
	 */
	public Attachment(SpriteManager spriteManager, int originalId, int currentId) {
		this.originalId = originalId;
		this.currentId = currentId;
	}

	static int getOriginalId(Attachment a) {
		return a.originalId;
	}

	static int getCurrentId(Attachment a) {
		return a.currentId;
	}

	static void setCurrentId(Attachment a, int value) {
		a.currentId = value;
	}
}
