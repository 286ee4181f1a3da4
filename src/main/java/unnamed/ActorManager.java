/*
 * Keeps the map's live actors in three groups (decor sprites, units and a single hero), mirrors
 * each add and remove into MapRenderer, and drives their per-frame behavior. onEnter updates every
 * actor unless a scene Combatant is set. In that case only the scene updates and the units just
 * run removeDone. A camera ScreenList, while set, is advanced each frame and dropped once it
 * reports running. PathMover asks isCellFree and findNpcAt about collisions and bumps, and release
 * discards the single instance so that the next getInstance builds an empty one.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * tracks npcSprites, enemies and the hero; every add also registers the actor with MapRenderer
 */
public final class ActorManager extends Overlay
		implements Saveable {

	/**
	 * A non-null camera makes isActive return true until onEnter hands the camera off and clears
	 * it.
	 */
	public final void setCamera(ScreenList camera) {
		this.camera = camera;
	}

	/**
	 * DecorSprite is tested first, so an actor that is also a Unit goes only to npcSprites;
	 * duplicates are not listed twice, but addSprite runs on every call
	 */
	public final void addActor(MapActor actor) {
		if (actor instanceof DecorSprite) {
			if (!this.npcSprites.contains(actor)) {
				this.npcSprites.addElement(actor);
			}
		} else {
			if (actor instanceof Unit) {
				if (!this.enemies.contains(actor)) {
					this.enemies.addElement(actor);
				}
			} else {
				if (actor instanceof Hero) {
					this.hero = (Hero) actor;
				}
			}
		}
		MapRenderer.getInstance().addSprite(actor);
	}

	/**
	 * Unlike addActor, the renderer is told first and list membership is checked afterward.
	 * Removing a listed Unit also runs SlotManager.visitSlots with it. Removing the Hero opens the
	 * dialog controller but leaves the hero field pointing at it.
	 */
	public final void removeActor(MapActor actor) {
		MapRenderer.getInstance().removeSprite(actor);
		if (actor instanceof DecorSprite) {
			if (this.npcSprites.contains(actor)) {
				this.npcSprites.removeElement(actor);
			}
		} else {
			if (actor instanceof Unit) {
				if (this.enemies.contains(actor)) {
					this.enemies.removeElement(actor);
					SlotManager.getInstance().visitSlots((Unit) actor);
				}
			} else {
				if (actor instanceof Hero) {
					DialogController.getInstance().open();
				}
			}
		}
	}

	/**
	 * Reapplies the walk action in the hero's current facing, and does nothing while no hero is
	 * set.
	 */
	public final void rotateHero() {
		if (this.hero != null) {
			this.hero.setWalkAction(this.hero.getDirection());
		}
	}

	public final void setScene(Combatant scene) {
		this.scene = scene;
	}

	public final Vector getEnemies() {
		return this.enemies;
	}

	public final Hero getHero() {
		return this.hero;
	}

	public final boolean isActive() {
		if (this.camera != null) {
			return true;
		}
		return false;
	}

	public final void onEnter() {
		DecorSprite npcSprite;
		int i;
		// The hero updates first, then every decor sprite, then every unit.
		if (this.scene == null) {
			if (this.hero != null) {
				this.hero.updateBehavior();
			}
			i = 0;
			// size() is read again on every pass, so an actor appended during an update is also
			// visited in this frame.
			while (i < this.npcSprites.size()) {
				npcSprite = (DecorSprite) this.npcSprites.elementAt(i);
				npcSprite.updateBehavior();
				i++;
			}
			i = 0;
			while (i < this.enemies.size()) {
				Unit enemy = (Unit) this.enemies.elementAt(i);
				enemy.updateBehavior();
				i++;
			}
			if (this.camera != null) {
				this.camera.updateItems();
				if (this.camera.isRunning()) {
					// The field is cleared before refreshTarget runs, so a camera that
					// refreshTarget sets again is kept rather than cleared afterward.
					ScreenList finished = this.camera;
					this.camera = null;
					finished.refreshTarget();
				}
			}
		} else {
			// while a scene runs only it updates; the enemies just clean up
			this.scene.updateBehavior();
			int j = 0;
			while (j < this.enemies.size()) {
				Unit enemy = (Unit) this.enemies.elementAt(j);
				enemy.removeDone();
				j++;
			}
		}
	}

	/**
	 * Does nothing while a scene is set, so units are not triggered during a scene.
	 */
	public final void triggerEnemies() {
		if (this.scene == null) {
			int i = 0;
			while (i < this.enemies.size()) {
				Unit enemy = (Unit) this.enemies.elementAt(i);
				enemy.trigger();
				i++;
			}
		}
	}

	/**
	 * matches an npcSprite in the same row up to one column away, e.g. an npcSprite at (5,3) matches x 4
	 * to 6 with y 3
	 */
	public final DecorSprite findNpcAt(int tileX, int tileY) {
		int i = 0;
		while (i < this.npcSprites.size()) {
			DecorSprite npcSprite = (DecorSprite) this.npcSprites.elementAt(i);
			if (Math.abs(npcSprite.getTileX() - tileX) <= 1) {
				// A limit of 0 on the row difference means the rows must be equal.
				if (Math.abs(npcSprite.getTileY() - tileY) <= 0) {
					return npcSprite;
				}
			}
			i++;
		}
		return null;
	}

	/**
	 * returns true when some other actor occupies the cell; npcSprites count as three columns wide,
	 * enemies and the hero as one tile
	 */
	public final boolean isCellFree(MapActor actor, int tileX, int tileY) {
		int i = 0;
		while (i < this.npcSprites.size()) {
			DecorSprite npcSprite = (DecorSprite) this.npcSprites.elementAt(i);
			if (actor != npcSprite) {
				if (Math.abs(npcSprite.getTileX() - tileX) <= 1) {
					if (Math.abs(npcSprite.getTileY() - tileY) <= 0) {
						return true;
					}
				}
			}
			i++;
		}
		int j = 0;
		while (j < this.enemies.size()) {
			Unit enemy = (Unit) this.enemies.elementAt(j);
			if (actor != enemy) {
				if (enemy.getTileX() == tileX) {
					if (enemy.getTileY() == tileY) {
						return true;
					}
				}
			}
			j++;
		}
		if (this.hero != null) {
			if (this.hero != actor) {
				if (this.hero.getTileX() == tileX) {
					if (this.hero.getTileY() == tileY) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static ActorManager getInstance() {
		if (instance == null) {
			instance = new ActorManager();
		}
		return instance;
	}

	/**
	 * After this, any later use of the old instance fails, because both lists are null.
	 */
	public static void release() {
		if (instance != null) {
			instance.npcSprites.removeAllElements();
			instance.npcSprites = null;
			instance.enemies.removeAllElements();
			instance.enemies = null;
			instance.hero = null;
			instance.camera = null;
			instance.scene = null;
			instance = null;
		}
	}

	/**
	 * Empties both lists but keeps the hero, camera and scene, and does not touch the renderer.
	 */
	public final void clearAll() {
		this.npcSprites.removeAllElements();
		this.enemies.removeAllElements();
	}

	/**
	 * Re-adds every listed actor and then the hero field, as it stands, to the renderer, without
	 * changing any list.
	 */
	public final void registerAll() {
		MapRenderer renderer = MapRenderer.getInstance();

		int i;
		for (i = 0; i < this.npcSprites.size(); ++i) {
			renderer.addSprite((Entity) this.npcSprites.elementAt(i));
		}

		for (i = 0; i < this.enemies.size(); ++i) {
			renderer.addSprite((Entity) this.enemies.elementAt(i));
		}
		renderer.addSprite(this.hero);

	}

	/**
	 * Only the hero's state is written, so a hero must be set before saving.
	 */
	public final void save(DataOutputStream stream) throws IOException {
		this.hero.save(stream);
	}

	public final void load(DataInputStream stream) throws IOException {
		// The header's hero passes through addActor, which both sets the hero field and registers
		// it with the renderer before its saved state is read.
		this.addActor(Registry.getInstance().getHeader().getHero());
		this.hero.load(stream);
		// Runs after load so that the camera follows the hero at its restored position.
		CameraController.getInstance().follow(this.hero, null);
	}

	private Vector npcSprites = new Vector();
	private Vector enemies = new Vector();
	private Hero hero;
	private ScreenList camera;
	private Combatant scene;
	private static ActorManager instance;
}
