package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Keeps the camera on the followed actor, and runs the camera moves of scripts: a pan to a tile or
 * a glide to an actor. While a move runs the panel is active, so the hero takes no keys, and the
 * script goes on when the camera arrives.
 */
public final class CameraController extends Overlay {
	public static Sprite fadeImage;
	private static CameraController instance;
	// pixels the camera moves per frame during a script move
	private static final int STEP = 8;
	private MapActor target;
	private boolean panning;
	private int panX;
	private int panY;
	private EventAction done;
	private boolean flash;

	public static CameraController getInstance() {
		if (instance == null) {
			instance = new CameraController();
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}

	/**
	 * Follows the actor from now on. With an action to continue, the camera glides to the actor
	 * first; without one it stays on the actor at once.
	 */
	public final void follow(MapActor target, EventAction done) {
		this.target = target;
		this.panning = false;
		this.done = done;
	}

	/**
	 * Moves the view centre to the centre of the given tile, gliding when glide is set, else at
	 * once; then the action continues. The camera stays there until follow or cancelPan.
	 */
	public final void panTo(int tileX, int tileY, boolean glide, EventAction done) {
		this.panX = MapActor.tileToPixelX(tileX);
		this.panY = MapActor.tileToPixelY(tileY);
		this.panning = true;
		this.done = done;
		if (!glide) {
			this.moveTo(this.goalX(), this.goalY(), Integer.MAX_VALUE);
		}
	}

	/**
	 * Ends a pan: the camera is back on the followed actor, and the given action, if any,
	 * continues.
	 */
	public final void cancelPan(EventAction done) {
		this.panning = false;
		this.done = null;
		if (done != null) {
			done.refreshTarget();
		}
	}

	/**
	 * Paints the screen white for one frame.
	 */
	public final void flashScreen() {
		this.flash = true;
	}

	/**
	 * On, the map goes black and only the actors are drawn on it; off shows the map again.
	 */
	public final void setFadeIn(boolean on) {
		MapRenderer.getInstance().setBlanked(on);
	}

	public final boolean isActive() {
		return this.done != null;
	}

	public final void onEnter() {
		if (!this.panning && this.target == null) {
			return;
		}
		if (this.done == null) {
			this.moveTo(this.goalX(), this.goalY(), Integer.MAX_VALUE);
		} else if (this.moveTo(this.goalX(), this.goalY(), STEP)) {
			EventAction next = this.done;
			this.done = null;
			next.refreshTarget();
		}
	}

	public final void paint(Graphics g) {
		if (this.flash) {
			this.flash = false;
			g.setClip(0, 0, Screen.width, Screen.height);
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, Screen.width, Screen.height);
		}
	}

	// The view's left edge that centres the goal, kept inside the map.
	private int goalX() {
		Camera camera = Camera.getInstance();
		int x = (this.panning ? this.panX : this.target.getX()) - camera.getWidth() / 2;
		return clamp(x, MapRenderer.getInstance().getPixelWidth() - camera.getWidth());
	}

	private int goalY() {
		Camera camera = Camera.getInstance();
		int y = (this.panning ? this.panY : this.target.getY()) - camera.getHeight() / 2;
		return clamp(y, MapRenderer.getInstance().getPixelHeight() - camera.getHeight());
	}

	private static int clamp(int value, int max) {
		if (value > max) {
			value = max;
		}
		return value < 0 ? 0 : value;
	}

	// Moves the camera up to step pixels on each axis; true once it is at x, y.
	private boolean moveTo(int x, int y, int step) {
		Camera camera = Camera.getInstance();
		camera.setX(approach(camera.getX(), x, step));
		camera.setY(approach(camera.getY(), y, step));
		return camera.getX() == x && camera.getY() == y;
	}

	private static int approach(int from, int to, int step) {
		if (to - from > step) {
			return from + step;
		}
		if (from - to > step) {
			return from - step;
		}
		return to;
	}
}
