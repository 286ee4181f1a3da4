/*
 * Loads the sprite table and resource files through SpriteManager inside a hand-built emulator
 * device. It then checks frame sizes, drawn pixels, collision points, per-request byte transforms,
 * slot players, timed effects and PNG palette recolouring. Animations and actors must be requested
 * before loadResources, which reads what was requested; reload repeats that set of requests. The
 * tests share the SpriteManager, MapRenderer and Camera singletons.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** The sprite table and resource files under /mid/resources/, loaded as GameCanvas and GameScene load them. */
public class SpriteManagerTest {

    @BeforeClass
    public static void load() {
        // Images are decoded by the emulator's device display.
        J2SEDevice device = new J2SEDevice();
        // The context serves resources from the test classpath, has no display component and
        // refuses platform requests; only the display, fonts and input are real.
        device.init(new EmulatorContext() {
            private DeviceDisplay display = new J2SEDeviceDisplay(this);
            private FontManager fonts = new J2SEFontManager();
            private InputMethod input = new J2SEInputMethod();
            public DisplayComponent getDisplayComponent() { return null; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return display; }
            public FontManager getDeviceFontManager() { return fonts; }
            public InputStream getResourceAsStream(String name) { return getClass().getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        });
        DeviceFactory.setDevice(device);

        // Every file the tests draw from is requested here, so a single loadResources call reads
        // them all.
        SpriteManager sm = SpriteManager.getInstance();
        sm.loadTable("/mid/resources/table.bin");
        sm.requestAnimFrame(641, null);   // loading spinner: draws picture 1
        sm.requestAnimFrame(0, null);     // hero: draws the hero part actors
        sm.requestAnimFrame(60, null);    // enemy
        sm.requestAnimFrame(360, null);   // effect
        sm.requestActorFrame(100, null);  // enemy look
        sm.loadResources("/mid/resources/", true);
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Masks off the alpha byte, leaving 0xRRGGBB.
        return rgb[0] & 0xffffff;
    }

    @Test
    public void tableAnimationActorAndPictureLoad() {
        AnimationPlayer spinner = new AnimationPlayer(641);
        assertEquals(2, spinner.getFrameCount());
        // Two 16x16 frames, the second one pixel higher.
        assertEquals(16, spinner.getWidth((byte) 0));
        assertEquals(17, spinner.getHeight((byte) 0));
        assertEquals(-17, spinner.getMinY((byte) 0));

        Sprite enemy = new Sprite(100);
        assertEquals(14, enemy.getWidth());
        assertEquals(18, enemy.getHeight());

        Image image = Image.createImage(40, 40);
        spinner.draw(image.getGraphics(), 20, 30, (byte) 0);
        // Drawn at (20, 30): (20, 25) lies five pixels above the anchor, inside the 17-high frame.
        // (20, 35) is below it and keeps the mutable image's white.
        assertEquals(0x8090a0, pixel(image, 20, 25));
        assertEquals(0xffffff, pixel(image, 20, 35));
    }

    /** Requests what the other tests use, plus the hero animations when hero is set, and loads. */
    private static void reload(boolean hero) {
        SpriteManager sm = SpriteManager.getInstance();
        sm.requestAnimFrame(641, null);
        sm.requestAnimFrame(60, null);
        sm.requestAnimFrame(360, null);
        sm.requestActorFrame(100, null);
        if (hero) {
            sm.requestAnimFrame(0, null);
        }
        sm.loadResources("/mid/resources/", true);
    }

    @Test
    public void equipmentLookStaysOnTheHeroWhenItsAnimationLoadsAgain() {
        SpriteManager sm = SpriteManager.getInstance();
        sm.setAttachment(2, 20);          // weapon part -> equipment look 20
        reload(false);                    // the hero animation is dropped
        sm.unloadAll();                   // a scene reload drops every loaded file
        reload(true);                     // and read again from ani_0.bin

        Image image = Image.createImage(60, 60);
        // Drawn at (30, 40), the part lands at (36, 22) and its 8x8 look covers x 36..43 and y
        // 22..29, so (37, 25) falls inside it.
        new AnimationPlayer(0).draw(image.getGraphics(), 30, 40, (byte) 0);
        // The weapon part is placed at (6, -18) from the feet; the 8x8 look is drawn there.
        assertEquals(java.awt.Color.HSBtoRGB(20 * 0.137f, 0.8f, 0.9f) & 0xffffff, pixel(image, 37, 25));
        sm.setAttachment(20, 2);
    }

    @Test
    public void hitPointIsTheCentreOfTheOverlapOfAttackAndBodyBoxes() {
        SpriteManager sm = SpriteManager.getInstance();
        AnimationPlayer effect = new AnimationPlayer(360);
        AnimationPlayer enemy = new AnimationPlayer(60);
        // Effect attack box: (-17, -22) 34x34; enemy body box: (-7, -18) 14x18.
        LinkedNode hit = sm.findCollisionPoint(effect, 2, 100, 100, 0, enemy, 1, 120, 100, 0);
        // The attack box spans x 83..117, y 78..112 and the body box x 113..127, y 82..100. Their
        // overlap, x 113..117 and y 82..100, has its centre at (115, 91).
        assertEquals(115, hit.getX());
        assertEquals(91, hit.getY());
        hit.detach();
        // Centres 24 apart with half widths 17 + 7: boxes that only touch do not hit.
        assertNull(sm.findCollisionPoint(effect, 2, 100, 100, 0, enemy, 1, 124, 100, 0));
    }

    @Test
    public void aTransformGivenWithAnAnimationFrameReachesItsPicture() {
        // A one-element array lets the anonymous class count calls; the transform returns the data
        // unchanged.
        final int[] calls = new int[1];
        SpriteManager.getInstance().requestAnimFrame(641, new ByteTransform() {
            public byte[] transform(byte[] data) {
                calls[0]++;
                return data;
            }
        });
        reload(true);
        // reload loads the requested picture once, and the transform attached to the request runs
        // exactly once on its bytes.
        assertEquals(1, calls[0]);
    }

    @Test
    public void slotPlayerIsTheOneTheClockGivesForTheAskedIndex() {
        Widget walk = new WalkAction(new short[] { 641, 360 });
        new Unit("wolf", new SlotSet(new Widget[] { walk }, new byte[] { 0 }, OrientationTable.getInstance()), 0, false);
        // Index 0 gives the player for id 641 and index 1 the player for 360, the order given to
        // WalkAction.
        assertEquals(641, walk.getSlot(0).getId());
        assertEquals(360, walk.getSlot(1).getId());
    }

    @Test
    public void anEffectShowsUntilTheEndOfItsLastPlay() throws Exception {
        MapRenderer map = MapRenderer.getInstance();
        Camera camera = Camera.getInstance();
        int width = camera.getWidth();
        int height = camera.getHeight();
        map.reset();
        map.setBlanked(true);
        // With the camera at (-20, -30), world point (0, 0) paints at (20, 30) in the image, where
        // the first test found the spinner.
        camera.setX(-20);
        camera.setY(-30);
        camera.setWidth(320);
        camera.setHeight(320);
        // The spinner at (0, 0), played twice.
        TimedEffect effect = new TimedEffect(new ActionGroupTest.Bits().s12(641).s12(0).s12(0).i8(2).reader());
        effect.start();
        Image image = Image.createImage(40, 40);
        // Paints after every update, so the image keeps the last frame shown before the effect
        // finished.
        while (!effect.isFinished()) {
            effect.update();
            map.paint(image.getGraphics());
        }
        // The camera and map are singletons shared with other tests, so their old settings are put
        // back.
        map.setBlanked(false);
        camera.setX(0);
        camera.setY(0);
        camera.setWidth(width);
        camera.setHeight(height);
        assertEquals(0x8090a0, pixel(image, 20, 25));
    }

    @Test
    public void recolouringAnImageWithoutAPaletteLeavesItAsItIs() {
        // PNG signature and an IEND chunk: no PLTE chunk.
        byte[] png = { (byte) 137, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 0, 73, 69, 78, 68, (byte) 0xae, 66, 96, (byte) 0x82 };
        // The clone is taken before the calls, so a change made in place would also fail the
        // comparison.
        byte[] same = (byte[]) png.clone();
        assertArrayEquals(same, PngColorReplacer.replacePaletteData(png, new byte[0]));
        assertArrayEquals(same, PngColorReplacer.replaceColors(png, new int[] { 0 }, new int[] { 1 }));
    }
}
