/*
 * Builds a speech bubble from a BitReader and draws it near an on-screen target. The bubble is a
 * rounded box with a triangular pointer, holding the target's name and the text wrapped inside.
 * layout must run before drawBubble, because it builds the cached lines and the box and pointer
 * sizes that drawing reads. tick, dismiss, isDone and isTimedOut share elapsedTicks, which stops
 * at 60: tick advances it only for sticky tips, and dismiss jumps it to 60 only for other tips.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class BubbleTip {
    private ActionRef anchor;
    private String text;
    private boolean sticky;
    private int placement;
    private int textWidth;
    private int textHeight;
    private int boxWidth;
    private int boxHeight;
    private int arrowSize;
    private String[] lines;
    private static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private static int textColor = 40394;
    private static int fillColor = 16580316;
    private static int borderColor = 2894892;
    public static Sprite resource = new Sprite(472);
    private int elapsedTicks;

    /**
     * The stream order is fixed: the anchor reference, the text, one placement byte, then the
     * sticky flag.
     */
    public BubbleTip(BitReader reader) throws UnsupportedEncodingException {
        this.anchor = new ActionRef(reader);
        this.text = reader.readString();

        this.placement = reader.readByte();
        this.sticky = reader.readBoolean();
    }

    public final void drawBubble(Graphics g, int viewOffsetX, int viewOffsetY) {
        int anchorX = this.anchor.getTarget().getX() - viewOffsetX;
        // Placement 0 anchors at the target's top edge and puts the box above it; any other value
        // anchors at the bottom edge and puts the box below.
        int anchorY = (this.placement == 0)
                ? (this.anchor.getTarget().getY() - viewOffsetY + this.anchor.getTarget().getBoundsTop())
                : (this.anchor.getTarget().getY() - viewOffsetY + this.anchor.getTarget().getBoundsTop()
                + this.anchor.getTarget().getHeight());

        g.setClip(0, 0, Screen.width, Screen.height);
        int drawX;
        // The box is centred on the anchor, then pushed back inside the screen; boxWidth 100 with
        // anchorX 20 gives 20 - 50 = -30, clamped to 0.
        if ((drawX = anchorX - (this.boxWidth >> 1)) < 0) {
            drawX = 0;
        } else if (drawX + this.boxWidth > Screen.width) {
            drawX = Screen.width - this.boxWidth;
        }

        int drawY;
        if (this.placement == 0) {
            drawY = anchorY - this.boxHeight - 10;
        } else {
            drawY = anchorY + 10;
        }

        g.setColor(fillColor);
        g.fillRoundRect(drawX, drawY, this.boxWidth, this.boxHeight, 15, 15);
        g.setColor(borderColor);
        g.drawRoundRect(drawX, drawY, this.boxWidth, this.boxHeight, 15, 15);

        int tipBaseY;


        int tipBaseX;


        int arrowTopX;


        // The pointer's base runs from arrowSize to twice arrowSize left of the anchor when the
        // box is above, or right of it when below; with arrowSize 10 and anchorX 80, an upper box
        // gets a base from 60 to 70 on its bottom edge.
        if (this.placement == 0) {
            arrowTopX = drawX + (anchorX - drawX - this.arrowSize);
            tipBaseX = drawX + (anchorX - drawX - this.arrowSize) - this.arrowSize;
            tipBaseY = drawY + this.boxHeight;

            // The border triangle is pushed 2 pixels outward at each corner and drawn first, so
            // the fill triangle drawn over it leaves a border-coloured outline.
            g.setColor(borderColor);
            g.fillTriangle(anchorX, anchorY + 2, tipBaseX - 2, tipBaseY, arrowTopX + 2, tipBaseY);
        } else {
            arrowTopX = drawX + (anchorX - drawX + this.arrowSize);
            tipBaseX = drawX + (anchorX - drawX + this.arrowSize) + this.arrowSize;
            tipBaseY = drawY + 1;


            g.setColor(borderColor);
            g.fillTriangle(anchorX, anchorY - 2, tipBaseX + 2, tipBaseY, arrowTopX - 2, tipBaseY);
        }

        g.setColor(fillColor);
        g.fillTriangle(anchorX, anchorY, arrowTopX, tipBaseY, tipBaseX, tipBaseY);

        g.setFont(font);
        g.setColor(textColor);
        g.setClip(0, 0, Screen.width, Screen.height);
        for (int line = 0; line < this.lines.length; line++) {
            g.drawString(this.lines[line], drawX + 5, drawY + 5 + line * (font.getHeight() + 1), Graphics.TOP | Graphics.LEFT);
        }

    }

    public final void layout() {
        // Lines and sizes are built once per tip; later calls only restart the tick count.
        if (this.lines == null) {
            StringBuffer sb = new StringBuffer();
            sb.append(this.anchor.getTarget().getName());
            sb.append('：');
            sb.append(this.text);
            String message = sb.toString();


            this.textWidth = Math.min(font.stringWidth(message), 150);

            // text wider than the limit is wrapped into several lines
            if (this.textWidth == 150) {
                this.lines = TextWrapper.wrap(message, this.textWidth, font);
            } else {
                this.lines = new String[]{message};
            }

            this.textHeight = this.lines.length * font.getHeight() + (this.lines.length - 1);
            this.boxWidth = this.textWidth + 10;
            this.boxHeight = this.textHeight + 10;
            // The pointer is a sixth of the box width, kept within 5 to 10: a 100-pixel box gives
            // 16, cut to 10, and a 40-pixel box gives 6.
            this.arrowSize = Math.max(5, this.boxWidth / 6);
            this.arrowSize = Math.min(this.arrowSize, 10);

        }

        this.elapsedTicks = 0;
    }

    public final void tick() {
        if (this.sticky && this.elapsedTicks < 60) {
            this.elapsedTicks++;
        }
    }

    /**
     * A sticky tip reports done at once; any other tip is done only when elapsedTicks is 60, which
     * only dismiss sets for it.
     */
    public final boolean isDone() {
        return this.sticky ? true : isTimedOut();
    }

    public final boolean isTimedOut() {
        return (this.elapsedTicks == 60);
    }

    public final void dismiss() {
        if (!this.sticky) {
            this.elapsedTicks = 60;
        }
    }
}
