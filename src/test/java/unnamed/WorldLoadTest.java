package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Loads base.bin and the stage files the way a new game does, through GameScene.load.
 */
public class WorldLoadTest {
	static GameLoop loop;

	@BeforeClass
	public static void device() {
		org.microemu.app.Headless.main(new String[] { "--resizableDevice", "240", "320" });
		Canvas canvas = new Canvas() {
			protected void paint(Graphics g) {
			}
		};
		MIDlet midlet = new MIDlet() {
			protected void startApp() {
			}

			protected void pauseApp() {
			}

			protected void destroyApp(boolean unconditional) {
			}
		};
		loop = new GameLoop(midlet, canvas, 40, 240, 320);
		PlatformBridge.init(midlet, canvas);
		SpriteManager.getInstance().loadTable("/mid/resources/table.bin");
	}

	@Before
	@After
	public void fresh() {
		Registry.release();
	}

	@Test
	public void newGamePlacesTheHeroAndTheNpcsOfTheStartStage() throws Exception {
		new GameScene(loop).load();
		StageScript stage = GameDataStore.getInstance().getCurrentNode();
		assertEquals(Registry.getInstance().getStartIndex(), stage.getStageId());
		Hero hero = ActorManager.getInstance().getHero();
		assertNotNull(hero);
		Shape start = stage.getHeader().getShape();
		assertEquals(start.getX(), hero.getTileX());
		assertEquals(start.getY(), hero.getTileY());
		assertEquals(start.getType(), hero.getDirection());
		assertEquals(hero.getMaxHp(), hero.getHp());
		for (int i = 0; i < hero.getEquipment().length; ++i) {
			assertNotNull(hero.getEquipment()[i]);
		}
		// the NPC stands where the StageTile of its state puts it
		assertNotNull(ActorManager.getInstance().findNpcAt(9, 5));
		assertTrue(ActorManager.getInstance().getEnemies().isEmpty());
		// the exit east leads to the field
		hero.placeAt(18, 7, (byte) 3, null);
		TileObject exit = stage.findTrigger(hero);
		assertNotNull(exit);
		assertEquals(1, exit.getShape().getStageIndex());
		hero.placeAt(10, 7, (byte) 3, null);
		assertNull(stage.findTrigger(hero));
	}

	/** Walks the hero onto the exit at (x, y) and loads the stage it leads to, as the game does. */
	private static GameScene walkThrough(GameScene scene, Hero hero, int x, int y, int direction) throws Exception {
		GameDataStore store = GameDataStore.getInstance();
		hero.placeAt(x, y, (byte) direction, null);
		store.enterNode(hero);
		store.onEnter();
		assertTrue(store.hasPending());
		scene.onLeave();
		scene = new GameScene(loop);
		scene.load();
		return scene;
	}

	@Test
	public void walkingOntoAnExitLoadsTheOtherStageAndBack() throws Exception {
		GameScene scene = new GameScene(loop);
		scene.load();
		Hero hero = ActorManager.getInstance().getHero();
		GameDataStore store = GameDataStore.getInstance();
		scene = walkThrough(scene, hero, 18, 7, 3);
		assertEquals(1, store.getCurrentNode().getStageId());
		assertFalse(store.hasPending());
		assertEquals(2, hero.getTileX());
		assertEquals(8, hero.getTileY());
		assertEquals(2, ActorManager.getInstance().getEnemies().size());
		assertTrue(store.getCurrentNode().isFlagged());
		// and back west to the town
		walkThrough(scene, hero, 1, 7, 2);
		assertEquals(0, store.getCurrentNode().getStageId());
		assertEquals(17, hero.getTileX());
		assertTrue(ActorManager.getInstance().getEnemies().isEmpty());
	}

	@Test
	public void aBrokenPropDropsItsLootWhereItStood() throws Exception {
		GameScene scene = new GameScene(loop);
		scene.load();
		Hero hero = ActorManager.getInstance().getHero();
		GameDataStore store = GameDataStore.getInstance();
		scene = walkThrough(scene, hero, 18, 7, 3);
		// a blow (an effect animation, whose frames carry an attack box) on the field's crate
		int x = MapActor.tileToPixelX(8);
		int y = MapActor.tileToPixelY(12);
		store.notifyActors(new AnimationPlayer(360), x, y, (byte) 0);
		int gold = Backpack.getInstance().getMoney();
		hero.placeAt(8, 12, (byte) 1, null);
		TaskQueue.getInstance().update();
		assertEquals(gold + 30, Backpack.getInstance().getMoney());
		// the crate's closing animation ends and it leaves; a story page then rebuilds the scene
		for (int i = 0; i < 100; ++i) {
			store.getCurrentNode().leave();
		}
		scene.onLeave();
		new GameScene(loop).load();
		assertFalse(store.getCurrentNode().hitTestActors(x, y));
	}

	@Test
	public void townPortalItemWorksOnlyWhereTheStageAllowsIt() throws Exception {
		GameScene scene = new GameScene(loop);
		scene.load();
		Structure portal = null;
		for (int i = 0; portal == null; ++i) {
			if (Registry.getInstance().getBehavior(i) instanceof CityMessageTask) {
				portal = Registry.getInstance().getBehavior(i);
			}
		}
		// a new game starts with the scroll in the bag; the town does not allow it
		assertEquals(1, Backpack.getInstance().countItem(portal));
		GameDataStore store = GameDataStore.getInstance();
		assertFalse(portal.isWalkable());
		portal.registerSelf();
		store.onEnter();
		assertFalse(store.hasPending());
		assertEquals(1, Backpack.getInstance().countItem(portal));
		// in the field it takes the hero back to the town point
		Hero hero = ActorManager.getInstance().getHero();
		scene = walkThrough(scene, hero, 18, 7, 3);
		assertTrue(portal.isWalkable());
		portal.registerSelf();
		assertEquals(0, Backpack.getInstance().countItem(portal));
		store.onEnter();
		assertTrue(store.hasPending());
		scene.onLeave();
		new GameScene(loop).load();
		Shape town = store.getCurrentNode().getHeader().getShape();
		assertEquals(town.getStageIndex(), store.getCurrentNode().getStageId());
		assertEquals(town.getX(), hero.getTileX());
		assertEquals(town.getY(), hero.getTileY());
	}

	@Test
	public void theTownSavePointSavesOncePerVisit() throws Exception {
		SaveTest.emptyPhone();
		GameScene scene = new GameScene(loop);
		scene.load();
		// the new game's greeting closed with the right soft key
		MessageScreen caption = MessageScreen.getInstance();
		for (int i = 0; i < 20; ++i) {
			caption.onEnter();
		}
		caption.onKeyPressed(Keys.SOFT_RIGHT);
		Hero hero = ActorManager.getInstance().getHero();
		GameDataStore store = GameDataStore.getInstance();
		hero.placeAt(16, 8, (byte) 3, null);
		assertTrue(store.canEnter(hero));
		store.onEnter();
		assertTrue(SaveManager.getInstance().hasSavedGame());
		assertFalse(store.canEnter(hero));
		// a story page leaves and rebuilds the scene on the same stage: the point stays used
		scene.onLeave();
		scene = new GameScene(loop);
		scene.load();
		assertFalse(store.canEnter(hero));
		// out to the field and back: the town's entry script sets the save point again
		scene = walkThrough(scene, hero, 18, 7, 3);
		walkThrough(scene, hero, 1, 7, 2);
		hero.placeAt(16, 8, (byte) 2, null);
		assertTrue(store.canEnter(hero));
	}

	@Test
	public void theUnpaidFieldGateOffersOnceAndSendsTheHeroBack() throws Exception {
		GameScene scene = new GameScene(loop);
		scene.load();
		Hero hero = ActorManager.getInstance().getHero();
		GameDataStore store = GameDataStore.getInstance();
		walkThrough(scene, hero, 18, 7, 3);
		// on the gate the activation is offered; the billing stand-in answers unpaid
		hero.placeAt(27, 8, (byte) 3, null);
		assertTrue(store.canEnter(hero));
		store.onEnter();
		DialogScreen dialog = DialogScreen.getInstance();
		assertTrue(dialog.isActive());
		assertFalse(store.canEnter(hero));
		for (int i = 0; i < 50; ++i) {
			dialog.onEnter();
		}
		dialog.onKeyPressed(Keys.FIRE);
		for (int i = 0; i < 50 && dialog.isActive(); ++i) {
			dialog.onEnter();
		}
		ActorManager.getInstance().onEnter();
		assertFalse(GameState2.getInstance().isUnlocked());
		assertEquals(26, hero.getTileX());
		assertEquals(8, hero.getTileY());
		hero.placeAt(27, 8, (byte) 3, null);
		assertTrue(store.canEnter(hero));
	}
}
