/*
 * Holds an animation id, a position and a cell grid read from a stream. requestFrame asks
 * SpriteManager for the animation's frames. createObject builds a new SceneObject with its own
 * AnimationPlayer on each call.
 */
package unnamed;

public final class SpawnDefinition {
	private int animationId;
	private int x;
	private int y;
	private BoolGrid cells;

	public SpawnDefinition(BitReader reader) {
		this.animationId = reader.readSigned12();
		this.x = reader.readSigned12();
		this.y = reader.readSigned12();
		this.cells = new BoolGrid(reader);
	}

	public final void requestFrame() {
		SpriteManager.getInstance().requestAnimFrame(this.animationId, null);
	}

	public final SceneObject createObject() {
		return new SceneObject(new AnimationPlayer(this.animationId), this.x, this.y, this.cells.getCells());
	}
}
