/*
 * Holds the game's static definition tables, read in one pass from the base.bin resource, and
 * hands them out by index. loadData must run before any getter, save, load, runCurrentScript or
 * refreshAll, because each of them indexes arrays that it fills. It also sets shared static sprite
 * and animation fields on other classes. Missions are loaded per id on demand and evicted by
 * clearUnusedMissions. release drops the instance along with many other singletons.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public final class Registry
		implements Saveable {

	/**
	 * format is a short count, one byte per actor level, then a fixed string; load must read
	 * the same fields in the same order
	 */
	public final void save(DataOutputStream stream) throws IOException {
		// Each ResearchNode level is written as one byte, so only levels from -128 to 127 read
		// back unchanged.
		stream.writeShort(this.actors.length);
		for (int i = 0; i < this.actors.length; i++) {
			stream.writeByte(this.actors[i].getLevel());
		}
		// only a trailing marker; load reads it and throws it away
		stream.writeUTF("基础数据存档读取成功");
	}

	public final void load(DataInputStream stream) throws IOException {
		// The count comes from the stream, and actors must already hold at least that many entries
		// from loadData.
		short count = stream.readShort();
		int i = 0;
		while (i < count) {
			this.actors[i].setLevel(stream.readByte());
			i++;
		}
		stream.readUTF();
	}

	/**
	 * Sections come in a fixed order, each closed by a string that is read and discarded. Every
	 * read continues where the last one ended, so the code order must match the resource exactly.
	 */
	public final void loadData() throws UnsupportedEncodingException {
		InputStream resClass = this.getClass().getResourceAsStream("/mid/script/base.bin");
		BitReader reader = new BitReader(resClass);
		try {
			this.dialogs = new ScriptData[reader.readInt()];
			int i = 0;
			while (i < this.dialogs.length) {
				this.dialogs[i] = new ScriptData(reader);
				i++;
			}
			reader.readString();
			this.dropTable = new EffectSpawner[reader.readInt()];
			i = 0;
			while (i < this.dropTable.length) {
				this.dropTable[i] = new EffectSpawner(reader);
				i++;
			}
			this.levels = new Character[reader.readInt()];
			i = 0;
			while (i < this.levels.length) {
				this.levels[i] = new Character(reader);
				i++;
			}
			reader.readString();
			this.animations = new Definition[reader.readInt()];
			i = 0;
			while (i < this.animations.length) {
				this.animations[i] = new Definition(reader);
				i++;
			}
			reader.readString();
			this.header = new MapLoader(reader);
			reader.readString();
			this.actors = new ResearchNode[reader.readInt()];
			i = 0;
			while (i < this.actors.length) {
				this.actors[i] = new ResearchNode(i, reader);
				i++;
			}
			reader.readString();
			// Each readSigned12 here yields one id, from which a shared static sprite or animation
			// on another class is built or set.
			Combatant.hitSparkAnimId = reader.readSigned12();
			TileObject.animation = new AnimationPlayer(reader.readSigned12());
			RefreshableAction.refreshId = reader.readSigned12();
			Combatant.secondSparkAnimId = reader.readSigned12();
			Hero.levelUpAnim = new AnimationPlayer(reader.readSigned12());
			Hero.levelUpBanner = new AnimationPlayer(reader.readSigned12());
			Hero.spawnAnim = new AnimationPlayer(reader.readSigned12());
			Hero.overlayAnim = new AnimationPlayer(reader.readSigned12());
			MapActor.shadowSprite = new Sprite(reader.readSigned12());
			Treasure.spriteId = reader.readSigned12();
			CameraController.fadeImage = new Sprite(reader.readSigned12());
			i = 0;
			// One id is read per existing slot, so the length of StageTile.tileSets decides how
			// many values are consumed.
			while (i < StageTile.tileSets.length) {
				StageTile.tileSets[i] = new AnimationPlayer(reader.readSigned12());
				i++;
			}
			// The map count is a single byte, unlike the other section counts.
			this.maps = new IntPair[reader.readByte()];
			i = 0;
			while (i < this.maps.length) {
				this.maps[i] = new IntPair(reader);
				i++;
			}
			this.scheduler = new ScriptTable(reader);
			reader.readString();
			this.behaviors = new Structure[reader.readInt()];
			i = 0;
			while (i < this.behaviors.length) {
				BitReader source;
				// each entry starts with a type byte that selects its class
				byte type = (source = reader).readByte();
				Structure behavior;
				// An unknown type byte leaves a null entry, which getBehavior returns as it is.
				switch (type) {
					case 0: {
						behavior = new HealEffect(i, source);
						break;
					}
					case 1: {
						behavior = new TextItem(i, source);
						break;
					}
					case 2: {
						behavior = new CraftDescription(i, source);
						break;
					}
					case 3: {
						behavior = new ComposeTask(i, source);
						break;
					}
					case 4: {
						behavior = new EnergyItem(i, source);
						break;
					}
					case 5: {
						behavior = new AttributeEffect(i, source);
						break;
					}
					case 6: {
						behavior = new UnlockAction(i, source);
						break;
					}
					case 7: {
						behavior = new LocalizedText(i, source);
						break;
					}
					case 8: {
						behavior = new ExtendedTextItem(i, source);
						break;
					}
					case 9: {
						behavior = new CityMessageTask(i, source);
						break;
					}
					default: {
						behavior = null;
						break;
					}
				}
				this.behaviors[i] = behavior;
				i++;
			}
			reader.readString();
			this.paths = new Equipment[reader.readInt()];
			i = 0;
			while (i < this.paths.length) {
				this.paths[i] = new Equipment(i, reader);
				i++;
			}
			reader.readString();
			CraftPanel.getInstance().loadRecipes(reader);
			reader.readString();
			CraftScreen.getInstance().loadRecipes(reader);
			reader.readString();
			SlotManager.getInstance().load(reader);
			reader.readString();
			// Only empty slots are created here; getMission fills them on demand.
			this.missions = new Task[reader.readInt()];
			this.missionLoaded = new boolean[this.missions.length];
			reader.readString();
			GameDataStore.getInstance().loadStrings(reader);
			reader.readString();
			this.startIndex = reader.readSigned12();
			reader.readString();
			// Set only after every section was read without an exception; the reader is closed
			// either way.
			this.loaded = true;
		} finally {
			reader.close();
		}
	}

	/**
	 * Does nothing when no instance exists, so the other singletons below are reset only if the
	 * registry was created.
	 */
	public static void release() {
		if (instance != null) {
			instance.animations = null;
			instance.maps = null;
			instance.paths = null;
			instance.behaviors = null;
			instance.missions = null;
			instance.levels = null;
			instance.dialogs = null;
			instance.actors = null;
			instance.missionLoaded = null;
			instance = null;
			TileObject.animation = null;
			Hero.levelUpAnim = null;
			Hero.levelUpBanner = null;
			Hero.spawnAnim = null;
			Hero.overlayAnim = null;
			MapActor.shadowSprite = null;
			CameraController.fadeImage = null;
			Backpack.clear();
			ActorManager.release();
			CameraController.reset();
			SlotManager.reset();
			EffectLayer.releaseInstance();
			TaskQueue.destroy();
			ActiveTaskHolder.reset();
			EntryLayer.reset();
			ShopScreen3.releaseInstance();
			Inventory.destroy();
			CraftPanel.clearInstance();
			GridMenu.release();
			TaskList.reset();
			CraftScreen.clearInstance();
			ListenerRegistry.release();
			GameDataStore.resetInstance();
			ShopScreen2.reset();
			DialogScreen.release();
			ShopScreen4.reset();
			SaveManager.reset();
		}
	}

	public final void runCurrentScript() {
		// The scheduler's current index picks an actor, and that actor's level picks the entry.
		// For example, index 2 with actors[2] at level 5 runs entry 5.
		this.scheduler.getEntry(this.actors[this.scheduler.currentIndex()].getLevel()).run();
	}

	public final boolean isLoaded() {
		return this.loaded;
	}

	public final int getStartIndex() {
		return this.startIndex;
	}

	public final MapLoader getHeader() {
		return this.header;
	}

	public final EffectSpawner getDrop(int index) {
		return this.dropTable[index];
	}

	public final Definition getEnemyType(int index) {
		return this.animations[index];
	}

	public final Character getCharacterDef(int index) {
		return this.levels[index];
	}

	public final ScriptData getScriptData(int index) {
		return this.dialogs[index];
	}

	public final ResearchNode getNpc(int index) {
		return this.actors[index];
	}

	public final Equipment getEquipmentItem(int index) {
		return this.paths[index];
	}

	public final Structure getBehavior(int index) {
		return this.behaviors[index];
	}

	/**
	 * On an IOException the stack trace is printed and null is returned. The slot stays empty, so
	 * the next call tries again, and the id is marked used in every case.
	 */
	public final Task getMission(int id) {
		// cached first, then the task list, then the mission resource
		if (this.missions[id] == null) {
			if ((this.missions[id] = TaskList.getInstance().findById(id)) == null) {
				InputStream stream = this.getClass()
						.getResourceAsStream("/mid/script/mission_" + id + ".bin");
				BitReader reader = new BitReader(stream);
				try {
					this.missions[id] = new Task(id, reader);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					reader.close();
				}
			}
		}
		this.missionLoaded[id] = true;
		return this.missions[id];
	}

	public final IntPair getMap(int idx) {
		return maps[idx];
	}

	// drops missions not requested since the previous call
	public final void clearUnusedMissions() {
		// For example, a mission requested since the last call is kept and its flag reset, while
		// one not requested is dropped and reloaded on its next request.
		for (int i = 0; i < this.missionLoaded.length; i++) {
			if (!this.missionLoaded[i]) {
				this.missions[i] = null;
				continue;
			}
			this.missionLoaded[i] = false;
		}
	}

	/**
	 * Needs loadData first. It loads the shadow and fade sprites, releases the shared animations
	 * and tile sets, and resets the current script entry when there is one.
	 */
	public final void refreshAll() {
		Combatant.initResources();
		MapActor.shadowSprite.load();
		TileObject.animation.release();
		Hero.levelUpAnim.release();
		Hero.levelUpBanner.release();
		Hero.spawnAnim.release();
		Hero.overlayAnim.release();
		CameraController.fadeImage.load();
		int i = 0;
		while (i < StageTile.tileSets.length) {
			StageTile.tileSets[i].release();
			i++;
		}
		// Same lookup as runCurrentScript, but with a null check here.
		if (this.scheduler.getEntry(this.actors[this.scheduler.currentIndex()].getLevel()) != null) {
			this.scheduler.getEntry(this.actors[this.scheduler.currentIndex()].getLevel()).reset();
		}
	}

	private Registry() {
	}

	public static Registry getInstance() {
		if (instance == null) {
			instance = new Registry();
		}
		return instance;
	}

	private ScriptData[] dialogs;
	private EffectSpawner[] dropTable;
	private Character[] levels;
	private Definition[] animations;
	private ResearchNode[] actors;
	private Structure[] behaviors;
	private Equipment[] paths;
	private Task[] missions;
	private IntPair[] maps;
	private MapLoader header;
	private ScriptTable scheduler;
	private boolean[] missionLoaded;
	private static Registry instance;
	private int startIndex;
	private boolean loaded;
}
