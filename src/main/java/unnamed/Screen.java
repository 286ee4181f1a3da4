/*
 * Base for screens that load off the calling thread, with progress as the handoff. Subclasses
 * implement load and may set progress while it runs, and callers poll isActive. The static width,
 * height and last x and y are shared by every screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Screen implements Runnable {
	/**
	 * Percent loaded; the value 100 marks the screen active.
	 */
	private int progress;
	protected GameLoop gameLoop;
	public static int lastX;
	public static int lastY;
	public static int width;
	public static int height;

	public Screen(GameLoop gameLoop) {
		this.gameLoop = gameLoop;
	}

	public abstract void load() throws Exception;

	public abstract void onLeave();

	public abstract void onKeyPressed(int keyCode);

	public abstract void onKeyReleased(int keyCode);

	public void onPause() {
	}

	public void onResume() {
	}

	public void onPointer(int pointerType, int value) {
	}

	public abstract void paint(Graphics g);

	public abstract void update();

	public final boolean isActive() {
		if (this.progress == 100) {
			return true;
		}
		return false;
	}

	public final int getProgress() {
		return this.progress;
	}

	public final void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * Resets progress and loads on a new thread; poll isActive to see when loading ends.
	 */
	public final void onEnter() {
		this.progress = 0;
		new Thread(this).start();
	}

	public void run() {
		try {
			// The root scene is shown again before loading begins.
			if (this.gameLoop.getRootScene() != null) {
				this.gameLoop.getRootScene().onShow();
			}
			load();
			// Set only after load returns, so a load that throws never marks the screen active.
			this.progress = 100;
			return;
		} catch (Exception e) {
			e.printStackTrace();
			// The error text includes the progress value reached when load threw.
			this.gameLoop.showError(new StringBuffer().append("进度为").append(this.progress).append("%发生异常").append(e.toString()).toString());
			return;
		}
	}
}
