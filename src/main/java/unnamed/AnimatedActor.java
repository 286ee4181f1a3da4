/*
 * Places a looping animation at a map position. Coordinates live in the inherited x and y, while
 * bounds and drawing go to the AnimationPlayer using sequence 0. Each draw renders the current
 * frame, then advances, and rewinds to the start when advance returns true.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AnimatedActor extends Entity {

	private AnimationPlayer animation;

	public AnimatedActor(int x, int y, int animationId) {
		this.x = x;
		this.y = y;
		animation = new AnimationPlayer(animationId);
	}

	public final int getX() {
		return x;
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final int getY() {
		return y;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public final int getBoundsLeft() {
		return animation.getMinX((byte) 0);
	}

	public final int getBoundsTop() {
		return animation.getMinY((byte) 0);
	}

	public final int getWidth() {
		return animation.getWidth((byte) 0);
	}

	public final int getHeight() {
		return animation.getHeight((byte) 0);
	}

	public final void draw(Graphics graphics, int drawX, int drawY) {
		animation.draw(graphics, drawX, drawY, (byte) 0);
		if (animation.advance()) {
			animation.reset();
		}
	}

}
