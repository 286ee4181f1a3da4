/*
 * Tests moving an item between the backpack and storage through the deposit picker (SaveCommand)
 * and the withdraw menu (ActionMenu). Each test fills one side, drives the picker with key presses
 * and checks both counts. The device is set up once for the class, and both containers are emptied
 * before every test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class StorageTest {

    @BeforeClass
    public static void device() {
        NumberPickerTest.setUpDevice();
    }

    /**
     * Backpack and Inventory are reached through getInstance, so their contents outlive a test;
     * emptying them here keeps one test's ore out of the next test's counts.
     */
    @Before
    public void emptyBags() {
        Backpack.clear();
        Inventory.destroy();
    }

    @Test
    public void depositMovesThePickedCountFromTheBagCellToStorage() {
        Item ore = NumberPickerTest.item(1);
        Backpack.getInstance().addItem(ore, 5);
        SaveCommand deposit = new SaveCommand(new GridScreen(null));
        deposit.init();
        deposit.setItem(ore);
        deposit.setCursor(0, 0);
        deposit.setMaxCount(5);
        deposit.show();
        // Starting from 0, two RIGHT presses pick 2 of the 5, leaving 3 in the bag.
        deposit.handleKey(Keys.RIGHT);
        deposit.handleKey(Keys.RIGHT);
        deposit.handleKey(Keys.CONFIRM);
        assertEquals(3, Backpack.getInstance().countItem(ore));
        assertEquals(2, Inventory.getInstance().getCount(ore));
    }

    @Test
    public void withdrawMovesTheChosenCountBackToTheBag() {
        Item ore = NumberPickerTest.item(1);
        Inventory.getInstance().addItem(ore, 4);
        ActionMenu withdraw = new ActionMenu();
        withdraw.init();
        // Two RIGHT presses move 3 of the 4 stored, so the withdraw count starts at 1.
        withdraw.onKeyPressed(Keys.RIGHT);
        withdraw.onKeyPressed(Keys.RIGHT);
        withdraw.onKeyPressed(Keys.FIRE);
        assertEquals(3, Backpack.getInstance().countItem(ore));
        assertEquals(1, Inventory.getInstance().getCount(ore));
    }

    @Test
    public void withdrawCountCannotPassWhatIsStored() {
        Item ore = NumberPickerTest.item(1);
        Inventory.getInstance().addItem(ore, 2);
        ActionMenu withdraw = new ActionMenu();
        withdraw.init();
        // Five presses ask for more than the 2 stored; the count stops there, so both move and
        // storage ends empty.
        for (int i = 0; i < 5; i++) {
            withdraw.onKeyPressed(Keys.RIGHT);
        }
        withdraw.onKeyPressed(Keys.FIRE);
        assertEquals(2, Backpack.getInstance().countItem(ore));
        assertEquals(0, Inventory.getInstance().getCount(ore));
    }
}
