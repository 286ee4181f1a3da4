/*
 * Tests the backpack against the loaded world data. Listing stackable items must leave the counts
 * unchanged. A quick slot whose item was used up before saving must load back empty. Each test
 * starts from a cleared backpack.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class BackpackTest {

    @BeforeClass
    public static void world() throws Exception {
        CraftingTest.loadWorld();
    }

    @Before
    public void emptyBag() {
        Backpack.clear();
    }

    @Test
    public void listingStackableItemsLeavesTheSlotCountsAlone() {
        Item hide = Registry.getInstance().getBehavior(2);
        Backpack.getInstance().addItem(hide, 60);
        Backpack.getInstance().addItem(hide, 60);
        // The first listing's result is discarded; the assertions after the second call show that
        // listing did not change the merged count of 120.
        Backpack.getInstance().getStackableItems();
        assertEquals(120, Backpack.getInstance().getStackableItems()[0].getIndex());
        assertEquals(120, Backpack.getInstance().countItem(hide));
    }

    @Test
    public void aQuickSlotUsedUpBeforeSavingLoadsEmpty() throws Exception {
        Item potion = Registry.getInstance().getBehavior(0);
        Backpack.getInstance().addItem(potion, 1);
        // Quick slot 0 points at the potion; removing the only potion then leaves the slot naming
        // an item the bag no longer holds.
        Backpack.getInstance().setQuickSlot(0, 0, 0);
        Backpack.getInstance().removeItem(potion, 1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Save and load go through an in-memory byte array, after clear() empties the bag in
        // between.
        Backpack.getInstance().save(new DataOutputStream(out));
        Backpack.clear();
        Backpack.getInstance().load(new DataInputStream(new ByteArrayInputStream(out.toByteArray())));
        assertNull(Backpack.getInstance().getQuickSlot(0));
    }
}
