/*
 * Tests the payment gate node ShopCatalog. Two counting actions stand for its finish and cancel
 * branches: an unpaid offer or check runs cancel, and a paid one runs finish. A paid offer also
 * records the unlock, which must survive a save and restart. Device and storage setup come from
 * SaveTest. The static paid flag is cleared after every test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The trial gate: the activation node of the scripts (ShopCatalog, node type 26). */
public class ActivationTest {

    /**
     * Counts its runs, so a test can tell which branch a node took and how often.
     */
    static final class Ran extends ActionBase {
        int runs;

        public void run() {
            runs++;
        }
    }

    private final Ran finish = new Ran();
    private final Ran cancel = new Ran();

    @BeforeClass
    public static void device() {
        SaveTest.device();
        PlatformBridge.init(null, null);
    }

    @Before
    public void freshPhone() throws Exception {
        SaveTest.emptyPhone();
    }

    @After
    public void unpaid() {
        // The flag is static, so a paid test would otherwise leave the next test paid.
        PaymentController.paid = false;
    }

    /** Slot 0; the offer node asks for the payment, the check node only reads the flag. */
    private ShopCatalog node(boolean checkOnly) {
        // Both targets index the array given to apply: 0 is finish and 1 is cancel. The byte 0
        // selects slot 0, and checkOnly picks between the offer and the check.
        ShopCatalog node = new ShopCatalog(new ActionGroupTest.Bits().target(0).target(1).i8(0).bool(checkOnly).reader());
        node.apply(new ActionBase[] { finish, cancel });
        return node;
    }

    @Test
    public void unpaidActivationKeepsTheWayShut() {
        node(false).run();
        assertEquals(0, finish.runs);
        assertEquals(1, cancel.runs);
        assertFalse(GameState2.getInstance().isUnlocked());
        node(true).run();
        assertEquals(0, finish.runs);
        assertEquals(2, cancel.runs);
    }

    @Test
    public void paidActivationOpensTheWayAfterARestartToo() throws Exception {
        PaymentController.paid = true;
        node(false).run();
        assertEquals(1, finish.runs);
        assertEquals(0, cancel.runs);

        // The restart drops the in-memory state, so isUnlocked can only be true here if loadBackup
        // read the unlock back from saved data.
        SaveTest.restart();
        SaveManager.getInstance().loadBackup();
        assertTrue(GameState2.getInstance().isUnlocked());
        // After the restart the check-only node finds the unlock and runs finish again, bringing
        // finish to 2.
        node(true).run();
        assertEquals(2, finish.runs);
    }
}
