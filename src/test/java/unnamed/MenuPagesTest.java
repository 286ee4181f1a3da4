/*
 * Drives the hero's attribute and skill pages, the world map's key tracking and the HUD message
 * timer with keys and updates. It then checks the hero's points and private fields. The world is
 * loaded once, and the hero from the registry header is added to the ActorManager; every test
 * shares that hero.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuPagesTest {
    private static Hero hero;

    @BeforeClass
    public static void world() throws Exception {
        CraftingTest.loadWorld();
        hero = Registry.getInstance().getHeader().getHero();
        ActorManager.getInstance().addActor(hero);
    }

    @Test
    public void attributePageSpendsOnePointOnTheChosenAttribute() {
        // One point to spend. DOWN then FIRE spends it on attribute 5, and a second FIRE finds
        // none left.
        hero.setAttributePoints(1);
        int strength = hero.getAttr(5);
        AttributeScreen page = new AttributeScreen();
        page.reset();
        page.setVisible(true);
        page.onKey(Keys.DOWN);
        page.onKey(Keys.FIRE);
        assertEquals(0, hero.getAttributePoints());
        assertEquals(strength + 1, hero.getAttr(5));
        // with no point left the attribute stays
        page.onKey(Keys.FIRE);
        assertEquals(strength + 1, hero.getAttr(5));
    }

    @Test
    public void skillPageSpendsASkillPointOnTheChosenSkill() {
        // the script node that teaches the hero's first skill (behaviour 5)
        new ConfirmItemCommand(CraftingTest.bits(new int[] {0x0A, 0})).run();
        ActionSequence skill = (ActionSequence) hero.getStage().getBehaviors()[5];
        hero.setSkillPoints(1);
        int level = skill.getProgress();
        SkillScreen page = new SkillScreen();
        // The page gets its size, the resources and one render before it takes keys.
        page.setPageWidth(176);
        page.setPageHeight(204);
        page.reset();
        SpriteManager.getInstance().loadResources("/mid/resources/", true);
        page.render(Image.createImage(240, 320).getGraphics(), 32, 58);
        page.setVisible(true);
        page.onKey(Keys.DOWN);
        page.onKey(Keys.FIRE);
        assertEquals(0, hero.getSkillPoints());
        assertEquals(level + 1, skill.getProgress());
    }

    @Test
    public void worldMapStopsScrollingWhenAKeyItDidNotRecordIsReleased() throws Exception {
        GridMenu map = GridMenu.getInstance();
        map.pressKeys(Keys.UP | Keys.LEFT);
        map.releaseKeys(Keys.UP);
        map.releaseKeys(Keys.LEFT);
        // pressedKeys is private, so it is read by reflection; releasing both recorded keys must
        // leave it at 0.
        Field pressed = GridMenu.class.getDeclaredField("pressedKeys");
        pressed.setAccessible(true);
        assertEquals(0, pressed.getInt(map));
    }

    @Test
    public void hudMessageAfterAnExpiredOneKeepsCountingDown() throws Exception {
        StatusPanel.resetInstance();
        StatusPanel hud = StatusPanel.getInstance();
        hud.setOwner(hero);
        hud.addMessage("a");
        for (int i = 0; i < 50; ++i) {
            hud.update();
        }
        hud.addMessage("b");
        // the 101st update drops "a" and counts "b" down from 50
        for (int i = 0; i < 51; ++i) {
            hud.update();
        }
        // messageTimes holds the remaining ticks as strings, one per message still shown, so with
        // "a" gone a single "49" is left.
        Field times = StatusPanel.class.getDeclaredField("messageTimes");
        times.setAccessible(true);
        Vector left = (Vector) times.get(hud);
        assertEquals(1, left.size());
        assertEquals("49", left.elementAt(0));
    }
}
