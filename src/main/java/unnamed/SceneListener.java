package unnamed;

/**
 * Watched by GameDataStore each frame: update runs, and finish runs once when isDone turns true.
 */
public interface SceneListener {
	public abstract void update();

	public abstract boolean isDone();

	public abstract void finish();
}
