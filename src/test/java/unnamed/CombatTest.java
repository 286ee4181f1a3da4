/*
 * Tests combat and levelling with a hero and wolf units whose every behaviour plays animation 0 of
 * the game's sprite table. Blows lower a unit's hp and switch it to its hurt and then its die
 * behaviour. A kill passes the unit's experience to the hero as steps, reduced by the level gap.
 * Equipping adds a piece's bonus to power, and reaching the step limit levels the hero up.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

public class CombatTest {
    // Every actor here faces one way and has one animation per behaviour.
    private static final Formula ONE_WAY = new Formula() {
        public byte readByte(MapActor actor) {
            return 0;
        }

        public int readInt(MapActor actor) {
            return 0;
        }

        public int lookup(int index) {
            return 0;
        }

        public int size() {
            return 1;
        }
    };

    @BeforeClass
    public static void device() {
        // The status panel's font needs the emulator's device.
        org.microemu.app.Headless.main(new String[] { "--resizableDevice", "240", "320" });
        // The hero's static level-up animation is set here, before any test can level a hero up.
        Hero.levelUpAnim = new AnimationPlayer(0);
        // Animation 0 of the game's sprite table serves every behaviour.
        SpriteManager.getInstance().loadTable("/mid/resources/table.bin");
        SpriteManager.getInstance().requestAnimFrame(0, null);
        SpriteManager.getInstance().loadResources("/mid/resources/", true);
    }

    // Behaviours in the header order idle, walk, hurt, die, stun.
    private static SlotSet behaviours() {
        // Each of the five behaviours plays the same animation id 0.
        short[] ids = new short[] { 0 };
        return new SlotSet(new Widget[] { new WalkAction(ids), new PathMover(ids), new PlayerActionState(ids),
                new TimerSequence(ids), new Pause(ids) }, new byte[] { 0, 1, 2, 3, 4 }, ONE_WAY);
    }

    // Level 1 (charge 0); HP 10 x 20; the step limit is L*L*10 + L*5 + 50; 3 points per level-up.
    private static Hero hero() {
        Hero hero = new Hero("hero", behaviours(), new int[5][0], new ChargeCounter[0]);
        // With charge 0 the limit formula gives 0 + 0 + 50 = 50, and after one level-up 10 + 5 +
        // 50 = 65, the values asserted below.
        hero.setAttributes(new int[] { 20, 2, 2, 3, 1, 10, 1, 4, 3, 1 }, new int[] { 10, 5, 50 });
        ActorManager.getInstance().addActor(hero);
        return hero;
    }

    private static Unit enemy(int level, int exp, int hp) {
        Unit unit = new Unit("wolf", behaviours(), 0, false);
        unit.configure(level, exp, hp, 0, 0, 0, 0, 0, 0, false, false, false);
        unit.setDrops(new EffectSpawner[0]);
        return unit;
    }

    @Test
    public void blowsHurtThenKillTheEnemyAndTheHeroGainsItsExperience() {
        Hero hero = hero();
        SlotSet slots = behaviours();
        Unit wolf = new Unit("wolf", slots, 0, false);
        wolf.configure(2, 30, 50, 0, 0, 0, 0, 0, 0, false, false, false);
        wolf.setDrops(new EffectSpawner[0]);

        // 50 hp less a blow of 20 leaves 30. The blow switches the wolf to slot 2, the hurt
        // behaviour, and turns it to the blow's direction byte 2.
        wolf.attack(false, 20, 0, 0, (byte) 2, false, false, 0);
        assertEquals(30, wolf.getHp());
        assertSame(slots.getSlot2(), wolf.getBehavior());
        assertEquals(2, wolf.getDirection());

        wolf.attack(false, 40, 0, 0, (byte) 2, false, false, 0);
        // The second blow of 40 leaves 0 hp and slot 3, the die behaviour, and the wolf's full 30
        // experience reaches the hero's steps.
        assertEquals(0, wolf.getHp());
        assertSame(slots.getSlot3(), wolf.getBehavior());
        assertEquals(30, hero.getStep());
    }

    @Test
    public void experienceFallsByATenthPerLevelTheHeroIsAboveTheEnemy() {
        Hero hero = hero();
        hero.setCharge(5);
        Unit below3 = enemy(2, 30, 1);
        below3.attack(false, 1, 0, 0, (byte) 0, false, false, 0);
        // At charge 5 the kill yields 21 of the wolf's 30 experience.
        assertEquals(21, hero.getStep());

        hero.setCharge(12);
        Unit below10 = enemy(2, 30, 1);
        below10.attack(false, 1, 0, 0, (byte) 0, false, false, 0);
        // At charge 12 the second kill adds nothing, so the step stays at 21.
        assertEquals(21, hero.getStep());
    }

    @Test
    public void equippingAPieceWithAPowerBonusRaisesThePower() throws Exception {
        Hero hero = hero();
        // A left-hand weapon (slot 3, four look ids) whose only bonus is 5 in column 1.
        ActionGroupTest.Bits b = new ActionGroupTest.Bits().i8(3).str("sword").s12(0).put(0, 32);
        b.bool(false).bool(true).s12(5).bool(false).bool(false).bool(false).bool(false).bool(false);
        b.bool(false).bool(false).bool(false).bool(false).i8(0).s12(0).s12(0).s12(0).s12(0);
        hero.equip(new Equipment(0, b.reader()));
        // The expected 17 is written as 3 * 4 + 5 to show the piece's bonus of 5 on top.
        assertEquals(3 * 4 + 5, hero.getPower());
    }

    @Test
    public void reachingTheStepLimitLevelsUpAndRefillsHp() {
        Hero hero = hero();
        assertEquals(50, hero.getStepLimit());
        hero.setHp(5);
        // 49 of the 50 steps leave the hero at charge 0; the 50th step triggers the level-up.
        hero.addStep(49);
        assertEquals(0, hero.getCharge());

        hero.addStep(1);
        assertEquals(1, hero.getCharge());
        assertEquals(0, hero.getStep());
        // The level-up resets the step to 0, refills hp to 10 x 20 = 200, gives 3 attribute points
        // and 1 skill point, and raises the limit to 65.
        assertEquals(200, hero.getHp());
        assertEquals(3, hero.getAttributePoints());
        assertEquals(1, hero.getSkillPoints());
        assertEquals(65, hero.getStepLimit());
    }
}
