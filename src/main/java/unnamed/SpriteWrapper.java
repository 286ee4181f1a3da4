/*
 * Renders a single AnimationPlayer built from an index, always at direction 0, and takes its size
 * and bounds from that animation.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class SpriteWrapper extends Entity {
	public SpriteWrapper(TimedEffect seq, int index) {
		this.sprite = new AnimationPlayer(index);
	}

	public final int getWidth() {
		return this.sprite.getWidth((byte) 0);
	}

	public final int getHeight() {
		return this.sprite.getHeight((byte) 0);
	}

	public final int getBoundsLeft() {
		return this.sprite.getMinX((byte) 0);
	}

	public final int getBoundsTop() {
		return this.sprite.getMinY((byte) 0);
	}

	public final void draw(Graphics graphics, int x, int y) {
		this.sprite.draw(graphics, x, y, (byte) 0);
	}

	/**
	 * Gives code in this package access to the wrapped player without an instance getter.
	 */
	static AnimationPlayer getSprite(SpriteWrapper wrapper) {
		return wrapper.sprite;
	}

	private AnimationPlayer sprite;
}
