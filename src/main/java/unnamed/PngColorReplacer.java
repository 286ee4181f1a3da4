/*
 * Rewrites a PNG's palette in place, either as a whole or by mapping chosen colors. findPlte
 * locates the PLTE chunk and stores its data offset and length in static fields, and each public
 * method reads them right after calling it. After editing, the chunk's CRC-32 is recomputed over
 * the type and data and written just after the data.
 */
package unnamed;

/*
改变图片中的颜色的方法
 */
public final class PngColorReplacer {
    private static int plteLength;
    private static int[] crcTable;
    private static int plteStart;

    static {
        // Builds the byte-at-a-time CRC-32 lookup table used by computeCrc, with one entry for
        // each byte value.
        crcTable = new int[256];

        for(int index = 0; index < 256; ++index) {
            int value = index;

            for(int bit = 8; --bit >= 0; ) {
                if ((value & 1) != 0) {
                    value = -306674912 ^ value >>> 1;
                } else {
                    value >>>= 1;
                }
            }

            crcTable[index] = value;
        }
    }

    //CRC32 校验
    private static long computeCrc(byte[] data, int offset, int length) {
        int crc = -1;

        while(--length >= 0) {
            crc = crcTable[(crc ^ data[offset++]) & 255] ^ crc >>> 8;
        }

        // The int result is sign-extended into the long, but writeInt32 keeps only its low 32
        // bits.
        return crc ^ -1;
    }

    /**
     * Overwrites the PLTE data in place and returns the same array. The palette must hold at least
     * plteLength bytes. An image without a PLTE chunk is returned unchanged.
     */
    public static byte[] replacePaletteData(byte[] png, byte[] palette) {
        //首先找到PLTE所在的位置
        if (findPlte(png) < 0) {
            return png;
        }

        //用新的调色板数据覆盖原来的
        for(int i = plteStart; i < plteStart + plteLength; ++i) {


            // Each byte keeps its offset within the chunk data: png[plteStart + k] takes
            // palette[k].
            png[i] = palette[i - plteStart];
        }

        //重新计算PLTE块的CRC并写在数据后面
        writeInt32(png, computeCrc(png, plteStart - 4, plteLength + 4), plteStart + plteLength);

        return png;
    }

    /**
     * Returns null for an empty or mismatched color list. Colors are 0xRRGGBB ints. An image
     * without a PLTE chunk is returned unchanged.
     */
    public static byte[] replaceColors(byte[] png, int[] fromColors, int[] toColors) {
        if (fromColors.length < 1) {
            System.out.println("no color to change!");

            return null;
        } else if (fromColors.length != toColors.length) {
            System.out.println("the color`s number is not match!");

            return null;
        } else {
            for(int i = 0; i < fromColors.length; ++i) {
                System.out.println("find " + Integer.toHexString(fromColors[i]) + " change to " + Integer.toHexString(toColors[i]));
            }

            if (findPlte(png) < 0) {
                return png;
            }
            System.out.println("start to change!");

            for(int pos = plteStart; pos < plteStart + plteLength; pos += 3) {
                // Each palette entry is three bytes, red, green and blue; for example, 0x12 0x34
                // 0x56 forms 0x123456.
                int color = (png[pos] & 255) << 16 | (png[pos + 1] & 255) << 8 | png[pos + 2] & 255;
                boolean searching = true;

                // Only the first matching entry in fromColors is applied, so a later duplicate
                // never takes effect.
                for(int i = 0; i < fromColors.length && searching; ++i) {
                    if (color == fromColors[i]) {
                        System.out.println("No." + i + " color changed");
                        searching = false;
                        png[pos] = (byte)(toColors[i] >> 16);
                        png[pos + 1] = (byte)(toColors[i] >> 8);
                        png[pos + 2] = (byte)toColors[i];
                    }
                }
            }


            writeInt32(png, computeCrc(png, plteStart - 4, plteLength + 4), plteStart + plteLength);

            return png;
        }
    }

    private static int findPlte(byte[] png) {
        // The search starts at 8 to skip the PNG signature and looks for the ASCII chunk type
        // PLTE.
        for(int i = 8; i < png.length - 4; ++i) {

            if (png[i] == 80 && png[i + 1] == 76 && png[i + 2] == 84 && png[i + 3] == 69) {
                // The four bytes just before the type hold the big-endian data length.
                plteLength = 0;
                plteLength |= (png[i - 4] & 255) << 24;
                plteLength |= (png[i - 3] & 255) << 16;
                plteLength |= (png[i - 2] & 255) << 8;
                plteLength |= png[i - 1] & 255;
                System.out.println("find PLTE ! Length is " + plteLength);
                plteStart = i + 4;
                return i;
            }
        }

        return -1;
    }

    private static void writeInt32(byte[] data, long value, int offset) {
        data[offset++] = (byte)(value >>> 24 & 255L);
        data[offset++] = (byte)(value >>> 16 & 255L);
        data[offset++] = (byte)(value >>> 8 & 255L);
        data[offset] = (byte)(value & 255L);
    }
}
