/*
 * Wraps text to a fixed width with TextWrapper and shows it one page at a time inside a
 * width-by-height box. It pages forward on a tick timer and returns to the first line after the
 * last page. The constructor works out how many full lines fit and spaces them evenly. setText
 * rebuilds the lines and restarts at page one, paint draws the current page clipped to the box,
 * and tick advances the timer.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/* 在指定区域内循环滚动翻页的文本显示 */
public final class TextPager
{
    /* 要绘制的文本的字体样式 */
    private Font      font;
    
    /* 文本的颜色设置 */
    private int       color;
    
    /* 文本的换行范围设置 */
    private int       width;
    private int       height;
    
    /* 所有处理后的文本行 */
    private String[]  lines;
    
    /* 当前显示帧的开始页首行 */
    private int       firstLine;
    
    
    /* 区域中可以显示的能完整显示的行数 */
    private int       linesPerPage;
    
    /* 调整后的显示间距和首行偏移 */
    private int       lineGap;
    private int       topOffset;
    
    
    /* 文本的每帧滚动停留时间 */
    private int       frameTicks;
    
    
    private int tickCounter;
    
    
    public TextPager(Font font, int width, int height)
    {
        this.font       = font;
        this.width      = width;
        this.height     = height;
        
        this.frameTicks = 40;
        this.color = 0xFFFFFF;
        
        /* 初始化line数量和调整间距 */
        this.linesPerPage = (height / font.getHeight());
        
        // With one line or none, lineGap and topOffset stay 0 and drawing starts at the top.
        // Example: height 70 with font height 12 gives 5 lines, a gap of 10/6 = 1 and an offset of
        // 1 + (10 - 6)/2 = 3.
        if(this.linesPerPage > 1)
        {
            this.lineGap   =  (height - this.font.getHeight() * this.linesPerPage) / (this.linesPerPage + 1);
            this.topOffset = this.lineGap + (( height - this.font.getHeight() * this.linesPerPage - this.lineGap * (this.linesPerPage + 1) ) / 2);
        }
        
        /* 初始化空文本数组 */
        this.lines = null;
    }
    
    
    /* 设置指定的文本颜色值 */
    public final void setColor(int c) { this.color = c; }
    
    
    /* 从字符串中初始化显示的文本多行数组 */
    public final void setText(String text)
    {
        if(text != null)
        {
            this.lines = TextWrapper.wrap(text, this.width, this.font);
        }
        else this.lines = null;
        
        this.firstLine = 0;
        this.tickCounter = 0;
    }
    
    
    /* 绘制当前ticks帧下的文本行 */
    public final void paint(Graphics g, int x, int y)
    {
        if(this.lines == null) return;
        
        /* 设置裁剪区域为文本的大小，以防止渲染line超出区域 */
        g.setClip(x, y, this.width, this.height);
        
        g.setColor(this.color);
        g.setFont(this.font);
        
        int canvasLine = 0;
        
        int lastLine = this.firstLine + this.linesPerPage > this.lines.length ? this.lines.length : this.firstLine + this.linesPerPage;
        
        for(int i = this.firstLine; i < lastLine; i++)
        {
            g.drawString
            (
                this.lines[i], x,
                y + this.topOffset + (this.font.getHeight() + this.lineGap) * canvasLine,
                Graphics.TOP|Graphics.LEFT
            );
            
            canvasLine++;
        }
    }
    
    
    /* 使文本按照停留时间循环滚动 */
    public final void tick()
    {
        if(this.lines == null) return;
        
        // The counter runs from 0 up to frameTicks, so each page stays for frameTicks + 1 ticks,
        // which is 41 with the default of 40.
        if(this.tickCounter != this.frameTicks) { this.tickCounter++; }
        else
        {
            /* 重置帧计数器，翻到下一页或者回到文本头部 */
            this.tickCounter = 0;
            
            if(this.firstLine + this.linesPerPage < this.lines.length)
                this.firstLine += this.linesPerPage;
            else this.firstLine = 0;
        }
    }
}
