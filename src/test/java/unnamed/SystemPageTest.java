package unnamed;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The in-game menu's system page (save, exit, volume, help). */
public class SystemPageTest {

    @BeforeClass
    public static void world() throws Exception {
        SaveTest.device();
        SaveTest.emptyPhone();
        CraftingTest.loadWorld();
    }

    /** Opens the menu, picks the system page (the last tab), draws it once and enters it. */
    private static MenuScreen openSystemPage() {
        MenuScreen menu = new MenuScreen();
        menu.init();
        SpriteManager.getInstance().loadResources("/mid/resources/", true);
        menu.open();
        menu.onKeyPressed(Keys.LEFT);
        menu.paint(Image.createImage(240, 320).getGraphics());
        menu.onKeyPressed(Keys.FIRE);
        return menu;
    }

    private static void press(MenuScreen menu, int key) {
        menu.onKeyPressed(key);
        for (int i = 0; i < 20; i++) {
            menu.update();
        }
    }

    @Test
    public void leftButtonSitsInItsCorner() {
        BattleMenuScreen page = new BattleMenuScreen();
        page.setPageWidth(176);
        page.setPageHeight(204);
        page.reset();
        SpriteManager.getInstance().loadResources("/mid/resources/", true);
        Image screen = Image.createImage(240, 320);
        page.render(screen.getGraphics(), 32, 58);
        // 3 pixels in from the page's left edge and 3 up from its bottom, like the right button
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, 32 + 3, 58 + 204 - 3 - 1, 1, 1);
        assertTrue((rgb[0] & 0xffffff) != 0xffffff);
    }

    @Test
    public void savingAfterDecliningTheExitKeepsTheMenuOpen() {
        MenuScreen menu = openSystemPage();
        press(menu, Keys.DOWN);
        // "exit the game?" declined with the right soft key
        press(menu, Keys.FIRE);
        press(menu, Keys.SOFT_RIGHT);
        // save, then close its notice with the left soft key
        press(menu, Keys.UP);
        press(menu, Keys.FIRE);
        press(menu, Keys.SOFT_LEFT);
        assertTrue(menu.isActive());
    }
}
