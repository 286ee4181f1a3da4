/*
 * Tests the script interpreter ActionGroup by hand-encoding a node chain and ticking it once. Bits
 * packs values lowest bit first, in the same layout BitReader reads. stage() resets the shared
 * singletons and makes a one-stage world named "town" current before each test. script() encodes
 * the nodes, and choose() drives the dialog that the choice node opens. Each test checks where the
 * stage's index stopped and which zone state the chosen branch set.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ActionGroupTest {

    /** Writes values lowest bit first, as BitReader reads them. */
    static final class Bits {
        /**
         * Finished bytes go to out; current holds the byte being filled and count says how many of
         * its bits are used.
         */
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        Bits put(int value, int width) {
            for (int i = 0; i < width; ++i) {
                // Bit i of value lands at bit position count of the open byte, so put(5, 3) from
                // an empty writer leaves current at 0b101 and count at 3.
                current |= (value >>> i & 1) << count;
                // Once eight bits have gathered the byte is flushed, so an 8-bit write that starts
                // on a byte boundary emits exactly one byte.
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        Bits bool(boolean b) {
            return put(b ? 1 : 0, 1);
        }

        Bits s12(int v) {
            // Sign-magnitude: bit 11 is the sign and the low 11 bits the size, so -5 is written as
            // 2048 | 5 = 0x805, the value BitReaderTest decodes back to -5.
            return put(v < 0 ? 2048 | -v : v, 12);
        }

        Bits i8(int v) {
            return put(v, 8);
        }

        Bits str(String s) throws Exception {
            byte[] b = s.getBytes("UTF-8");
            // The 32-bit length counts UTF-8 bytes, not characters.
            put(b.length, 32);
            for (int i = 0; i < b.length; ++i) {
                // A negative byte widens to a negative int, but put takes only its low 8 bits, so
                // the original byte is written unchanged.
                put(b[i], 8);
            }
            return this;
        }

        /** The optional target index every TargetedNode starts with. */
        Bits target(int index) {
            // A presence flag comes first; a negative index writes only that flag and no 12-bit
            // value.
            bool(index >= 0);
            return index >= 0 ? s12(index) : this;
        }

        BitReader reader() {
            // The last partial byte is written with its unused high bits zero, so the reader sees
            // every bit that was put.
            if (count > 0) {
                out.write(current);
            }
            return new BitReader(new ByteArrayInputStream(out.toByteArray()));
        }
    }

    @BeforeClass
    public static void device() {
        // Starts the emulator headless with a 240x320 device, for the parts of the game that need
        // a display.
        org.microemu.app.Headless.main(new String[] { "--resizableDevice", "240", "320" });
    }

    @Before
    public void stage() throws Exception {
        SpriteManager.getInstance().loadTable("/mid/resources/table.bin");
        // The store and the dialog are reset after the sprite table loads, so no stage, index or
        // open dialog carries over from the test before.
        GameDataStore.resetInstance();
        DialogScreen.release();
        // One string, "town", becomes the name of the single stage; node 0 is then made current
        // and the dialog initialised on it.
        GameDataStore.getInstance().loadStrings(new Bits().s12(1).str("town").reader());
        GameDataStore.getInstance().setCurrentNode(0);
        DialogScreen.getInstance().init();
    }

    /**
     * 0 hands on to 1, which sets the stage's on-enter script to 2 and hands on to 2, a choice
     * between 3 (zone 4 to state 5) and 4 (zone 4 to state 7).
     */
    private static ActionGroup script() throws Exception {
        // The leading 5 matches the five nodes written on the next five lines, one per line in
        // index order.
        Bits b = new Bits().s12(5);
        b.i8(5).target(1);
        b.i8(17).target(2).bool(false).i8(2);
        // The choice node's two options each hold a label, a flag and a 12-bit index: "A" leads to
        // 3 and "B" to 4.
        b.i8(11).i8(2).str("A").bool(true).s12(3).str("B").bool(true).s12(4);
        b.i8(20).target(-1).s12(4).i8(5);
        b.i8(20).target(-1).s12(4).i8(7);
        b.s12(0);
        return new ActionGroup(b.reader());
    }

    private static void choose(int downPresses) {
        DialogScreen dialog = DialogScreen.getInstance();
        // Frames run before any key. Each DOWN then moves the selection one option, so 0 presses
        // picks "A" and 1 picks "B".
        for (int i = 0; i < 50; ++i) {
            dialog.onEnter();
        }
        for (int i = 0; i < downPresses; ++i) {
            dialog.onKeyPressed(Keys.DOWN);
        }
        dialog.onKeyPressed(Keys.FIRE);
        // Frames run until the dialog closes, capped at 50 so a dialog that stays open cannot hang
        // the test.
        for (int i = 0; i < 50 && dialog.isActive(); ++i) {
            dialog.onEnter();
        }
    }

    @Test
    public void chainHandsOnAndTheChoiceRunsTheFirstBranch() throws Exception {
        StageScript town = GameDataStore.getInstance().getCurrentNode();
        script().tick();
        // Index 2 shows the chain ran through nodes 0 and 1 and stopped at the choice, with zone 4
        // still 0 until an option is taken.
        assertEquals(2, town.getCurrentIndex());
        assertEquals(true, DialogScreen.getInstance().isActive());
        assertEquals(0, town.getState(4));
        choose(0);
        assertEquals(5, town.getState(4));
    }

    @Test
    public void theChoiceRunsTheSecondBranch() throws Exception {
        script().tick();
        choose(1);
        assertEquals(7, GameDataStore.getInstance().getCurrentNode().getState(4));
    }
}
