package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A panel over the map. GameScene ticks the panels through onEnter each frame and hands keys and
 * painting to the first active one; a panel overrides only what it uses.
 */
public abstract class Overlay {

	public abstract boolean isActive();

	public void onEnter() {
	}

	public void paint(Graphics g) {
	}

	public void onKeyPressed(int keyMask) {
	}

	public void onKeyReleased(int keyMask) {
	}
}
