/*
 * Tests the two crafting screens with the real game data. The forge (CraftPanel) takes a recipe's
 * materials from the backpack and gives its item, and makes nothing when materials are short. The
 * combine screen (CraftScreen) marks a recipe done once its material fills the three slots. A
 * pixel scan of the drawn detail view checks that the count arrows sit symmetrically around the
 * count box. loadWorld and bits are also used by other test classes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class CraftingTest {

    /** Loads the game's data and images as a new game does. */
    static void loadWorld() throws Exception {
        NumberPickerTest.setUpDevice();
        // The guard keeps the registry from loading its data twice when several test classes share
        // one JVM.
        if (!Registry.getInstance().isLoaded()) {
            Registry.getInstance().loadData();
        }
        // Images are loaded on every call.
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
        // 0x02 is read lowest bit first: bit 0 is 0, so there is no target; the next 12 bits give
        // 1, one index; the index itself is 0.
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
            // Each cell's index is the amount the recipe needs, so the bag gets exactly enough of
            // every material.
            Backpack.getInstance().addItem(recipe.getCells()[i].getOwner(), recipe.getCells()[i].getIndex());
        }
        craft(openForge());
        for (int i = 0; i < recipe.getCells().length; i++) {
            assertEquals(0, Backpack.getInstance().countItem(recipe.getCells()[i].getOwner()));
        }
        // The test passes only if every material is used up and exactly one crafted item is in the
        // bag.
        assertEquals(1, Backpack.getInstance().countItem(recipe.getItem()));
    }

    @Test
    public void forgeMakesNothingWhenMaterialsAreShort() {
        TimedItem recipe = CraftPanel.getInstance().getRecipes()[0];
        Item material = recipe.getCells()[0].getOwner();
        // One unit short of the first material's amount.
        Backpack.getInstance().addItem(material, recipe.getCells()[0].getIndex() - 1);
        CraftPanel forge = openForge();
        craft(forge);
        forge.onKeyPressed(Keys.BACK);
        // Closing the forge with BACK leaves the short stack as it was and no crafted item.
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
        // The single zero byte is the page node's whole input.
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

    @Test
    public void countArrowsSitOneGapEachSideOfTheCountBox() {
        // The screen size is set first, because the layout the scan checks depends on it.
        Screen.width = 240;
        Screen.height = 320;
        CraftScreen combine = CraftScreen.getInstance();
        combine.initSprites();
        SpriteManager.getInstance().loadResources("/mid/resources/", true);
        // the recipe list, then the detail view of its recipe, drawn once it has opened
        combine.showSelection(new RoomGroup(bits(new int[] {0x02, 0, 0, 0})));
        combine.onKeyPressed(Keys.FIRE);
        Image screen = Image.createImage(240, 320);
        combine.paint(screen.getGraphics());
        for (int i = 0; i < 20; i++) {
            combine.onEnter();
        }
        // The second paint shows the detail view, drawn after the frames have let it open.
        combine.paint(screen.getGraphics());
        combine.onKeyPressed(Keys.BACK);
        combine.onKeyPressed(Keys.BACK);
        // the lowest row through the count box's black inside (26 wide, 28 with its frame); box
        // is the frame's left line and the gaps run out to the arrows
        int[] row = new int[240];
        int box = 0;
        // Rows are scanned upward from the bottom. A match needs pixels x through x + 25 black at
        // both ends and x + 26 not black, a 26-wide inside, so the frame's left line is at x - 1.
        for (int y = 319; box == 0 && y > 0; y--) {
            screen.getRGB(row, 0, 240, 0, y, 240, 1);
            // The bound keeps x + 26 inside the 240-pixel row.
            for (int x = 0; box == 0 && x < 240 - 27; x++) {
                if (row[x] == 0xff000000 && row[x + 25] == 0xff000000 && row[x + 26] != 0xff000000) {
                    box = x - 1;
                }
            }
        }
        int leftGap = 0;
        // Both gaps are measured as runs of the colour just left of the frame: leftward from box -
        // 1, and rightward from box + 28, the first pixel past the 28-wide frame.
        while (row[box - 1 - leftGap] == row[box - 1]) {
            leftGap++;
        }
        int rightGap = 0;
        while (row[box + 28 + rightGap] == row[box - 1]) {
            rightGap++;
        }
        // the frame's right line is drawn one pixel past the box's width
        assertEquals(leftGap, rightGap + 1);
    }
}
