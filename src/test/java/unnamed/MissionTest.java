/*
 * Walks one mission from start to completion. A two-node script starts mission 0 and activates
 * objective slot 0. Each enemy of type 0 removed from the ActorManager then counts as a kill,
 * until the slot's title shows the count, the mission completes and the slot closes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class MissionTest {

    @BeforeClass
    public static void world() throws Exception {
        // A headless emulator at 240x320, then the sprite table and registry data that the enemies
        // and NPCs need, and the hero in the actor list.
        org.microemu.app.Headless.main(new String[] { "--resizableDevice", "240", "320" });
        Screen.width = 240;
        Screen.height = 320;
        SpriteManager.getInstance().loadTable("/mid/resources/table.bin");
        Registry.getInstance().loadData();
        ActorManager.getInstance().addActor((MapActor) Registry.getInstance().getHeader().getHero());
    }

    /**
     * Builds an enemy of type 0 through its character definition and adds it, so the test can
     * remove it again as a kill.
     */
    private static Unit wolf() {
        Definition type = Registry.getInstance().getEnemyType(0);
        Unit unit = Registry.getInstance().getCharacterDef(type.getTypeId()).createActor(type);
        ActorManager.getInstance().addActor(unit);
        return unit;
    }

    @Test
    public void killObjectiveCountsToTheMissionsCompletion() throws Exception {
        // A talk script: start mission 0, then activate objective slot 0 (kill two wolves).
        ActionGroupTest.Bits b = new ActionGroupTest.Bits().s12(2);
        b.i8(18).target(1).s12(0).i8(0);
        b.i8(16).target(-1).s12(0);
        b.s12(0);
        new ActionGroup(b.reader()).tick();

        Task task = Registry.getInstance().getMission(0);
        LayerStack slot = SlotManager.getInstance().getSlot(0);
        assertSame(task, TaskList.getInstance().findById(0));
        assertTrue(slot.isActive());

        ActorManager.getInstance().removeActor(wolf());
        assertEquals("野狼 1/2", slot.getLayers()[0].getTitle());
        assertFalse(task.isCompleted());

        ActorManager.getInstance().removeActor(wolf());
        assertTrue(task.isCompleted());
        assertFalse(slot.isActive());
        // The slot's closing script also moves the elder to his next state.
        assertEquals(2, Registry.getInstance().getNpc(0).getLevel());
    }
}
