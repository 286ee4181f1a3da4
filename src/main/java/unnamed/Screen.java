package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Graphics;

public abstract class Screen implements Runnable {
	private int progress;
	protected GameLoop gameLoop;
	public static int lastX;
	public static int lastY;

	public Screen(GameLoop gameLoop) {
		this.gameLoop = gameLoop;
	}

	public abstract void load() throws UnsupportedEncodingException;

	public abstract void init();

	public abstract void onKeyPressed(int keyCode);

	public abstract void onKeyReleased(int keyCode);

	public void onEnter() {
	}

	public void onExit() {
	}

	public void onPointer(int pointerType, int value) {
	}

	public abstract void paint(Graphics g);

	public abstract void update();

	public final boolean isDone() {
		// True only at exactly 100, which run sets after load returns. load may report partial
		// progress through setProgress.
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
	 * Resets progress and loads on a new thread; poll isDone to see when loading ends.
	 */
	public final void start() {
		this.progress = 0;
		new Thread(this).start();
	}

	public void run() {
		try {
			// The current root scene is stopped before loading begins.
			if (this.gameLoop.getRootScene() != null) {
				this.gameLoop.getRootScene().stop();
			}
			load();
			this.progress = 100;
			return;
		} catch (Exception e) {
			// On failure progress is not set to 100, and the error text includes the progress
			// reached.
			e.printStackTrace();
			this.gameLoop.showError(new StringBuffer().append("进度为").append(this.progress).append("%发生异常").append(e.toString()).toString());
			return;
		}
	}
}
