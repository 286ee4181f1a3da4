package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Saves and loads the game through SaveManager in MicroEmulator's memory record store, the way the
 * title menu's New game and Continue and the in-game menu's Save run it.
 */
public class SaveTest {

    @BeforeClass
    public static void device() {
        if (!(MIDletBridge.getMicroEmulator() instanceof Common)) {
            org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--resizableDevice", "240", "320" });
        }
        SpriteManager.getInstance().loadTable("/mid/resources/table.bin");
        // The size GameLoop gives the screens at 240x320.
        Screen.width = 240;
        Screen.height = 320;
    }

    private static void setStatic(Class owner, String name, Object value) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** An empty phone: a fresh memory store and nothing of the game left in memory. */
    @Before
    public void freshPhone() throws Exception {
        emptyPhone();
    }

    static void emptyPhone() throws Exception {
        ((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(new MemoryRecordStoreManager());
        restart();
    }

    /** What a restart of the MIDlet drops: every singleton and the record ids SaveManager found. */
    static void restart() throws Exception {
        Registry.release();
        setStatic(MapRenderer.class, "instance", null);
        SaveManager.reset();
        setStatic(SaveManager.class, "primaryRecordId", Integer.valueOf(-1));
        setStatic(SaveManager.class, "backupRecordId", Integer.valueOf(-1));
        setStatic(GameState2.class, "instance", null);
    }

    /** The title menu's start of a game: New game, or Continue after clearReady. */
    static void startGame() throws Exception {
        SaveManager.getInstance().loadBackup();
        new GameScene(null).load();
    }

    @Test
    public void continueRestoresWhatTheMenuSaved() throws Exception {
        startGame();
        Registry reg = Registry.getInstance();
        Hero hero = ActorManager.getInstance().getHero();
        hero.placeAt(7, 9, (byte) 2, null);
        Backpack.getInstance().setMoney(123);
        int potions = Backpack.getInstance().countItem(reg.getBehavior(0)) + 3;
        Backpack.getInstance().addItem(reg.getBehavior(0), 3);
        Inventory.getInstance().addItem(reg.getEquipmentItem(0), 1);
        CraftScreen.getInstance().getRecipe(0).markDone();
        reg.getMission(0).start();
        reg.getMission(0).complete();
        reg.getNpc(1).setLevel(1);
        SaveManager.getInstance().savePrimary();

        // A restart of the phone, then Continue: no map is loaded when the save is read.
        restart();
        SaveManager.getInstance().clearReady();
        startGame();

        reg = Registry.getInstance();
        hero = ActorManager.getInstance().getHero();
        assertEquals(7, hero.getTileX());
        assertEquals(9, hero.getTileY());
        assertEquals(123, Backpack.getInstance().getMoney());
        assertEquals(potions, Backpack.getInstance().countItem(reg.getBehavior(0)));
        assertEquals(1, Inventory.getInstance().getCount(reg.getEquipmentItem(0)));
        assertTrue(CraftScreen.getInstance().getRecipe(0).isDone());
        assertTrue(TaskList.getInstance().findById(0).isCompleted());
        assertEquals(1, reg.getNpc(1).getLevel());
    }

    @Test
    public void couponsCoinsAndBagRowsSurviveARestartAndANewGame() throws Exception {
        startGame();
        GameState2.getInstance().addScore();
        GameState2.getInstance().addCoins();
        Backpack.getInstance().expand();

        restart();
        startGame();

        GameState2 state = GameState2.getInstance();
        assertEquals(100, state.getScore());
        assertEquals(5, state.getCoins());
        assertEquals(3, state.getLives());
        assertTrue(Backpack.getInstance().getSlotEnabled()[2][0]);
        assertFalse(Backpack.getInstance().getSlotEnabled()[3][0]);
    }

    @Test
    public void theAutoSaveNodeWritesTheSave() throws Exception {
        startGame();
        assertFalse(SaveManager.getInstance().hasSavedGame());
        // A script of one node, type 22, without a next node.
        new ActionGroup(new ActionGroupTest.Bits().s12(1).i8(22).target(-1).s12(0).reader()).tick();
        assertTrue(SaveManager.getInstance().hasSavedGame());
    }

    /** A record of the given type that claims saved data but ends right after the flag. */
    private static void shortRecord(int type) throws Exception {
        RecordStore rs = RecordStore.openRecordStore("ARPG1.2", true);
        rs.addRecord(new byte[] { (byte) type, 1 }, 0, 2);
        rs.closeRecordStore();
    }

    @Test
    public void aShortBackupRecordLeavesTheStoreClosed() throws Exception {
        shortRecord(0);
        SaveManager.getInstance().loadBackup();
        // a store left open cannot be deleted
        RecordStore.deleteRecordStore("ARPG1.2");
    }

    @Test
    public void aShortPrimaryRecordLeavesTheStoreClosed() throws Exception {
        shortRecord(1);
        SaveManager.getInstance().loadPrimary();
        RecordStore.deleteRecordStore("ARPG1.2");
    }

    @Test
    public void aSaveReportsWhetherItWasWritten() throws Exception {
        // before a game is loaded the handlers have nothing to write
        assertFalse(SaveManager.getInstance().savePrimary());
        RecordStore.deleteRecordStore("ARPG1.2");
        startGame();
        assertTrue(SaveManager.getInstance().savePrimary());
    }
}
