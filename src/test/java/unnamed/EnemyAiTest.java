package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class EnemyAiTest {
    private static Hero hero;

    @BeforeClass
    public static void field() throws Exception {
        org.microemu.app.Headless.main(new String[] { "--resizableDevice", "240", "320" });
        Screen.width = 240;
        Screen.height = 320;
        SpriteManager.getInstance().loadTable("/mid/resources/table.bin");
        Registry.getInstance().loadData();
        hero = (Hero) Registry.getInstance().getHeader().getLevel();
        GameDataStore.getInstance().setCurrentNode(1);
        GameDataStore.getInstance().getCurrentNode().loadStage();
        GameDataStore.getInstance().getCurrentNode().loadMap();
        Registry.getInstance().getHeader().reset();
        SpriteManager.getInstance().loadResources("/mid/resources/", true);
    }

    /** A wolf as the stage builds it: its AI (the data's node tree) joined to the unit. */
    private static Unit wolf() {
        Definition type = Registry.getInstance().getAnimation(0);
        Unit unit = Registry.getInstance().getLevelDef(type.getTypeId()).createActor(type);
        unit.placeAt(8, 8, (byte) 1, null);
        return unit;
    }

    /** Steps the AI and the behaviours once per frame; true once the unit strikes. */
    private static boolean strikesWithin(Unit unit, int frames) {
        for (int i = 0; i < frames; ++i) {
            unit.trigger();
            unit.updateBehavior();
            if (unit.getBehavior() instanceof TimedHit) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void wolfStrikesTheHeroInRange() {
        hero.placeAt(9, 8, (byte) 2, null);
        assertTrue(strikesWithin(wolf(), 3));
    }

    @Test
    public void wolfAwayFromTheHeroRoamsThenChecksAgain() {
        hero.placeAt(2, 2, (byte) 1, null);
        Unit unit = wolf();
        assertFalse(strikesWithin(unit, 40));
        // After roaming and resting the tree is back at its range check.
        hero.placeAt(unit.getTileX() + 1, unit.getTileY(), (byte) 2, null);
        assertTrue(strikesWithin(unit, 30));
    }
}
