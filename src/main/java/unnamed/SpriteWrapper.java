package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * draws one Animation and reads its sizes, always passing 0 as the byte argument
 */
final class SpriteWrapper extends Entity {
	public SpriteWrapper(SpriteSequence seq, int index) {
		this.sprite = new Animation(index);
	}

	public final int getWidth() {
		return this.sprite.getWidth((byte) 0);
	}

	public final int getHeight() {
		return this.sprite.getHeight((byte) 0);
	}

	public final int getSpriteIndex() {
		return this.sprite.getBoundMaxX((byte) 0);
	}

	public final int getDepth() {
		return this.sprite.getBoundMaxY((byte) 0);
	}

	public final void draw(Graphics graphics, int x, int y) {
		this.sprite.draw(graphics, x, y, (byte) 0);
	}

	private Animation sprite;
}
