package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class CraftingTest {

    /** Loads the game's data and images as a new game does. */
    static void loadWorld() throws Exception {
        NumberPickerTest.setUpDevice();
        if (!Registry.getInstance().isLoaded()) {
            Registry.getInstance().loadData();
        }
        ImageCache.getInstance().loadAll();
    }

    static BitReader bits(int[] bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; ++i) {
            data[i] = (byte) bytes[i];
        }
        return new BitReader(new ByteArrayInputStream(data));
    }

    @BeforeClass
    public static void world() throws Exception {
        loadWorld();
    }

    @Before
    public void emptyBags() {
        Backpack.clear();
        Inventory.destroy();
    }

    /** Opens the forge on recipe 0 through its script node (no target, one index: 0). */
    private static CraftPanel openForge() {
        ItemIndexList node = new ItemIndexList(bits(new int[] {0x02, 0, 0, 0}));
        node.reset();
        SpriteManager.getInstance().loadResources("/mid/resources/", true);
        node.run();
        return CraftPanel.getInstance();
    }

    private static void craft(CraftPanel forge) {
        forge.onKeyPressed(Keys.FIRE);
        forge.onKeyPressed(Keys.FIRE);
        for (int i = 0; i < 100; i++) {
            forge.onEnter();
        }
        forge.onKeyPressed(Keys.FIRE);
    }

    @Test
    public void forgeUsesTheMaterialsAndGivesTheEquipment() {
        TimedItem recipe = CraftPanel.getInstance().getRecipes()[0];
        for (int i = 0; i < recipe.getCells().length; i++) {
            Backpack.getInstance().addItem(recipe.getCells()[i].getOwner(), recipe.getCells()[i].getIndex());
        }
        craft(openForge());
        for (int i = 0; i < recipe.getCells().length; i++) {
            assertEquals(0, Backpack.getInstance().countItem(recipe.getCells()[i].getOwner()));
        }
        assertEquals(1, Backpack.getInstance().countItem(recipe.getItem()));
    }

    @Test
    public void forgeMakesNothingWhenMaterialsAreShort() {
        TimedItem recipe = CraftPanel.getInstance().getRecipes()[0];
        Item material = recipe.getCells()[0].getOwner();
        Backpack.getInstance().addItem(material, recipe.getCells()[0].getIndex() - 1);
        CraftPanel forge = openForge();
        craft(forge);
        forge.onKeyPressed(Keys.BACK);
        assertEquals(recipe.getCells()[0].getIndex() - 1, Backpack.getInstance().countItem(material));
        assertEquals(0, Backpack.getInstance().countItem(recipe.getItem()));
    }

    @Test
    public void combiningTheSlotsLearnsTheMatchingRecipe() {
        TimedAction recipe = CraftScreen.getInstance().getRecipe(0);
        Item material = recipe.getCells()[0].getOwner();
        Backpack.getInstance().addItem(material, 3);
        CraftScreen combine = CraftScreen.getInstance();
        combine.initSprites();
        SpriteManager.getInstance().loadResources("/mid/resources/", true);
        assertFalse(recipe.isDone());
        combine.showPage(new ShowNodeAction(bits(new int[] {0})));
        // the material goes into each of the three slots, then the combine runs
        combine.onKeyPressed(Keys.FIRE);
        combine.onKeyPressed(Keys.RIGHT);
        combine.onKeyPressed(Keys.FIRE);
        combine.onKeyPressed(Keys.RIGHT);
        combine.onKeyPressed(Keys.FIRE);
        combine.onKeyPressed(Keys.FIRE);
        for (int i = 0; i < 40; i++) {
            combine.onEnter();
        }
        assertTrue(recipe.isDone());
        assertEquals(0, Backpack.getInstance().countItem(material));
    }
}
