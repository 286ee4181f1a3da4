/*
 * Tests BitReader against fixed byte arrays. It covers 12-bit sign-magnitude values, values that
 * straddle byte boundaries, length-prefixed UTF-8 strings, and a block read that begins inside a
 * partly read byte.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class BitReaderTest {

    private static BitReader reader(int[] bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; ++i) {
            data[i] = (byte) bytes[i];
        }
        return new BitReader(new ByteArrayInputStream(data));
    }

    @Test
    public void readsSignMagnitude12BitValuesLowestBitFirst() {
        // 0x805 (-5) then 0x7FF (2047), packed lowest bit first into three bytes.
        BitReader in = reader(new int[] {0x05, 0xF8, 0x7F});
        assertEquals(-5, in.readSigned12());
        assertEquals(2047, in.readSigned12());
    }

    @Test
    public void readsValuesAcrossByteBoundaries() {
        // A boolean, then a 32-bit int shifted by one bit, then a short.
        BitReader in = reader(new int[] {0x03, 0x00, 0x00, 0x00, 0x68, 0x24, 0x00});
        assertEquals(true, in.readBoolean());
        assertEquals(1, in.readInt());
        assertEquals(0x1234, in.readShort());
    }

    @Test
    public void readsLengthPrefixedUtf8Strings() throws Exception {
        byte[] text = "商店".getBytes("UTF-8");
        int[] bytes = new int[4 + text.length];
        // Only the low byte of the little-endian 32-bit length is set, which is enough for the six
        // UTF-8 bytes of the text.
        bytes[0] = text.length;
        for (int i = 0; i < text.length; ++i) {
            bytes[4 + i] = text[i];
        }
        assertEquals("商店", reader(bytes).readString());
    }

    @Test
    public void blockReadSkipsTheMarkerByteAfterAPartlyReadByte() throws Exception {
        // After one bit of byte 0 is read, the block read drops the rest of that byte and the
        // marker byte 97, then copies 7 and 8.
        BitReader in = reader(new int[] {0x01, 97, 7, 8});
        in.readBoolean();
        byte[] block = new byte[2];
        assertEquals(2, in.readBytes(block));
        assertEquals(7, block[0]);
        assertEquals(8, block[1]);
    }
}
