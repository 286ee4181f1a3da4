package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Something MapRenderer draws on the map: a position, a layer that breaks ties between equal y,
 * and bounds given as offsets from the position.
 */
public abstract class Entity {
	protected int x;
	protected int y;
	private int layer;

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public final int getLayer() {
		return layer;
	}

	public final void setLayer(int layer) {
		this.layer = layer;
	}

	public abstract int getWidth();

	public abstract int getHeight();

	/**
	 * Left edge of the bounds relative to x.
	 */
	public abstract int getBoundsLeft();

	/**
	 * Top edge of the bounds relative to y.
	 */
	public abstract int getBoundsTop();

	public abstract void draw(Graphics g, int x, int y);
}
