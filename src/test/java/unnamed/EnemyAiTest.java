/*
 * Tests enemy AI and skills on stage 1 of the real game data. Wolves are built from enemy type 0
 * as the stage builds them and stepped frame by frame through AI (trigger) and behaviour updates.
 * A strike is detected as a TimedHit behaviour. The hero and the loaded stage are static and
 * shared by all tests, and wolves are never removed, so tests place actors on their own tiles or
 * rows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class EnemyAiTest {
    /**
     * The hero defined by the loaded data, moved by each test with placeAt.
     */
    private static Hero hero;

    @BeforeClass
    public static void field() throws Exception {
        org.microemu.app.Headless.main(new String[] { "--resizableDevice", "240", "320" });
        Screen.width = 240;
        Screen.height = 320;
        SpriteManager.getInstance().loadTable("/mid/resources/table.bin");
        Registry.getInstance().loadData();
        hero = (Hero) Registry.getInstance().getHeader().getHero();
        // Node 1 is made current, its stage and then its map are loaded, and the header is reset;
        // only then are resources loaded, once the stage's needs are known.
        GameDataStore.getInstance().setCurrentNode(1);
        GameDataStore.getInstance().getCurrentNode().loadStage();
        GameDataStore.getInstance().getCurrentNode().loadMap();
        Registry.getInstance().getHeader().reset();
        SpriteManager.getInstance().loadResources("/mid/resources/", true);
    }

    /** A wolf as the stage builds it: its AI (the data's node tree) joined to the unit. */
    private static Unit wolf() {
        Definition type = Registry.getInstance().getEnemyType(0);
        Unit unit = Registry.getInstance().getCharacterDef(type.getTypeId()).createActor(type);
        // Every wolf starts at tile 8, 8 facing direction 1.
        unit.placeAt(8, 8, (byte) 1, null);
        return unit;
    }

    /** Steps the AI and the behaviours once per frame; true once the unit strikes. */
    private static boolean strikesWithin(Unit unit, int frames) {
        for (int i = 0; i < frames; ++i) {
            // trigger runs one step of the AI tree and updateBehavior advances the current
            // behaviour; the loop reports the first frame that ends in a TimedHit.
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
        // The hero stands on the tile next to the wolf, so a strike is expected within 3 frames.
        hero.placeAt(9, 8, (byte) 2, null);
        assertTrue(strikesWithin(wolf(), 3));
    }

    @Test
    public void wolfChasesTheHeroAndStaysAfterItsStrike() {
        hero.placeAt(12, 8, (byte) 2, null);
        Unit unit = wolf();
        assertTrue(strikesWithin(unit, 60));
        // With the hero at 12, reaching tile 10 or further shows the wolf moved toward the hero
        // before it struck.
        assertTrue(unit.getTileX() >= 10);
        // Up to 40 more frames let the strike finish; the wolf must then still be listed among the
        // enemies.
        for (int i = 0; i < 40 && unit.getBehavior() instanceof TimedHit; ++i) {
            unit.trigger();
            unit.updateBehavior();
        }
        assertFalse(unit.getBehavior() instanceof TimedHit);
        assertTrue(ActorManager.getInstance().getEnemies().contains(unit));
    }

    @Test
    public void aFallingWolfTakesNoMoreBlows() {
        Unit unit = wolf();
        AnimationPlayer blow = new AnimationPlayer(360);
        // The blow's animation 360 is tested against the wolf's current slot at the wolf's own
        // position, so a live wolf must be hit.
        LinkedNode hit = SpriteManager.getInstance().findCollisionPoint(blow, 2, unit.getX(), unit.getY(), 0, unit.getBehavior().getCurrentSlot(), 1, unit.getX(), unit.getY(), 0);
        assertNotNull(hit);
        hit.detach();
        unit.die();
        // The same check finds no hit once the first hit is detached and the wolf dies.
        assertNull(SpriteManager.getInstance().findCollisionPoint(blow, 2, unit.getX(), unit.getY(), 0, unit.getBehavior().getCurrentSlot(), 1, unit.getX(), unit.getY(), 0));
    }

    /**
     * The hero, facing right on the given row, uses the skill of a combo key at a wolf that far to
     * the right. Each test uses its own row, clear of the wolves the other tests leave.
     */
    private static Unit skillAtWolf(int group, int tiles, int row) {
        hero.placeAt(8, row, (byte) 3, null);
        Unit unit = wolf();
        unit.placeAt(8 + tiles, row, (byte) 1, null);
        // The hero gets 8 rage before the combo group is activated.
        hero.addRage(8);
        hero.activate(group);
        for (int i = 0; i < 30; ++i) {
            hero.updateBehavior();
            unit.updateBehavior();
            // Each frame also clears completed scheduler tasks and finished listeners.
            Scheduler.getInstance().removeCompleted();
            ListenerRegistry.getInstance().removeFinished();
        }
        return unit;
    }

    @Test
    public void heroWaveOnKey3SpreadsAndHitsAWolfThreeTilesAway() {
        // Combo group 2 (key 3) against a wolf 3 tiles away on row 3; any hp loss counts as a hit.
        Unit unit = skillAtWolf(2, 3, 3);
        assertTrue(unit.getHp() < unit.getMaxHp());
    }

    @Test
    public void heroFlyingSwordOnKey9HitsAWolfFiveTilesAway() {
        Unit unit = skillAtWolf(4, 5, 5);
        assertTrue(unit.getHp() < unit.getMaxHp());
    }

    @Test
    public void aCastStartsItsLastFrameEffectOnce() {
        final int[] starts = new int[1];
        // Counts how often the trigger's effect starts.
        DelayedTrigger trigger = new DelayedTrigger(new short[0], new AdjacentTileAction() {
            public void apply(Combatant actor, ActionSequence skill, Scorer scorer) {
                ++starts[0];
            }
        });
        // The hero's cast (animation 3), whose last frame lasts one tick.
        hero.placeAt(8, 7, (byte) 3, null);
        ActionSequence cast = new ActionSequence(null, new short[] { 3, 3 }, 0, new CardTemplate[] { trigger }, 0, new short[] { 360, 360 }, false, false);
        cast.attach(hero);
        hero.setNextBehavior(cast);
        for (int i = 0; i < 20; ++i) {
            hero.updateBehavior();
        }
        // After 20 frames the cast has ended, and its last-frame effect must have started exactly
        // once.
        assertFalse(hero.getBehavior() instanceof ActionSequence);
        assertEquals(1, starts[0]);
    }

    @Test
    public void aPathMoveWithNoPathStopsWhereTheLastMoveEnded() {
        hero.placeAt(14, 10, (byte) 1, null);
        Unit unit = wolf();
        unit.placeAt(8, 10, (byte) 1, null);
        // The direct move takes the wolf from tile 8 to tile 9, the end of the last move that
        // succeeds.
        unit.setSkillDirect((byte) 3, 1);
        for (int i = 0; i < 20; ++i) {
            unit.updateBehavior();
        }
        assertEquals(9, unit.getTileX());
        // The hero's own tile can't be entered, so no path is found.
        unit.setAttackTarget(14, 10, (byte) 2);
        for (int i = 0; i < 3; ++i) {
            unit.updateBehavior();
        }
        // With no path found, the wolf stays on tile 9 but turns to the given direction 2.
        assertEquals(2, unit.getDirection());
    }

    @Test
    public void aTimedRangeCheckHoldsForItsDelayAfterTheHeroLeaves() {
        Unit unit = wolf();
        // The last argument 2 holds a true result for two more checks after the hero leaves the
        // range.
        TargetCondition near = new TargetCondition(unit, 0, 0, 24, 24, 2);
        hero.placeAt(9, 8, (byte) 2, null);
        assertTrue(near.evaluate());
        hero.placeAt(1, 1, (byte) 1, null);
        assertTrue(near.evaluate());
        assertTrue(near.evaluate());
        // Two checks stay true after the hero moves to 1, 1, and the third is false.
        assertFalse(near.evaluate());
    }

    @Test
    public void aNewWeightListReplacesTheOldWeights() {
        final Unit unit = wolf();
        final int[] runs = new int[1];
        Callback only = new Callback(unit) {
            public void execute() {
                ++runs[0];
            }
        };
        WeightedRandomAction pick = new WeightedRandomAction(unit);
        // The second list replaces the first; its single entry must be picked all 20 times.
        pick.setItems(new ItemStack[] { new ItemStack(only, 50) });
        pick.setItems(new ItemStack[] { new ItemStack(only, 1) });
        for (int i = 0; i < 20; ++i) {
            // The callback is cleared before each pick, so every pass sets it afresh.
            unit.setCallback(null, false);
            pick.execute();
            unit.trigger();
        }
        assertEquals(20, runs[0]);
    }

    @Test
    public void wolfAwayFromTheHeroRoamsThenChecksAgain() {
        hero.placeAt(1, 1, (byte) 1, null);
        Unit unit = wolf();
        // With the hero far off at 1, 1, 40 frames pass without a strike.
        assertFalse(strikesWithin(unit, 40));
        // After roaming and resting the tree is back at its range check.
        hero.placeAt(unit.getTileX() + 1, unit.getTileY(), (byte) 2, null);
        assertTrue(strikesWithin(unit, 30));
    }
}
