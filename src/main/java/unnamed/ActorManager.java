package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * tracks hostiles, NPCs and the hero; every add also registers the actor with MapRenderer
 */
public final class ActorManager extends Overlay
		implements Saveable {

	public final void setCamera(ScreenList camera) {
		this.camera = camera;
	}

	/**
	 * DecorSprite is tested first, so an actor that is also a Unit goes only to hostiles;
	 * duplicates are not listed twice, but addSprite runs on every call
	 */
	public final void addActor(MapActor actor) {
		if (actor instanceof DecorSprite) {
			if (!this.hostiles.contains(actor)) {
				this.hostiles.addElement(actor);
			}
		} else {
			if (actor instanceof Unit) {
				if (!this.npcs.contains(actor)) {
					this.npcs.addElement(actor);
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
	 * removing the hero leaves the hero field set and opens the dialog instead
	 */
	public final void removeActor(MapActor actor) {
		MapRenderer.getInstance().removeSprite(actor);
		if (actor instanceof DecorSprite) {
			if (this.hostiles.contains(actor)) {
				this.hostiles.removeElement(actor);
			}
		} else {
			if (actor instanceof Unit) {
				if (this.npcs.contains(actor)) {
					this.npcs.removeElement(actor);
					SlotManager.getInstance().visitSlots((Unit) actor);
				}
			} else {
				if (actor instanceof Hero) {
					DialogController.getInstance().open();
				}
			}
		}
	}

	public final void rotateHero() {
		if (this.hero != null) {
			this.hero.setWalkAction(this.hero.getDirection());
		}
	}

	public final void setScene(Combatant scene) {
		this.scene = scene;
	}

	public final Vector getNpcs() {
		return this.npcs;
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
		DecorSprite hostile;
		int i;
		if (this.scene == null) {
			if (this.hero != null) {
				this.hero.updateBehavior();
			}
			i = 0;
			while (i < this.hostiles.size()) {
				hostile = (DecorSprite) this.hostiles.elementAt(i);
				hostile.updateBehavior();
				i++;
			}
			i = 0;
			while (i < this.npcs.size()) {
				Unit npc = (Unit) this.npcs.elementAt(i);
				npc.updateBehavior();
				i++;
			}
			if (this.camera != null) {
				this.camera.updateItems();
				if (this.camera.isRunning()) {
					// the field is cleared before finish() so that a camera installed by finish()
					// is not overwritten
					ScreenList finished = this.camera;
					this.camera = null;
					finished.refreshTarget();
				}
			}
		} else {
			// while a scene runs only it updates; the NPCs just clean up
			this.scene.updateBehavior();
			int j = 0;
			while (j < this.npcs.size()) {
				Unit npc = (Unit) this.npcs.elementAt(j);
				npc.removeDone();
				j++;
			}
		}
	}

	public final void resetNpcs() {
		if (this.scene == null) {
			int i = 0;
			while (i < this.npcs.size()) {
				Unit npc = (Unit) this.npcs.elementAt(i);
				npc.trigger();
				i++;
			}
		}
	}

	/**
	 * matches a hostile in the same row up to one column away, e.g. a hostile at (5,3) matches x 4
	 * to 6 with y 3
	 */
	public final DecorSprite findHostileAt(int tileX, int tileY) {
		int i = 0;
		while (i < this.hostiles.size()) {
			DecorSprite hostile = (DecorSprite) this.hostiles.elementAt(i);
			if (Math.abs(hostile.getTileX() - tileX) <= 1) {
				if (Math.abs(hostile.getTileY() - tileY) <= 0) {
					return hostile;
				}
			}
			i++;
		}
		return null;
	}

	/**
	 * returns true when some other actor occupies the cell; hostiles count as three columns wide,
	 * NPCs and the hero as one tile
	 */
	public final boolean isCellFree(MapActor actor, int tileX, int tileY) {
		int i = 0;
		while (i < this.hostiles.size()) {
			DecorSprite hostile = (DecorSprite) this.hostiles.elementAt(i);
			if (actor != hostile) {
				if (Math.abs(hostile.getTileX() - tileX) <= 1) {
					if (Math.abs(hostile.getTileY() - tileY) <= 0) {
						return true;
					}
				}
			}
			i++;
		}
		int j = 0;
		while (j < this.npcs.size()) {
			Unit npc = (Unit) this.npcs.elementAt(j);
			if (actor != npc) {
				if (npc.getTileX() == tileX) {
					if (npc.getTileY() == tileY) {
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

	public static void release() {
		if (instance != null) {
			instance.hostiles.removeAllElements();
			instance.hostiles = null;
			instance.npcs.removeAllElements();
			instance.npcs = null;
			instance.hero = null;
			instance.camera = null;
			instance.scene = null;
			instance = null;
		}
	}

	/**
	 * does not remove sprites from MapRenderer; registerAll adds the remaining actors back
	 */
	public final void clearAll() {
		this.hostiles.removeAllElements();
		this.npcs.removeAllElements();
	}

	public final void registerAll() {
		MapRenderer renderer = MapRenderer.getInstance();

		int i;
		for (i = 0; i < this.hostiles.size(); ++i) {
			renderer.addSprite((Entity) this.hostiles.elementAt(i));
		}

		for (i = 0; i < this.npcs.size(); ++i) {
			renderer.addSprite((Entity) this.npcs.elementAt(i));
		}
		renderer.addSprite(this.hero);

	}

	public final void save(DataOutputStream stream) throws IOException {
		this.hero.save(stream);
	}

	public final void load(DataInputStream stream) throws IOException {
		// the header's actor is added first so the hero field is set before it loads; it must be a
		// Hero
		this.addActor((MapActor) Registry.getInstance().getHeader().getLevel());
		this.hero.load(stream);
		CameraController.getInstance().follow(this.hero, null);
	}

	private Vector hostiles = new Vector();
	private Vector npcs = new Vector();
	private Hero hero;
	private ScreenList camera;
	private Combatant scene;
	private static ActorManager instance;
}
