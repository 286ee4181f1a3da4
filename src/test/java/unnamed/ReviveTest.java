package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The revive dialog the hero's removal opens, in a world loaded as a new game loads it.
 */
public class ReviveTest {
    private static GameLoop loop;
    private Hero hero;

    @BeforeClass
    public static void device() {
        // The device, the loop and the billing stand-in (which answers unpaid), as a new game has them.
        WorldLoadTest.device();
        loop = WorldLoadTest.loop;
    }

    @Before
    public void world() throws Exception {
        Registry.release();
        new GameScene(loop).load();
        hero = ActorManager.getInstance().getHero();
        hero.placeAt(6, 10, (byte) 1, null);
        while (GameState2.getInstance().getCoins() > 0) {
            GameState2.getInstance().spendCoin();
        }
    }

    // A deadly blow; the death behaviour ends in the hero's removal, which opens the dialog; the
    // key answers it.
    private void dieAndAnswer(int key) {
        hero.attack(false, hero.getHp(), hero.getX(), hero.getY(), (byte) 0, false, false, 0);
        DialogController dialog = DialogController.getInstance();
        for (int i = 0; i < 200 && !dialog.isActive(); ++i) {
            ActorManager.getInstance().onEnter();
        }
        assertTrue(dialog.isActive());
        // The box opens over some updates before it takes the key.
        for (int i = 0; i < 20; ++i) {
            dialog.update();
        }
        dialog.handleKey(key);
        for (int i = 0; i < 50 && dialog.isActive(); ++i) {
            dialog.update();
        }
        assertFalse(dialog.isActive());
    }

    @Test
    public void aReviveCoinRevivesTheHeroOnTheSpot() {
        GameState2.getInstance().addCoins();
        dieAndAnswer(Keys.CONFIRM);
        assertEquals(4, GameState2.getInstance().getCoins());
        assertEquals(hero.getMaxHp(), hero.getHp());
        assertEquals(8, hero.getRage());
        assertEquals(6, hero.getTileX());
        assertEquals(10, hero.getTileY());
        assertSame(hero, ActorManager.getInstance().getHero());
        GameDataStore.getInstance().onEnter();
        assertFalse(GameDataStore.getInstance().hasPending());
    }

    @Test
    public void withoutCoinsTheUnpaidPurchaseRestartsTheStage() {
        int stage = GameDataStore.getInstance().getCurrentNode().getStageId();
        dieAndAnswer(Keys.CONFIRM);
        assertEquals(0, GameState2.getInstance().getCoins());
        assertEquals(1, hero.getHp());
        assertEquals(0, hero.getRage());
        GameDataStore.getInstance().onEnter();
        assertTrue(GameDataStore.getInstance().hasPending());
        GameDataStore.getInstance().commitPending();
        assertEquals(stage, GameDataStore.getInstance().getCurrentNode().getStageId());
    }

    @Test
    public void refusingTheRevivalAlsoRestartsTheStage() {
        GameState2.getInstance().addCoins();
        dieAndAnswer(Keys.CANCEL);
        assertEquals(5, GameState2.getInstance().getCoins());
        assertEquals(1, hero.getHp());
        GameDataStore.getInstance().onEnter();
        assertTrue(GameDataStore.getInstance().hasPending());
    }
}
