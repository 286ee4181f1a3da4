import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the game's resource files under a resources root (args[0]):
 * /mid/resources/* (sprite table, animations, actors, pictures), the logo, the digit strips
 * and the sound in this file; /mid/script/* in WorldData.
 */
public class DataWriter {

    public static void main(String[] args) throws IOException {
        File root = new File(args[0]);
        Sprites.write(root);
        // WorldData.write(root);
    }

    /** Writes data to root + path, making the folders. */
    static void save(File root, String path, byte[] data) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(data);
        out.close();
    }

    /**
     * Bit writer matching the game's BitReader: bits of each byte lowest first, values lowest bit
     * first; s12 is 12-bit sign-magnitude; strings are int32 length + UTF-8 bytes; a byte block is
     * aligned, led by the marker 'a'.
     */
    static class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int cur;
        private int used;

        Bits bits(int value, int count) {
            for (int i = 0; i < count; i++) {
                cur |= ((value >>> i) & 1) << used;
                if (++used == 8) {
                    out.write(cur);
                    cur = 0;
                    used = 0;
                }
            }
            return this;
        }

        Bits i32(int v) { return bits(v, 32); }
        Bits s16(int v) { return bits(v, 16); }
        Bits b8(int v) { return bits(v, 8); }
        Bits bool(boolean v) { return bits(v ? 1 : 0, 1); }

        Bits s12(int v) {
            if (v < -2047 || v > 2047) {
                throw new IllegalArgumentException("s12 out of range: " + v);
            }
            return bits(v < 0 ? (-v) | 0x800 : v, 12);
        }

        Bits str(String s) {
            byte[] b = s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            i32(b.length);
            for (int i = 0; i < b.length; i++) {
                b8(b[i]);
            }
            return this;
        }

        /** int32 length, then the reader's readBytes layout: drop the partial byte, 'a', raw bytes. */
        Bits block(byte[] data) {
            i32(data.length);
            if (used > 0) {
                out.write(cur);
                cur = 0;
                used = 0;
            }
            out.write('a');
            out.write(data, 0, data.length);
            return this;
        }

        byte[] toBytes() {
            if (used > 0) {
                out.write(cur);
                cur = 0;
                used = 0;
            }
            return out.toByteArray();
        }
    }
}

/** The sprite part: /mid/resources/*, the logo, the digit strips and the sound. */
class Sprites {
    static void write(File root) throws IOException {
    }
}
