package unnamed;

import java.util.Vector;

/**
 * The loot drops waiting on the map. GameScene ticks them every frame; a drop leaves the queue
 * once it is finished.
 */
public final class TaskQueue {
	private static TaskQueue instance;
	private Vector drops;

	private TaskQueue() {
		this.drops = new Vector();
	}

	public static TaskQueue getInstance() {
		if (instance == null) {
			instance = new TaskQueue();
		}
		return instance;
	}

	public static void destroy() {
		instance = null;
	}

	public final void add(Treasure drop) {
		this.drops.addElement(drop);
	}

	public final void clear() {
		this.drops.removeAllElements();
	}

	public final void update() {
		for (int i = this.drops.size() - 1; i >= 0; --i) {
			Treasure drop = (Treasure) this.drops.elementAt(i);
			drop.update();
			if (drop.isFinished()) {
				this.drops.removeElementAt(i);
			}
		}
	}
}
