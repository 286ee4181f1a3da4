/*
 * Shows a wrapped block of text one line at a time, fading each new line in from black before the
 * next appears, and pages when the screen fills. load sizes the layout, update advances the fade,
 * line and page counters once per call, and paint draws the current page up to the active line.
 * After the last line fades in, or when fire is pressed, it switches to a GameScene and refreshes
 * the source.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextScroller extends Screen {
    private int textX;
    private int textY;
    private int textMargin;
    private int frameMargin;
    private int frameHeight;
    private Font font;
    private int lineHeight;
    private int lineGap;
    private Sprite frame;
    private int lineStartY;
    private int maxFade;
    private int fadeLevel;
    private int fadeStep;
    private int linesPerPage;
    private int lineIndex;
    private int pageIndex;
    private String text;
    private String[] lines;
    private ValueRecord source;
    private String skipLabel;
    /**
     * Guards finishScroll so the scene change and refreshTarget happen once, even if fire and the
     * end of the text both trigger it.
     */
    private boolean finished;


    public TextScroller(GameLoop gameLoop, ValueRecord source) {
        super(gameLoop);
        skipLabel = "跳过";
        finished = false;
        lineGap = 1;
        frameMargin = 2;
        maxFade = 100;
        
        text = source.getName();
        this.source = source;
    }
    
    
    private void finishScroll() {
        if (!finished) {
            gameLoop.setScene(new GameScene(gameLoop));
            source.refreshTarget();
            finished = true;
        }
    }


    public final void onKeyPressed(int keyCode) {
        int temp;
        if ((keyCode & Keys.FIRE) != 0) {
            finishScroll();
        }
        else if ((keyCode & (Keys.UP | Keys.DOWN)) != 0) {
            // With fadeStep 3 this is 85, the level where the line reaches full white, so up or
            // down makes it bright at once while the remaining wait to maxFade stays.
            temp = 255 / fadeStep;
            if (fadeLevel < temp) {
                fadeLevel = temp;
            }
        }
    }


    public final void onKeyReleased(int keyCode) {}


    public final void load() {
        setProgress(50);
        
        frame = new Sprite(source.getValue());
        frame.load();
        
        setProgress(60);
        
        SpriteManager.getInstance().preload("/mid/resources/");
        
        setProgress(70);
        
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        lineHeight = font.getHeight();
        textMargin = 10;
        lines = TextWrapper.wrap(text, width - (textMargin << 1), font);
        
        // Centres the frame horizontally and corrects both coordinates by the sprite's offsets;
        // text starts one line height below the frame.
        textX = (width - frame.getWidth()) / 2 - frame.getOffsetX();
        textY = frameMargin - frame.getOffsetY();
        frameHeight = frame.getHeight();
        lineStartY = frameMargin + frameHeight + lineHeight;
        
        // This is the height left below the frame after reserving two line heights. linesPerPage
        // is sized with a gap of 1, then lineGap spreads the leftover pixels. For example, with
        // height 200 and font 14, that gives 13 lines, 18 spare pixels and a gap of 1. A single
        // line keeps the gap of 1.
        int availableHeight = height - frameMargin - frameHeight - (lineHeight << 1);
        linesPerPage = availableHeight / (font.getHeight() + lineGap);
        
        if (linesPerPage > 1) {
            lineGap = (availableHeight - linesPerPage * font.getHeight()) / (linesPerPage - 1);
        }
        // With maxFade 100, 255 / 100 is 2, incremented to 3, so a line is clamped to white from
        // level 85 on.
        fadeStep = 255 / maxFade;
        
        if (255 / maxFade != 0) {
            fadeStep++;
        }
        
        lineIndex = 0;
        fadeLevel = 0;
        pageIndex = 0;
    }


    public final void onLeave() {
        SpriteManager.getInstance().unloadAll();
        
        source = null;
        lines = null;
    }


    public final void paint(Graphics g) {
        g.setClip(0, 0, width, height);
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        frame.draw(g, textX, textY, 0);
        
        g.setClip(0, 0, width, height);
        g.setFont(font);
        
        // Earlier lines of the page are white; only the line at lineIndex uses the fade colour,
        // and the length check stops on a short last page.
        for (int i = 0; i <= lineIndex && i + pageIndex * linesPerPage < lines.length; i++) {
            if (i == lineIndex) {
                int color = fadeLevel * fadeStep;
                if (color > 255) {
                    color = 255;
                }
                g.setColor(color, color, color);
            }
            else {
                g.setColor(0xFFFFFF);
            }
            
            g.drawString(lines[i + linesPerPage * pageIndex], textMargin, lineStartY + i * (font.getHeight() + lineGap), Graphics.LEFT | Graphics.TOP);
        }
          
        g.setClip(0, 0, width, height);
        g.setColor(255, 255, 255);        
        g.drawString(skipLabel, width, height, Graphics.RIGHT | Graphics.BOTTOM);
    }


    public final void update() {
        // Each call raises the fade by one; only after maxFade calls does the line or page
        // advance, resetting the fade.
        if (fadeLevel < maxFade) {
            fadeLevel++;
        }
        else if (lineIndex + pageIndex * linesPerPage < lines.length - 1) {
            if (lineIndex < linesPerPage - 1) {
                lineIndex++;
            }
            else {
                pageIndex++;
                lineIndex = 0;
            }
            fadeLevel = 0;
        }
        else
        {
            finishScroll();
        }
    }
}
