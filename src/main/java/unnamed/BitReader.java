/*
 * Decodes packed binary data from a stream, building each value bit by bit through readBits. A new
 * byte is pulled only after the previous eight bits are used, so reads of different widths share
 * one running bit position. Strings are a 32-bit length followed by that many 8-bit units decoded
 * as UTF-8. readBytes leaves the bit stream and drops any unread bits of the current byte. Stream
 * errors from bit reads are rethrown unchecked.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Bit-level reader. Takes the bits of each byte lowest first and builds values
 * of any width from them, lowest bit first.
 */
public final class BitReader {

    private InputStream stream;
    private int bitCount;
    private int currentByte;
    private static String charset = "UTF-8";

    public BitReader(InputStream stream) {
        this.stream = stream;
        this.bitCount = 0;
        this.currentByte = 0;
    }

    public final void close() {
        try {
            this.stream.close();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private int readBits(int count) {
        try {
            int value = 0;

            for (int i = 0; i < count; ++i) {
                if (this.bitCount == 0) {
                    this.currentByte = this.stream.read();
                    this.bitCount = 8;
                }

                // The bit taken is at position 8 - bitCount, so bit 0 is taken first and bit 7
                // last; it is placed at position i of the result. Example: byte 0x05 read as 3
                // bits gives 1, 0, 1, which makes value 5.
                value |= (this.currentByte >>> 8 - this.bitCount & 1) << i;
                --this.bitCount;
            }

            return value;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public final byte readByte() {
        return (byte) this.readBits(8);
    }

    public final boolean readBoolean() {
        return this.readBits(1) == 1;
    }

    /** Reads a 12-bit value whose top bit is a sign flag over the lower 11 bits. */
    public final short readSigned12() {
        int value = this.readBits(12);
        int sign;
        // This is sign-magnitude, not two's complement: 0x801 clears the flag to 1 and negates to
        // -1, and 0x800 gives 0.
        if ((sign = value & 2048) != 0) {
            value = -(value ^ sign);
        }

        return (short) value;
    }

    public final short readShort() {
        return (short) this.readBits(16);
    }

    public final int readInt() {
        return this.readBits(32);
    }

    public final String readString() throws UnsupportedEncodingException {
        int length;
        byte[] bytes = new byte[length = this.readBits(32)];

        for (int i = 0; i < length; ++i) {
            bytes[i] = (byte) this.readBits(8);
        }

        return new String(bytes, 0, length, charset);
    }

    public final int readBytes(byte[] data) throws IOException {
        // Drops any leftover bits so that the next bit read starts on a fresh byte.
        this.bitCount = 0;
        // A marker byte of 97 is expected before the block; any other value is only logged, and
        // the read still goes on.
        if (this.stream.read() != 97) {
            System.out.println("---------------------DataInputStream.read(byte[] data) ERROR!!----------------------");
        }

        return this.stream.read(data);
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable itself is thrown; the
        // RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }

}
