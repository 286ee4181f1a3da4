/*
 * One shared view rectangle, created on first request, whose setters store values unchecked.
 */
package unnamed;

/**
 * The view onto the map: its top-left corner in map pixels and its size.
 */
public final class Camera {
	private static Camera instance;
	private int x;
	private int y;
	/**
	 * CameraController reads width and height to centre its goal and writes x and y, clamped to
	 * the map's pixel size.
	 */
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
