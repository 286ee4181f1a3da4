/*
 * Plays one attack animation at a tile and applies its damage on the frames marked as hits. init
 * registers it with the Scheduler, and each isDone call advances the sprite and handles the
 * current frame. On a hit frame, a Hero attacker can damage every enemy, while any other attacker
 * can damage only the hero. Per-frame flags in blocked add effects: row 0 is passed to tryHit, row
 * 1 cancels a camera pan, and row 2 flashes the screen when the hero hits something.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SceneObject
		extends GameObject {
	public SceneObject(AnimationPlayer sprite, int baseDamage, int damageBonus, boolean[][] blocked) {
		this.sprite = sprite;
		this.baseDamage = baseDamage;
		this.damageBonus = damageBonus;
		this.blocked = blocked;
	}

	/**
	 * x and y are tile coordinates, converted here to pixels.
	 */
	public final void init(Combatant attacker, ActionSequence spawner, Scorer damageScorer, int x, int y) {
		this.attacker = attacker;
		this.spawner = spawner;
		this.damageScorer = damageScorer;
		this.setX(MapActor.tileToPixelX(x));
		this.setY(MapActor.tileToPixelY(y));
		Scheduler.getInstance().addListener(this);
	}

	/**
	 * damage is the attacker's power plus the scorer's value for baseDamage and damageBonus
	 */
	private int computeDamage() {
		return this.attacker.getPower() + this.damageScorer.score(this.baseDamage, this.damageBonus);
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

	public final boolean isDone() {
		// The object is done only once advance returns true; every other call handles the current
		// frame and returns false.
		if (!this.sprite.advance()) {
			if (this.sprite.isFirstTick()) {
				if (this.blocked[1][this.sprite.getFrameIndex()]) {
					CameraController.getInstance().cancelPan(null);
				}
			}
			// marks once which frames the attack lands on
			if (this.reached == null) {
				this.reached = new boolean[this.sprite.getFrameCount()];
				SpriteManager spriteManager = SpriteManager.getInstance();
				int frame = 0;
				while (frame < this.reached.length) {
					// A frame counts as a hit frame when SpriteManager.isBlocked reports it with
					// argument 2, and hitCount totals those frames.
					this.reached[frame] = spriteManager.isBlocked(this.sprite, frame, 2);
					if (this.reached[frame]) {
						++this.hitCount;
					}
					++frame;
				}
			}
			if (this.reached[this.sprite.getFrameIndex()]) {
				CardTemplate card;
				if (this.attacker instanceof Hero) {
					boolean hitAny = false;
					Vector npcs = ActorManager.getInstance().getEnemies();
					int i = 0;
					while (i < npcs.size()) {
						Combatant npc = (Combatant) npcs.elementAt(i);
						// The hero's damage is split across hit frames. For example, 30 over 3 hit
						// frames deals 10 per frame to each enemy hit, and with no hit frames this
						// line is never reached.
						boolean hit = this.tryHit(npc, this.sprite, (byte) 0, this.computeDamage() / this.hitCount,
								this.blocked[0][this.sprite.getFrameIndex()], false, 0);
						if (hit) {
							hitAny = true;
							if (this.damageScorer instanceof CardTemplate) {
								card = (CardTemplate) this.damageScorer;
								if (card.getSkill().isPersistent()) {
									MapRenderer.getInstance().setFlashWhite();
								}
							}
						}
						++i;
					}
					// Actors are notified on every hit frame, whether or not an enemy was hit.
					GameDataStore.getInstance().notifyActors(this.sprite, this.x, this.y, (byte) 0);
					if (hitAny) {
						// Experience is granted at most once per hit frame, however many enemies
						// were hit.
						if (this.spawner != null) {
							((Hero) this.attacker).tryGainExp(this.spawner.getExpGain());
						}
						if (this.sprite.isFirstTick()) {
							if (this.blocked[2][this.sprite.getFrameIndex()]) {
								CameraController.getInstance().flashScreen();
							}
						}
					}
				} else {
					boolean hit;
					// any other attacker hits only the hero, with the whole amount on every hit frame
					hit = this.tryHit(ActorManager.getInstance().getHero(), this.sprite, (byte) 0,
							this.computeDamage(), this.blocked[0][this.sprite.getFrameIndex()], false, 0);
					if (hit) {
						if (this.damageScorer instanceof CardTemplate) {
							card = (CardTemplate) this.damageScorer;
							if (card.getSkill().isPersistent()) {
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

	private Combatant attacker;
	private ActionSequence spawner;
	private Scorer damageScorer;
	private AnimationPlayer sprite;
	private int baseDamage;
	private int damageBonus;
	private boolean[][] blocked;
	private boolean[] reached;
	private int hitCount;
}
