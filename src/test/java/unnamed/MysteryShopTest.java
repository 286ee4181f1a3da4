/*
 * Tests buying the first good in the shop that NPC 0's script opens through ShopScreen3, once with
 * enough gold and once with none. Each test starts with an empty bag. After each test, FIRE on the
 * result and repeated onEnter calls close the shop, so the next test opens it fresh.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MysteryShopTest {

    @BeforeClass
    public static void world() throws Exception {
        CraftingTest.loadWorld();
        ShopScreen3.getInstance().loadImages();
        SpriteManager.getInstance().loadResources("/mid/resources/", true);
    }

    @Before
    public void emptyBag() {
        Backpack.clear();
    }

    /** FIRE on the result closes the shop, which ends once its panel has shrunk. */
    @After
    public void closeShop() {
        ShopScreen3.getInstance().onKeyPressed(Keys.FIRE);
        for (int i = 0; i < 30; i++) {
            // Thirty onEnter calls give the closing panel time to shrink; isActive must be false
            // after them.
            ShopScreen3.getInstance().onEnter();
        }
        assertFalse(ShopScreen3.getInstance().isActive());
    }

    private static int itemsInBag() {
        int n = 0;
        Slot[][] slots = Backpack.getInstance().getSlots();
        for (int i = 0; i < slots.length; i++) {
            for (int j = 0; j < slots[i].length; j++) {
                if (slots[i][j] != null) {
                    // Adds each occupied slot's getIndex, which these tests read as the count of
                    // items in the bag.
                    n += slots[i][j].getIndex();
                }
            }
        }
        return n;
    }

    /**
     * The right soft key's script (the shop for NPC 0's state, here state 0) opens the shop;
     * FIRE twice asks the price and buys.
     */
    private static void buyFirstGood(int gold) {
        Registry.getInstance().getNpc(0).setLevel(0);
        Registry.getInstance().runCurrentScript();
        // Gold is set after the script opens the shop, so the purchase sees exactly this amount.
        Backpack.getInstance().setMoney(gold);
        ShopScreen3 shop = ShopScreen3.getInstance();
        shop.onKeyPressed(Keys.FIRE);
        shop.onKeyPressed(Keys.FIRE);
    }

    @Test
    public void buyingAHiddenGoodTakesItsPriceAndGivesTheItem() {
        buyFirstGood(1000);
        assertEquals(1, itemsInBag());
        assertTrue(Backpack.getInstance().getMoney() < 1000);
    }

    @Test
    public void buyingWithoutEnoughGoldIsRefused() {
        buyFirstGood(0);
        assertEquals(0, itemsInBag());
        assertEquals(0, Backpack.getInstance().getMoney());
    }
}
