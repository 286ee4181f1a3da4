/*
 * Draws a decorative rectangle: a few single-colour outline bands nested inside an inset clip
 * area, then an optional sprite copied to the four corners. All sizes and colours are fixed in the
 * constructor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FrameDrawer2 {
    /**
     * Corner sprite; when it is null, only the bands are drawn.
     */
    private Sprite frame;
    
    private int borderColor;
    private int innerColor;
    
    private int step;
    
    private int insetX;
    private int insetY;
    
    /**
     * Band slots; slot 1 is skipped, so the defaults give outlines at 0, 2 and 3 steps in.
     */
    private int bandCount;


    public FrameDrawer2(Sprite frame) {
        this.frame = frame;
        
        borderColor = 0x8A712E;
        innerColor = 0xBAAE71;
        step = 1;
        insetX = 3;
        insetY = 3;
        bandCount = 4;
    }
    
    
    public final void drawFrame(Graphics g, int x, int y, int width, int height) {
        int index;
        // The clip is left set, so the corner sprites drawn below are also cut to this inset area.
        g.setClip(x + insetX, y + insetY, width - (insetX << 1), height - (insetY << 1));
        g.setColor(borderColor);
        for (index = 0; index < bandCount; index++) {
            if (index == 1) {
                continue;
            }
            
            if (index == 3) {
                g.setColor(innerColor);
            }
            
            // Each band is four strips inset by step times index; with x 0, width 100 and index 2,
            // the left strip sits at 5, the top strip is 90 wide and the right strip sits at 94.
            g.fillRect(x + insetX + step * index, y + insetY + step * index, step, (height - (insetY << 1)) - (step * index << 1));
            g.fillRect(x + insetX + step * index, y + insetY + step * index, (width - (insetX << 1)) - (step * index << 1), step);
            g.fillRect(x + width - insetX - step * (index + 1), y + insetY + step * index, step, (height - (insetY << 1)) - (step * index << 1));
            g.fillRect(x + insetX + step * index, y + height - insetY - step * (index + 1), (width - (insetX << 1)) - (step * index << 1), step);
        }
        
        if (frame != null) {
            if (frame.getOffsetX() != 0) {
                x += frame.getWidth();
            }
            
            if (frame.getOffsetY() != 0) {
                y += frame.getHeight();
            }
            
            frame.draw(g, x, y, 0);
            frame.draw(g, x + width - frame.getWidth(), y, 4);
            frame.draw(g, x + width - frame.getWidth(), y + height - frame.getHeight(), 2);
            frame.draw(g, x, y + height - frame.getHeight(), 6);
        }
    }


}
