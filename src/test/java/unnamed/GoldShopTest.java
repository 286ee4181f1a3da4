/*
 * Tests buying and selling against the shared Backpack. Each test empties the bags and sets the
 * gold, then runs a purchase through ShopScreen4 or a sale through SellAction's key handling, and
 * checks the gold and item count. The items come from NumberPickerTest.item, whose quantity field
 * carries the price.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GoldShopTest {

    @BeforeClass
    public static void device() {
        NumberPickerTest.setUpDevice();
    }

    @Before
    public void emptyBags() {
        Backpack.clear();
        Inventory.destroy();
    }

    @Test
    public void buyingTakesThePriceTimesTheCountAndFillsTheBag() {
        // Price 5, three bought: 100 - 5 * 3 = 85 gold left.
        Item potion = NumberPickerTest.item(5);
        Backpack.getInstance().setMoney(100);
        assertNull(ShopScreen4.getInstance().purchase(potion, 3));
        assertEquals(85, Backpack.getInstance().getMoney());
        assertEquals(3, Backpack.getInstance().countItem(potion));
    }

    @Test
    public void buyingWithoutEnoughGoldIsRefused() {
        // Two at 50 cost 100, one more than the 99 held, so the purchase returns the message and
        // changes nothing.
        Item potion = NumberPickerTest.item(50);
        Backpack.getInstance().setMoney(99);
        assertEquals("金钱不足", ShopScreen4.getInstance().purchase(potion, 2));
        assertEquals(99, Backpack.getInstance().getMoney());
        assertEquals(0, Backpack.getInstance().countItem(potion));
    }

    @Test
    public void sellingThePickedCountPaysForEachPiece() {
        Item potion = NumberPickerTest.item(7);
        Backpack.getInstance().addItem(potion, 4);
        Backpack.getInstance().setMoney(10);
        SellAction sell = new SellAction(new BattleScreen(null));
        sell.init();
        sell.setItem(potion);
        // The item's quantity field holds its price, 7.
        sell.setQuantity(potion.getQuantity());
        sell.setMaxCount(4);
        sell.show();
        // Three RIGHT presses pick 3 of the 4. CONFIRM sells them for 3 * 7 = 21, so 10 + 21 = 31
        // and one piece stays.
        sell.handleKey(Keys.RIGHT);
        sell.handleKey(Keys.RIGHT);
        sell.handleKey(Keys.RIGHT);
        sell.handleKey(Keys.CONFIRM);
        assertEquals(31, Backpack.getInstance().getMoney());
        assertEquals(1, Backpack.getInstance().countItem(potion));
    }
}
