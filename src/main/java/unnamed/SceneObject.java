package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * attack animation that deals damage on the frames the sprite manager flags
 */
public final class SceneObject
		extends GameObject {
	public SceneObject(AnimationPlayer sprite, int tileX, int tileY, boolean[][] blocked) {
		this.sprite = sprite;
		this.tileX = tileX;
		this.tileY = tileY;
		this.blocked = blocked;
	}

	public final void init(Combatant scene, ActionSequence spawner, Scorer pathFinder, int x, int y) {
		this.scene = scene;
		this.spawner = spawner;
		this.pathFinder = pathFinder;
		this.setX(MapActor.tileToPixelX(x));
		this.setY(MapActor.tileToPixelY(y));
		Scheduler.getInstance().addListener(this);
	}

	/**
	 * damage is the scene's power plus the scorer's value at this object's tile
	 */
	private int computeDistance() {
		return this.scene.getPower() + this.pathFinder.score(this.tileX, this.tileY);
	}

	public final int getWidth() {
		return this.sprite.getWidth((byte) 0);
	}

	public final int getHeight() {
		return this.sprite.getHeight((byte) 0);
	}

	public final int getBoundsLeft() {
		return this.sprite.getMinX((byte) 0);
	}

	public final int getBoundsTop() {
		return this.sprite.getMinY((byte) 0);
	}

	public final void draw(Graphics graphics, int x, int y) {
		this.sprite.draw(graphics, x, y, (byte) 0);
	}

	/**
	 * runs the hit checks on every tick where advance() returns false and reports finished once it
	 * returns true
	 */
	public final boolean isDone() {
		if (!this.sprite.advance()) {
			if (this.sprite.isFirstTick()) {
				// blocked rows are indexed by frame: row 0 goes to attack, row 1 cancels the
				// camera pan and row 2 flashes the screen
				if (this.blocked[1][this.sprite.getFrameIndex()]) {
					CameraController camera = CameraController.getInstance();
					camera.cancelPan((EventAction) null);
				}
			}
			// marks once which frames the attack lands on
			if (this.reached == null) {
				this.reached = new boolean[this.sprite.getFrameCount()];
				SpriteManager spriteManager = SpriteManager.getInstance();
				int frame = 0;
				while (frame < this.reached.length) {
					this.reached[frame] = spriteManager.isBlocked(this.sprite, frame, 2);
					if (this.reached[frame]) {
						// a frame that is never flagged leaves hitCount at 0, but then no frame
						// passes the check below, so the division never runs
						++this.hitCount;
					}
					++frame;
				}
			}
			if (this.reached[this.sprite.getFrameIndex()]) {
				CardTemplate card;
				if (this.scene instanceof Hero) {
					boolean hitAny = false;
					Vector npcs = ActorManager.getInstance().getNpcs();
					int i = 0;
					while (i < npcs.size()) {
						Combatant npc = (Combatant) npcs.elementAt(i);
						// the hero's damage is split evenly over the hit frames, e.g. 90 over 3
						// frames gives 30 per frame to every NPC
						boolean hit = this.tryHit(npc, this.sprite, (byte) 0, this.computeDistance() / this.hitCount,
								this.blocked[0][this.sprite.getFrameIndex()], false, 0);
						if (hit) {
							hitAny = true;
							if (this.pathFinder instanceof CardTemplate) {
								card = (CardTemplate) this.pathFinder;
								if (card.getCharacter().isPersistent()) {
									MapRenderer.getInstance().setFlashWhite();
								}
							}
						}
						++i;
					}
					GameDataStore store = GameDataStore.getInstance();
					store.notifyActors(this.sprite, this.x, this.y, (byte) 0);
					if (hitAny) {
						if (this.spawner != null) {
							Hero hero = (Hero) this.scene;
							hero.tryGainExp(this.spawner.getExpGain());
						}
						if (this.sprite.isFirstTick()) {
							if (this.blocked[2][this.sprite.getFrameIndex()]) {
								CameraController camera = CameraController.getInstance();
								camera.flashScreen();
							}
						}
					}
				} else {
					boolean hit;
					// any other scene hits only the hero, with the whole amount on every hit frame
					hit = this.tryHit(ActorManager.getInstance().getHero(), this.sprite, (byte) 0,
							this.computeDistance(), this.blocked[0][this.sprite.getFrameIndex()], false, 0);
					if (hit) {
						if (this.pathFinder instanceof CardTemplate) {
							card = (CardTemplate) this.pathFinder;
							if (card.getCharacter().isPersistent()) {
								MapRenderer.getInstance().setFlashWhite();
							}
						}
					}
				}
			}
			return false;
		}
		return true;
	}

	private Combatant scene;
	private ActionSequence spawner;
	private Scorer pathFinder;
	private AnimationPlayer sprite;
	private int tileX;
	private int tileY;
	private boolean[][] blocked;
	private boolean[] reached;
	private int hitCount;
}
