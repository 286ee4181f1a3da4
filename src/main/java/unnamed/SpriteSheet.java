/*
 * Loads a sprite sheet from a stream, made of a name string, a frame table of source rectangles
 * and the bytes of one image, and draws single frames from it. loadDecrypted differs from load
 * only in passing the image bytes through a ByteTransform before Image.createImage. paintFrame
 * uses the frame's own size as the region. paintRegion maps the sheet's transform codes to MIDP
 * Sprite transform constants and clips the drawing to that region.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet {
    private short[] sourceX;
    private short[] sourceY;
    short[] widths;
    short[] heights;
    private Image image;

    static SpriteSheet load(SpriteManager manager, InputStream input) {
        // An IOException prints its stack trace and gives null, so callers must handle a null
        // sheet.
        try {
            SpriteSheet sheet = new SpriteSheet();
            BitReader reader;
            String name = (reader = new BitReader(input)).readString();
            if (manager.getRenderer() != null) {
                (new StringBuffer()).append("load ").append(name).toString();
            }

            readFrames(reader, sheet);
            // The image follows the frame table as an int length and that many bytes.
            byte[] bytes = new byte[reader.readInt()];
            reader.readBytes(bytes);
            reader.close();
            sheet.image = Image.createImage(bytes, 0, bytes.length);
            if (manager.getRenderer() != null) {
                (new StringBuffer()).append("load ").append(name).append(" success").toString();
            }

            return sheet;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    static SpriteSheet loadDecrypted(SpriteManager manager, InputStream input, ByteTransform transform) {
        try {
            SpriteSheet sheet = new SpriteSheet();
            BitReader reader;
            String name = (reader = new BitReader(input)).readString();
            if (manager.getRenderer() != null) {
                (new StringBuffer()).append("load ").append(name).toString();
            }

            readFrames(reader, sheet);
            byte[] bytes = new byte[reader.readInt()];
            reader.readBytes(bytes);
            reader.close();
            byte[] decoded = transform.transform(bytes);
            sheet.image = Image.createImage(decoded, 0, decoded.length);
            if (manager.getRenderer() != null) {
                (new StringBuffer()).append("load ").append(name).append(" success").toString();
            }

            return sheet;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Four parallel arrays sized by the leading count; entry i holds frame i's source x, source y,
     * width and height.
     */
    private static void readFrames(BitReader reader, SpriteSheet sheet) {
        short count = reader.readSigned12();
        sheet.sourceX = new short[count];
        sheet.sourceY = new short[count];
        sheet.widths = new short[count];
        sheet.heights = new short[count];

        for(int i = 0; i < count; ++i) {
            sheet.sourceX[i] = reader.readSigned12();
            sheet.sourceY[i] = reader.readSigned12();
            sheet.widths[i] = reader.readSigned12();
            sheet.heights[i] = reader.readSigned12();
        }

    }

    private SpriteSheet() {
    }

    final void paintFrame(Graphics graphics, int frame, int x, int y, int transform) {
        // rotating transforms swap the frame's width and height
        if (transform == 1 || transform == 3 || transform == 5 || transform == 7) {
            this.paintRegion(graphics, frame, x, y, transform, x, y, this.heights[frame], this.widths[frame]);
            return;
        }

        this.paintRegion(graphics, frame, x, y, transform, x, y, this.widths[frame], this.heights[frame]);
    }

    final void paintRegion(Graphics graphics, int frame, int x, int y, int transform, int regionX, int regionY, int regionWidth, int regionHeight) {
        int index = frame;
        int mode = 0;
        short w = this.widths[index];
        short h = this.heights[index];
        short srcX = this.sourceX[index];
        short srcY = this.sourceY[index];
        if (this.image != null) {
            // Codes map to javax.microedition.lcdui.game.Sprite transforms: 1 to TRANS_ROT90 (5),
            // 2 to TRANS_ROT180 (3), 3 to TRANS_ROT270 (6), 4 to TRANS_MIRROR (2), 5 to
            // TRANS_MIRROR_ROT90 (7), 6 to TRANS_MIRROR_ROT180 (1), 7 to TRANS_MIRROR_ROT270 (4).
            // The rotated ones swap w and h, and any other code keeps mode 0.
            switch (transform) {
                case 1:
                    mode = 5;
                    w = this.heights[index];
                    h = this.widths[index];
                    break;
                case 2:
                    mode = 3;
                    break;
                case 3:
                    mode = 6;
                    w = this.heights[index];
                    h = this.widths[index];
                    break;
                case 4:
                    mode = 2;
                    break;
                case 5:
                    mode = 7;
                    w = this.heights[index];
                    h = this.widths[index];
                    break;
                case 6:
                    mode = 1;
                    break;
                case 7:
                    mode = 4;
                    w = this.heights[index];
                    h = this.widths[index];
            }

            int drawX = x;
            int drawY = y;
            int drawW = w;
            int drawH = h;
            // Clamps the drawn rectangle to the region. With x=10, w=20, regionX=15 and
            // regionWidth 10, the left edge moves to 15 with width 15, then the right edge is cut
            // at 25, leaving width 10.
            if (x < regionX) {
                drawX = regionX;
                drawW = w - (regionX - x);
            }

            if (y < regionY) {
                drawY = regionY;
                drawH = h - (regionY - y);
            }

            if (drawX + drawW > regionX + regionWidth) {
                drawW = regionX + regionWidth - drawX;
            }

            if (drawY + drawH > regionY + regionHeight) {
                drawH = regionY + regionHeight - drawY;
            }

            graphics.setClip(drawX, drawY, drawW, drawH);
            if (transform != 0) {
                // Anchor 20 is Graphics.TOP | Graphics.LEFT, so the transformed frame's top-left
                // lands at (x, y).
                graphics.drawRegion(this.image, this.sourceX[index], this.sourceY[index], this.widths[index], this.heights[index], mode, x, y, 20);
            } else {
                // The whole sheet is drawn shifted by the frame's source position, and the clip
                // keeps only the frame: source (32,16) drawn at (100,50) puts the image at
                // (68,34).
                graphics.drawImage(this.image, x - srcX, y - srcY, 20);
            }
        } else {
            System.out.println("image  is null");
        }

    }
}
