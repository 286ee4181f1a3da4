/*
 * Keeps one stage's parsed script objects and its per-stage state values across visits and saves.
 * loadStage parses the stage file; loadMap reads the map named by mapId, and enter and leave run
 * as the stage becomes active or inactive. loadMap, enter and leave use arrays that only loadStage
 * fills, so loadStage must run first. State values live in one of three stores, checked in this
 * order: the live states array, the saved ints, or the pending index/value pairs. save, load,
 * setState and getState all follow that order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public final class StageScript {

	/**
	 * Index into tileLayers, ticked on the first entry.
	 */
	private int currentIndex;
	/**
	 * Index into actors, used by loadMap, enter and leave.
	 */
	private int startIndex;
	/**
	 * Point2 index/value pairs held while neither states nor saved exists.
	 */
	private Vector pending;
	/**
	 * Set by the first enter and cleared by compact; while true, loadStage skips parsing and enter
	 * takes the re-entry path.
	 */
	private boolean loaded;
	private int stageId;
	private String fileName;
	private String title;
	private LoadoutPair header;
	private boolean flagged;
	private int mapId;
	private MapData map;
	private ItemSequence[] actors;
	private TileObject[] triggers;
	private FrameSet[] tiles;
	private ActionGroup[] tileLayers;
	private AnimatedHitbox[] states;
	private AnimatedSprite[] props;
	/**
	 * State values kept while the parsed hitboxes are absent.
	 */
	private int[] saved;

	public StageScript(int stageId, String path) {
		this.pending = new Vector<>();
		this.loaded = false;
		this.stageId = stageId;
		this.fileName = path;
	}

	/**
	 * Format: currentIndex byte, startIndex byte, a boolean, a count byte, then values. The
	 * boolean is true for a plain value list (live frame indices or saved). It is false for
	 * index/value pairs. Each value takes one byte and load reads it back signed, so values
	 * round-trip only within -128..127.
	 */
	public final void save(DataOutputStream ow) throws IOException {
		ow.writeByte(this.currentIndex);
		ow.writeByte(this.startIndex);
		if (this.states != null) {
			ow.writeBoolean(true);
			ow.writeByte(this.states.length);
			for (int i = 0; i < this.states.length; ++i) {
				ow.writeByte(this.states[i].getFrameIndex());
			}
		} else if (this.saved != null) {
			ow.writeBoolean(true);
			ow.writeByte(this.saved.length);
			for (int i = 0; i < this.saved.length; ++i) {
				ow.writeByte(this.saved[i]);
			}
		} else {
			ow.writeBoolean(false);
			ow.writeByte(this.pending.size());
			for (int j = 0; j < this.pending.size(); ++j) {
				Point2 tmp = (Point2) this.pending.elementAt(j);
				ow.writeByte(tmp.index);
				ow.writeByte(tmp.value);
			}
		}
	}

	/**
	 * Must read exactly what save wrote. A true flag fills saved directly. A false flag appends
	 * pairs to pending without clearing entries already there.
	 */
	public final void load(DataInputStream ir) throws IOException {
		this.currentIndex = ir.readByte();
		this.startIndex = ir.readByte();
		boolean hasStates = ir.readBoolean();
		if (hasStates) {
			this.saved = new int[ir.readByte()];
			for (int i = 0; i < this.saved.length; ++i) {
				this.saved[i] = ir.readByte();
			}
		} else {
			int n = ir.readByte();
			for (int k = 0; k < n; ++k) {
				// Java evaluates arguments left to right, so the index byte is read before the
				// value byte.
				this.pending.addElement(new Point2(this, ir.readByte(), ir.readByte()));
			}
		}
	}

	public final int getStageId() {
		return this.stageId;
	}

	public final MapData getMap() {
		return this.map;
	}

	public final boolean isFlagged() {
		return this.flagged;
	}

	public final LoadoutPair getHeader() {
		return this.header;
	}

	public final String getFileName() {
		return this.fileName;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setCurrentIndex(int index) {
		this.currentIndex = index;
	}

	public final int getCurrentIndex() {
		return this.currentIndex;
	}

	public final void setStartIndex(int index) {
		this.startIndex = index;
	}

	public final int getStartIndex() {
		return this.startIndex;
	}

	/**
	 * Writes to the first store that exists. With no store yet, each call appends, so a repeated
	 * index leaves several pairs.
	 */
	public final void setState(int index, int stateVal) {
		if (this.states != null) {
			this.states[index].setFrameIndex(stateVal);
		} else if (this.saved != null) {
			this.saved[index] = stateVal;
		} else {
			this.pending.addElement(new Point2(this, index, stateVal));
		}
	}

	/**
	 * Returns 0 for an index with no value. In pending mode the loop doesn't stop at a match, so
	 * the last pair for an index wins.
	 */
	public final int getState(int index) {
		int result = 0;
		if (this.states != null) {
			result = this.states[index].getFrameIndex();
		} else if (this.saved != null) {
			result = this.saved[index];
		} else {
			for (int i = 0; i < this.pending.size(); ++i) {
				Point2 tmp = (Point2) this.pending.elementAt(i);
				if (index == tmp.index) {
					result = tmp.value;
				}
			}
		}
		return result;
	}

	public final ItemSequence[] getActors() {
		return this.actors;
	}

	/**
	 * Needs states to be parsed. It copies each frame index into saved before dropping the
	 * objects, so the next loadStage re-parses and restores them. Clearing loaded also makes the
	 * next enter take the first-entry path.
	 */
	public final void compact() {
		this.actors = null;
		this.triggers = null;
		this.tiles = null;
		this.tileLayers = null;
		this.saved = new int[this.states.length];
		for (int i = 0; i < this.saved.length; ++i) {
			this.saved[i] = this.states[i].getFrameIndex();
		}
		this.states = null;
		this.props = null;
		this.loaded = false;
	}

	/**
	 * Parsing and applying saved or pending state happen only while not loaded; a loaded stage
	 * keeps its live states.
	 */
	public final void loadStage() throws UnsupportedEncodingException {
		// Leaving a scene resets the map view, so its part of the file is read on every load.
		InputStream is = this.getClass().getResourceAsStream("/mid/script/stage_" + this.stageId + ".bin");
		BitReader r = new BitReader(is);
		// The map renderer's section is read first from the same reader, so the stage data starts
		// after it.
		MapRenderer.getInstance().load(r, SpriteManager.getInstance(), true);
		if (!this.loaded) {
			// A discarded value, read only so the following fields stay aligned.
			r.readSigned12();
			this.mapId = r.readSigned12();
			this.title = r.readString();
			this.flagged = r.readBoolean();
			r.readBoolean();
			this.header = new LoadoutPair(r);
			this.actors = new ItemSequence[r.readByte()];
			for (int i = 0; i < this.actors.length; ++i) {
				this.actors[i] = new ItemSequence(r);
			}
			// A string is read and dropped between sections; removing any of these reads would
			// misalign every later field.
			r.readString();
			this.triggers = new TileObject[r.readByte()];
			for (int j = 0; j < this.triggers.length; ++j) {
				this.triggers[j] = new TileObject(r);
			}
			r.readString();
			this.tiles = new FrameSet[r.readByte()];
			for (int k = 0; k < this.tiles.length; ++k) {
				this.tiles[k] = new FrameSet(r);
			}
			r.readString();
			this.tileLayers = new ActionGroup[r.readByte()];
			for (int l = 0; l < this.tileLayers.length; ++l) {
				this.tileLayers[l] = new ActionGroup(r);
			}
			r.readString();
			this.states = new AnimatedHitbox[r.readByte()];
			for (int s = 0; s < this.states.length; ++s) {
				this.states[s] = new AnimatedHitbox(r);
			}
			r.readString();
			this.props = new AnimatedSprite[r.readByte()];
			for (int g = 0; g < this.props.length; ++g) {
				this.props[g] = new AnimatedSprite(this, r);
			}
			r.readString();
		}
		r.close();
		// The reader is closed on both paths; a loaded stage stops here with its live states
		// untouched.
		if (this.loaded) {
			return;
		}
		// Restores values kept by compact or by load; the loop runs over states.length.
		if (this.saved != null) {
			for (int i = 0; i < this.states.length; ++i) {
				this.states[i].setFrameIndex(this.saved[i]);
			}
		} else {
			// states now exists, so setState applies each pending pair to the live hitboxes; this
			// zero-filled saved array is never read by save or getState while states is non-null.
			this.saved = new int[this.states.length];
			for (int i = 0; i < this.pending.size(); ++i) {
				Point2 tmp = (Point2) this.pending.elementAt(i);
				this.setState(tmp.index, tmp.value);
			}
			// Clearing pending keeps old pairs from being replayed.
			this.pending.removeAllElements();
		}
	}

	/**
	 * Uses mapId and the arrays from loadStage. The order is: starting actor, trigger layouts,
	 * animation requests, every tile frame, each state's current frame, each layer, then props
	 * that are still present.
	 */
	public final void loadMap() throws UnsupportedEncodingException {
		BitReader r;
		InputStream is = this.getClass().getResourceAsStream("/mid/script/map_" + this.mapId + ".bin");
		r = new BitReader(is);
		this.map = new MapData(r);
		r.close();
		// The empty case is guarded; with actors present, startIndex must be in range.
		if (this.actors.length > 0) {
			this.actors[this.startIndex].updateAll();
		}
		for (int j = 0; j < this.triggers.length; ++j) {
			this.triggers[j].updateLayout();
		}
		for (int j = 0; j < this.tiles.length; ++j) {
			// Preloads a tile actor's animations only when its current state has a tile.
			ResearchNode ref = Registry.getInstance().getNpc(this.tiles[j].getId());
			if (this.tiles[j].findFrame(ref.getLevel()) != null) {
				ref.getData().requestAnimations();
			}
		}
		for (int j = 0; j < this.tiles.length; ++j) {
			for (int k = 0; k < this.tiles[j].getFrames().length; ++k) {
				this.tiles[j].getFrames()[k].start();
			}
		}
		for (int j = 0; j < this.states.length; ++j) {
			this.states[j].currentFrame().start();
		}
		for (int j = 0; j < this.tileLayers.length; ++j) {
			this.tileLayers[j].start();
		}
		// Null props are those cleared by removeActor.
		if (this.props.length > 0) {
			for (int j = 0; j < this.props.length; ++j) {
				if (this.props[j] != null) {
					this.props[j].update();
				}
			}
		}
	}

	/**
	 * The title message is added on every entry. The first entry activates the starting actor and
	 * places tile NPCs whose level has an animated tile. It then places every prop, ticks the
	 * current layer and sets loaded. Later entries place only props still present and not on their
	 * last frame, then re-register actors.
	 */
	public final void enter() {
		StatusPanel.getInstance().addMessage(this.title);
		if (!this.loaded) {
			if (this.actors.length > 0) {
				this.actors[this.startIndex].activateCurrent();
			}
			for (int i = 0; i < this.tiles.length; ++i) {
				ResearchNode ref = Registry.getInstance().getNpc(this.tiles[i].getId());
				StageTile ai;
				// hasAnimation guarantees that x, y and layer were read from the file; otherwise
				// they are 0.
				if ((ai = this.tiles[i].findFrame(ref.getLevel())) != null && ai.hasAnimation()) {
					ref.getNode().placeAt(ai.getX(), ai.getY(), ai.getLayer(), null);
				}
			}
			for (int j = 0; j < this.props.length; ++j) {
				this.props[j].place();
			}
			if (this.tileLayers.length > 0) {
				this.tileLayers[this.currentIndex].tick();
			}
			this.loaded = true;
		} else {
			for (int j = 0; j < this.props.length; ++j) {
				if (this.props[j] != null && !this.props[j].isLastFrame()) {
					this.props[j].place();
				}
			}
			ActorManager.getInstance().registerAll();
		}
	}

	/**
	 * Advances the starting actor and every prop still present.
	 */
	public final void leave() {
		if (this.actors.length > 0) {
			this.actors[this.startIndex].advance();
		}
		for (int i = 0; i < this.props.length; ++i) {
			if (this.props[i] != null) {
				this.props[i].advance();
			}
		}
	}

	/**
	 * Returns the first trigger in array order that contains the hero, or null.
	 */
	public final TileObject findTrigger(Hero hero) {
		for (int i = 0; i < this.triggers.length; ++i) {
			if (this.triggers[i].contains(hero)) {
				return this.triggers[i];
			}
		}
		return null;
	}

	/**
	 * Returns the current frame group of the first hitbox the hero hits, or null.
	 */
	public final ActionGroup findState(Hero hero) {
		for (int i = 0; i < this.states.length; ++i) {
			if (this.states[i].hits(hero)) {
				return this.states[i].currentFrame();
			}
		}
		return null;
	}

	/**
	 * Returns null both when no group has the actor's id and when that group has no tile for state.
	 */
	public final StageTile findTile(DecorSprite actor, int state) {
		// Only the first group with a matching id is checked.
		for (int i = 0; i < this.tiles.length; ++i) {
			if (this.tiles[i].getId() == actor.getNpcIndex()) {
				return this.tiles[i].findFrame(state);
			}
		}
		return null;
	}

	/**
	 * Clears every slot holding el by identity, which is why other loops skip null props, then
	 * removes the sprite from the renderer.
	 */
	public final void removeActor(AnimatedSprite el) {
		for (int i = 0; i < this.props.length; ++i) {
			if (this.props[i] == el) {
				this.props[i] = null;
			}
		}
		MapRenderer.getInstance().removeSprite(el);
	}

	public final void notifyActors(AnimationPlayer af, int x, int y, byte dir) {
		// Skips removed props and props on their last frame; a prop whose current frame overlaps
		// af at x, y and dir starts its last frame.
		for (int i = 0; i < this.props.length; ++i) {
			if (this.props[i] != null && !this.props[i].isLastFrame()
					&& SpriteManager.getInstance().intersects(af, 2, x, y, dir, this.props[i].currentFrame(), 1,
							this.props[i].getX(), this.props[i].getY(), (byte) 0)) {
				this.props[i].startLastFrame();
			}
		}
	}

	/**
	 * True for the first non-null prop whose current frame contains the point; unlike
	 * notifyActors, props on their last frame still count.
	 */
	public final boolean hitTestActors(int x, int y) {
		SpriteManager r = SpriteManager.getInstance();
		for (int i = 0; i < this.props.length; ++i) {
			if (this.props[i] != null && r.containsPoint(this.props[i].currentFrame(), 4, this.props[i].getX(),
					this.props[i].getY(), (byte) 0, x, y)) {
				return true;
			}
		}
		return false;
	}
}
