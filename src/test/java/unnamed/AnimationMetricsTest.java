/*
 * Tests animation geometry and drawing with data loaded from the game's resources. It covers frame
 * offsets under rotating transforms, bounds after a new animation is set, a mirrored region draw,
 * an outlined rectangle from a hand-built file, and a prop's size. Drawing results are checked by
 * reading single pixels back from offscreen images.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Bounds, offsets and drawing of animations, read from the files under /mid/resources/. */
public class AnimationMetricsTest {

    @BeforeClass
    public static void load() {
        SpriteManagerTest.load();
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Masking off alpha lets the tests compare against plain 0xRRGGBB colours.
        return rgb[0] & 0xffffff;
    }

    @Test
    public void rotatedBoxOffsetsUseTheSidesThatTurnOntoTheirAxis() {
        // The enemy's body box: (-7, -18), 14 wide and 18 high.
        Animation enemy = Animation.load(SpriteManager.getInstance(), getClass().getResourceAsStream("/mid/resources/ani_1.bin"));
        assertEquals(0, enemy.getFrameX(0, 0, 1));
        // -7 is the box's left side; under transforms 3 and 5 it is reported as the Y offset
        // because rotation turns that side onto the Y axis.
        assertEquals(-7, enemy.getFrameY(0, 0, 3));
        assertEquals(0, enemy.getFrameX(0, 0, 5));
        assertEquals(-7, enemy.getFrameY(0, 0, 5));
    }

    @Test
    public void boundsFollowTheAnimationSetLast() {
        AnimationPlayer player = new AnimationPlayer(641);
        assertEquals(16, player.getWidth((byte) 0));
        player.setAnimation(60);
        // Set to animation 60, the player now reports 14x19 instead of the 16 width of animation
        // 641.
        assertEquals(14, player.getWidth((byte) 0));
        assertEquals(19, player.getHeight((byte) 0));
    }

    @Test
    public void regionDrawKeepsTheTransform() {
        Image image = Image.createImage(60, 60);
        // Mirrored, the shield at (-9, -18) takes the weapon's place at (6, -18).
        new AnimationPlayer(0).draw(image.getGraphics(), 30, 40, (byte) 4, 0, 0, 60, 60);
        // Drawn at anchor 30, 40, the mirrored shield sits where the weapon's (6, -18) maps, at
        // 36, 22, so pixel 37, 25 lies inside its grey.
        assertEquals(0x808080, pixel(image, 37, 25));
    }

    @Test
    public void outlinedRectangleDrawsItsRightAndBottomEdges() {
        // One frame holding an unfilled 4x3 red rectangle at 0, 0.
        ActionGroupTest.Bits b = new ActionGroupTest.Bits().put(1, 32).i8(1).s12(0);
        b.put(1, 32).bool(false).s12(0).s12(0).s12(0).i8(0);
        b.put(1, 32).s12(4).s12(3).put(0xff0000, 32).bool(false).put(0, 32);
        // The encoded frame totals 52 + 77 + 121 = 250 bits, which pads out to exactly the 32
        // bytes copied below.
        BitReader r = b.reader();
        byte[] data = new byte[32];
        for (int i = 0; i < data.length; ++i) {
            data[i] = r.readByte();
        }
        Image image = Image.createImage(10, 10);
        // Painted at 2, 2, the 4x3 outline has its right edge at x = 2 + 4 = 6 and its bottom at y
        // = 2 + 3 = 5; both pixels checked lie on those lines.
        AnimationData.load(SpriteManager.getInstance(), new ByteArrayInputStream(data)).paint(image.getGraphics(), 0, 2, 2, 0);
        assertEquals(0xff0000, pixel(image, 6, 4));
        assertEquals(0xff0000, pixel(image, 4, 5));
    }

    @Test
    public void propHeightIsItsAnimationsHeight() throws Exception {
        // The registry is released in finally so its loaded data does not carry into other test
        // classes.
        Registry.getInstance().loadData();
        try {
            // Animation 260 is requested before loadResources, so it is among the animations that
            // call loads.
            SpriteManager.getInstance().requestAnimFrame(260, null);
            SpriteManager.getInstance().loadResources("/mid/resources/", false);
            // tile 0, 0, prop looks 0, no effects
            AnimatedSprite prop = new AnimatedSprite(null, new ActionGroupTest.Bits().s12(0).s12(0).i8(0).i8(0).reader());
            assertEquals(16, prop.getWidth());
            assertEquals(17, prop.getHeight());
        } finally {
            Registry.release();
        }
    }
}
