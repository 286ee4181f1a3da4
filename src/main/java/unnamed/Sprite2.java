package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One animation of a cutscene overlay (EntryLayer), played a number of times at a map tile.
 * Record: s12 animation id, s12 tile x, s12 tile y, byte plays.
 */
public final class Sprite2 extends Behavior {
	private int animId;
	private int tileX;
	private int tileY;
	private int plays;
	private int played;
	private AnimationPlayer player;

	public Sprite2(BitReader reader) {
		this.animId = reader.readSigned12();
		this.tileX = reader.readSigned12();
		this.tileY = reader.readSigned12();
		this.plays = reader.readByte();
	}

	/**
	 * Requests the animation for the next resource load.
	 */
	public final void reset() {
		SpriteManager.getInstance().requestAnimFrame(this.animId, null);
	}

	public final void start() {
		if (this.player == null) {
			this.player = new AnimationPlayer(this.animId);
		}
		this.player.reset();
		this.played = 1;
	}

	/**
	 * Each time the animation ends it replays until it has played plays times.
	 */
	public final void update() {
		if (this.player.advance() && this.played < this.plays) {
			this.player.reset();
			++this.played;
		}
	}

	/**
	 * Finished on the last tick of the last play.
	 */
	public final boolean isFinished() {
		return this.played >= this.plays && this.player.isLastFrame();
	}

	/**
	 * Skips to the last tick of the last play.
	 */
	public final void finish() {
		this.played = this.plays;
		while (!this.player.advance()) {
		}
	}

	public final void paint(Graphics g, int cameraX, int cameraY) {
		this.player.draw(g, MapActor.tileToPixelX(this.tileX) - cameraX, MapActor.tileToPixelY(this.tileY) - cameraY, (byte) 0);
	}
}
