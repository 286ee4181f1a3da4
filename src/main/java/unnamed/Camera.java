package unnamed;

/**
 * The view onto the map: its top-left corner in map pixels and its size. GameCanvas stores the
 * screen width with setHeight and the screen height with setWidth, and MapRenderer reads them the
 * same way round.
 */
public final class Camera {
	private static Camera instance;
	private int x;
	private int y;
	private int width;
	private int height;

	public static Camera getInstance() {
		if (instance == null) {
			instance = new Camera();
		}
		return instance;
	}

	public final int getX() {
		return this.x;
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final int getY() {
		return this.y;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public final int getWidth() {
		return this.width;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final int getHeight() {
		return this.height;
	}

	public final void setHeight(int height) {
		this.height = height;
	}
}
