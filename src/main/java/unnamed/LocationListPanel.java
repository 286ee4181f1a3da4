/*
 * Draws a location page with a title box holding the current node's title and a window of task
 * rows from TaskList. It also draws a scroll bar, a description box, the money count and icons.
 * reset must run before the first render, because the one-time layout reads the icon sprites'
 * sizes and drawing uses the pager and blinker that reset creates. render reloads the location,
 * tasks and money whenever loaded is false, which setActive causes. onKey moves focus between the
 * title and the list and sets the description text, and release advances the blinking highlight,
 * scrolling texts and pager.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LocationListPanel extends WidgetGroup {
   /**
    * Screen positions are computed once by render from the page origin; the initialized ints
    * beside them are fixed pixel sizes, gaps and margins.
    */
   private int titleX;
   private int titleY;
   private int titleWidth = 152;
   private int titleHeight = 20;
   private int titleTopMargin = 2;
   private int listY;
   private int rowWidth = 96;
   /**
    * rowHeight, rowGap and visibleRows are defaults; the layout raises rowHeight and rowGap and
    * lowers visibleRows when the font is too tall for the rows.
    */
   private int rowHeight = 18;
   private int rowGap = 1;
   private int rowPadding = 3;
   private int scrollBarX;
   private int scrollBarY;
   private int scrollBarWidth = 1;
   private int listHeight = 76;
   private int thumbX;
   private int thumbY;
   private int scrollBarRightInset = 13;
   private int titleListGap = 3;
   private int descX;
   private int descY;
   private int descWidth = 154;
   private int descHeight = 63;
   private int listDescGap = 3;
   private int descPadding = 4;
   private int confirmIconX;
   private int confirmIconY;
   private int confirmIconOffsetX = 64;
   private int confirmIconBottomMargin = 3;
   private int countX;
   private int countY;
   private int countGap = 3;
   private int countOffsetY = 1;
   private int leftIconX;
   private int leftIconY;
   private int leftIconMargin = 2;
   private int leftIconBottomMargin = 3;
   private int rightIconX;
   private int rightIconY;
   private int rightIconMargin = 2;
   private int rightIconBottomMargin = 3;
   private Sprite thumbSprite;
   private Sprite confirmSprite;
   private Sprite leftSprite;
   private Sprite rightSprite;
   private DigitImage countDigits;
   private Image digitImage;
   private FrameDrawer frameDrawer;
   private Blinker blinker;
   private ScrollingText titleText;
   private ScrollingText[] rowTexts;
   private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   /**
    * laidOut limits the layout to a single run; loaded is cleared by setActive so the next render
    * refreshes the data.
    */
   private boolean laidOut = false;
   private boolean loaded = false;
   private int borderWidth = 1;
   private int visibleRows = 4;
   /**
    * selectedRow is the row within the visible window and scrollOffset is the index of the first
    * visible task, so the selected task is element selectedRow + scrollOffset.
    */
   private int selectedRow;
   private int scrollOffset;
   /**
    * Number of tasks at the last load; slots at or past it show emptyLabel.
    */
   private int taskCount;
   private String locationName;
   private String locationPrefix = "所在地：";
   private Vector tasks;
   private String emptyLabel = "空";
   private TextPager descPager;
   private int count;
   /**
    * false while the title box has focus and the description shows mapHint, true while a list row
    * is selected.
    */
   private boolean listFocused;
   private String mapHint = "查看所在地地图";
   /**
    * Pixel width of emptyLabel in the font, measured once during layout.
    */
   private int emptyLabelWidth;

   /**
    * The panel starts hidden with the title focused.
    */
   public LocationListPanel() {
      super(new Sprite[]{new Sprite(542), new Sprite(549), new Sprite(512)});
      this.resetSelection();
   }

   /**
    * Also hides the panel; the highlight and description only draw while it is visible.
    */
   private void resetSelection() {
      this.selectedRow = 0;
      this.scrollOffset = 0;
      this.listFocused = false;
      this.setVisible(false);
   }

   /**
    * The pager area is the description box minus padding on both sides: 146 by 55 pixels.
    */
   public final void reset() {
      this.confirmSprite = new Sprite(449);
      this.thumbSprite = new Sprite(450);
      this.leftSprite = new Sprite(446);
      this.rightSprite = new Sprite(447);
      this.confirmSprite.load();
      this.thumbSprite.load();
      this.leftSprite.load();
      this.rightSprite.load();
      this.digitImage = ImageCache.getInstance().getImage(1);
      this.countDigits = new DigitImage(this.digitImage);
      this.frameDrawer = new FrameDrawer();
      this.blinker = new Blinker();
      this.descPager = new TextPager(this.font, this.descWidth - (this.descPadding << 1), this.descHeight - (this.descPadding << 1));
   }

   public final void render(Graphics graphics, int x, int y) {
      if(!this.laidOut) {
         this.laidOut = true;
         // Example: on a page 176 pixels wide the title box starts at x + 12.
         this.titleX = x + (this.getPageWidth() - this.titleWidth) / 2;
         this.titleY = y + this.titleTopMargin;
         // The list and the scroll bar both start 3 pixels below the 20-pixel title box.
         this.listY = this.titleY + this.titleHeight + this.titleListGap;
         this.scrollBarX = x + this.getPageWidth() - this.scrollBarRightInset;
         this.scrollBarY = this.titleY + this.titleHeight + this.titleListGap;
         // Centers the thumb on the 1-pixel bar, so a wider thumb gets a negative offset.
         this.thumbX = this.scrollBarX
               + (this.scrollBarWidth - this.thumbSprite.getWidth()) / 2;
         this.thumbY = this.scrollBarY;
         this.descX = x + (this.getPageWidth() - this.descWidth) / 2;
         // The description box sits 3 pixels below the 76-pixel list area.
         this.descY = this.scrollBarY + this.listHeight + this.listDescGap;
         this.confirmIconX = x + this.confirmIconOffsetX;
         // The confirm, left and right icons are bottom-aligned with a 3-pixel margin, and the
         // money count sits 3 pixels right of the confirm icon.
         this.confirmIconY = y + this.getPageHeight()
               - this.confirmIconBottomMargin - this.confirmSprite.getHeight();
         this.countX = this.confirmIconX + this.confirmSprite.getWidth()
               + this.countGap;
         this.countY = this.confirmIconY + this.countOffsetY;
         // The left icon position compensates for its sprite's own x offset.
         this.leftIconX = x + this.leftIconMargin
               - this.leftSprite.getOffsetX();
         this.leftIconY = y + this.getPageHeight() - this.leftIconBottomMargin - this.leftSprite.getHeight();
         this.rightIconX = x + this.getPageWidth() - this.rightIconMargin
               - this.rightSprite.getWidth();
         this.rightIconY = y + this.getPageHeight() - this.rightIconBottomMargin - this.rightSprite.getHeight();
         // grow the rows to fit the font and spread the leftover height as gaps
         if(this.font.getHeight() + this.rowPadding > this.rowHeight) {
            // Example: a 17-pixel font gives rowHeight 20 and visibleRows 76 / 20 = 3. The 16
            // spare pixels split into 4 gaps of 4, so rowGap becomes 5 and the list moves down 5.
            this.rowHeight = this.font.getHeight() + this.rowPadding;
            this.visibleRows = this.listHeight / this.rowHeight;
            this.rowGap += (this.listHeight
                  - this.rowHeight * this.visibleRows) / (this.visibleRows + 1);
            this.listY += this.rowGap;
         }

         this.emptyLabelWidth = this.font.stringWidth(this.emptyLabel);
      }

      if(!this.loaded) {
         this.loaded = true;
         this.resetSelection();
         // The location title and the map hint come from the current node only when one exists.
         if(GameDataStore.getInstance().getCurrentNode() != null) {
            this.locationName = GameDataStore.getInstance().getCurrentNode().getTitle();
            this.descPager.setText(this.mapHint);
         }

         // taskCount is updated only when TaskList returns a list.
         this.tasks = TaskList.getInstance().getAll();
         if(this.tasks != null) {
            this.taskCount = this.tasks.size();
         }

         this.count = Backpack.getInstance().getMoney();
         this.titleText = new ScrollingText(this.locationPrefix + this.locationName);
         // One scrolling label per task, indexed by absolute task position rather than by visible
         // row.
         this.rowTexts = new ScrollingText[this.taskCount];

         for(int index = 0; index < this.rowTexts.length; ++index) {
            this.rowTexts[index] = new ScrollingText(((Task)this.tasks.elementAt(index)).getName());
         }
      }

      // Title box, with the scrolling title centered vertically inside it.
      FrameDrawer.drawFrame(graphics, this.titleX, this.titleY, this.titleWidth, this.titleHeight,
            this.borderWidth, 6311189);
      graphics.setColor(0);
      this.titleText.draw(graphics, this.font, this.titleWidth, this.titleX, this.titleY
            + (this.titleHeight - this.font.getHeight()) / 2);

      // Each visible slot i sits at listY + (rowHeight + rowGap) * i and shows task i +
      // scrollOffset; completed tasks use one text colour and open tasks another.
      for(int row = 0; row < this.visibleRows; ++row) {
         FrameDrawer.drawFrame(graphics, x
               + (this.getPageWidth() - this.rowWidth) / 2, this.listY
               + (this.rowHeight + this.rowGap) * row, this.rowWidth, this.rowHeight, this.borderWidth, 6311189, 9072942);
         if(row + this.scrollOffset < this.taskCount) {
            if(this.tasks.elementAt(row + this.scrollOffset) != null) {
               if(((Task)this.tasks.elementAt(row + this.scrollOffset))
                     .isCompleted()) {
                  graphics.setColor(6311189);
               } else {
                  graphics.setColor(16770205);
               }

               this.rowTexts[row + this.scrollOffset].draw(graphics, this.font, this.rowWidth,
                     x + (this.getPageWidth() - this.rowWidth) / 2, this.listY
                           + (this.rowHeight + this.rowGap) * row
                           + (this.rowHeight - this.font.getHeight()) / 2);
            }
         } else {
            // Slots past the last task show emptyLabel, centered in the row and clipped to the
            // label's own size.
            graphics.setColor(16770205);
            graphics.setClip(x + (this.getPageWidth() - this.rowWidth) / 2
                  + (this.rowWidth - this.emptyLabelWidth) / 2, this.listY
                  + (this.rowHeight + this.rowGap) * row
                  + (this.rowHeight - this.font.getHeight()) / 2, this.emptyLabelWidth,
                  this.font.getHeight());
            graphics.setFont(this.font);
            graphics
                  .drawString(this.emptyLabel, x
                        + (this.getPageWidth() - this.rowWidth) / 2
                        + (this.rowWidth - this.emptyLabelWidth) / 2, this.listY
                        + (this.rowHeight + this.rowGap) * row
                        + (this.rowHeight - this.font.getHeight()) / 2, 20);
         }
      }

      // The blinking outline sits one border width outside the selected row or the title box,
      // depending on focus.
      if(this.isVisible()) {
         if(this.listFocused) {
            this.blinker.drawFrame(graphics, x - this.borderWidth
                  + (this.getPageWidth() - this.rowWidth) / 2, this.listY - this.borderWidth
                  + (this.rowHeight + this.rowGap) * this.selectedRow, this.rowWidth + (this.borderWidth << 1),
                  this.rowHeight + (this.borderWidth << 1), this.borderWidth);
         } else {
            this.blinker.drawFrame(graphics, this.titleX - this.borderWidth, this.titleY - this.borderWidth,
                  this.titleWidth + (this.borderWidth << 1), this.titleHeight + (this.borderWidth << 1), this.borderWidth);
         }
      }

      // The scroll bar appears only when there are more tasks than rows, so taskCount - 1 is at
      // least visibleRows here.
      if(this.visibleRows < this.taskCount) {
         graphics.setClip(this.scrollBarX, this.scrollBarY, this.scrollBarWidth, this.listHeight);
         graphics.setColor(9072942);
         graphics.fillRect(this.scrollBarX, this.scrollBarY, this.scrollBarWidth, this.listHeight);
         // The thumb moves (listHeight - thumb height) / (taskCount - 1) pixels per task, which
         // truncates, so the last task pins it to the bottom instead. Example: with a 6-pixel
         // thumb and 8 tasks the step is 70 / 7 = 10, task 3 sits 30 pixels down and task 7 sits
         // at 70.
         if(this.selectedRow + this.scrollOffset == this.taskCount - 1) {
            this.thumbSprite.draw(graphics, this.thumbX, this.thumbY + (this.listHeight - this.thumbSprite.getHeight()), 0);
         } else {
            this.thumbSprite.draw(graphics, this.thumbX, this.thumbY
                  + (this.selectedRow + this.scrollOffset)
                        * ((this.listHeight - this.thumbSprite.getHeight()) / (this.taskCount - 1)), 0);
         }
      }

      FrameDrawer.drawFrame(graphics, this.descX, this.descY, this.descWidth, this.descHeight,
            this.borderWidth, 9072942, 6311189);
      // The description shows when the title is focused, giving the map hint, or when the selected
      // slot holds a task; an empty slot leaves the box blank.
      if(this.isVisible()) {
         if(!this.listFocused || this.selectedRow + this.scrollOffset < this.taskCount && this.tasks.elementAt(this.selectedRow + this.scrollOffset) != null) {
            this.descPager.paint(graphics, this.descX + this.descPadding, this.descY + this.descPadding);
         }
      }

      // Bottom bar: the confirm icon, the money count, and the right and left icons.
      this.confirmSprite.draw(graphics, this.confirmIconX, this.confirmIconY, 0);
      this.countDigits.draw(graphics, this.countX, this.countY, this.count, 20);
      this.rightSprite.draw(graphics, this.rightIconX, this.rightIconY, 0);
      this.leftSprite.draw(graphics, this.leftIconX, this.leftIconY, 0);
   }

   /**
    * keys is a bit mask; branches are tested in order and only the first match acts, so BACK wins
    * over direction keys.
    */
   public final void onKey(int keys) {
      if(this.listFocused) {
         if((keys & Keys.BACK) != 0) {
            this.resetSelection();
            this.getHandler().setVisible(false);
         } else if((keys & Keys.UP) != 0
               || (keys & Keys.UP_ALT) != 0) {
            // UP moves the selection within the window first, then scrolls the window. At the
            // first task it returns focus to the title with the map hint.
            if(this.selectedRow != 0) {
               --this.selectedRow;
               // Every move reloads the description with the selected task's text, or null for an
               // empty slot.
               if(this.selectedRow + this.scrollOffset < this.taskCount
                     && this.tasks.elementAt(this.selectedRow + this.scrollOffset) != null) {
                  this.descPager.setText(((Task)this.tasks.elementAt(this.selectedRow + this.scrollOffset))
                        .getText());
               } else {
                  this.descPager.setText(null);
               }
            } else if(this.scrollOffset != 0) {
               --this.scrollOffset;
               if(this.selectedRow + this.scrollOffset < this.taskCount
                     && this.tasks.elementAt(this.selectedRow + this.scrollOffset) != null) {
                  this.descPager.setText(((Task)this.tasks.elementAt(this.selectedRow + this.scrollOffset))
                        .getText());
               } else {
                  this.descPager.setText(null);
               }
            } else {
               this.listFocused = false;
               this.descPager.setText(this.mapHint);
            }
         } else if((keys & Keys.DOWN) != 0
               || (keys & Keys.DOWN_ALT) != 0) {
            // DOWN moves down to the last visible row, then scrolls while tasks remain below. Past
            // the end it wraps to the title, resetting selection and scroll to the top.
            if(this.selectedRow != this.visibleRows - 1) {
               ++this.selectedRow;
               if(this.selectedRow + this.scrollOffset < this.taskCount
                     && this.tasks.elementAt(this.selectedRow + this.scrollOffset) != null) {
                  this.descPager.setText(((Task)this.tasks.elementAt(this.selectedRow + this.scrollOffset))
                        .getText());
               } else {
                  this.descPager.setText(null);
               }
            } else if(this.scrollOffset + this.visibleRows < this.taskCount) {
               ++this.scrollOffset;
               if(this.selectedRow + this.scrollOffset < this.taskCount
                     && this.tasks.elementAt(this.selectedRow + this.scrollOffset) != null) {
                  this.descPager.setText(((Task)this.tasks.elementAt(this.selectedRow + this.scrollOffset))
                        .getText());
               } else {
                  this.descPager.setText(null);
               }
            } else {
               this.selectedRow = 0;
               this.scrollOffset = 0;
               this.listFocused = false;
               this.descPager.setText(this.mapHint);
            }
         }
      } else if((keys & Keys.BACK) != 0) {
         this.resetSelection();
         this.getHandler().setVisible(false);
      } else if((keys & Keys.UP) != 0
            || (keys & Keys.UP_ALT) != 0) {
         // UP from the title enters at the bottom row, with the window scrolled to the end when
         // the tasks overflow it; for example, 7 tasks and 4 rows give scrollOffset 3 and select
         // task 6.
         this.listFocused = true;
         this.selectedRow = this.visibleRows - 1;
         if(this.taskCount > this.visibleRows) {
            this.scrollOffset = this.taskCount - this.visibleRows;
         }

         if(this.selectedRow + this.scrollOffset < this.taskCount
               && this.tasks.elementAt(this.selectedRow + this.scrollOffset) != null) {
            this.descPager.setText(((Task)this.tasks.elementAt(this.selectedRow
                  + this.scrollOffset)).getText());
         } else {
            this.descPager.setText(null);
         }
      } else if((keys & Keys.DOWN) != 0
            || (keys & Keys.DOWN_ALT) != 0) {
         // Every path back to the title leaves selectedRow and scrollOffset at 0, so DOWN enters
         // at the first task.
         this.listFocused = true;
         if(this.taskCount > 0
               && this.tasks.elementAt(this.scrollOffset
                     + this.selectedRow) != null) {
            this.descPager.setText(((Task)this.tasks.elementAt(this.scrollOffset
                  + this.selectedRow)).getText());
         } else {
            this.descPager.setText(null);
         }
      } else if((keys & (Keys.FIRE | Keys.FIRE_ALT)) != 0) {
         // FIRE acts only while the title has focus, handing the current node to GridMenu.
         GridMenu.getInstance().setModel(GameDataStore.getInstance().getCurrentNode());
      }
   }

   public final void onTouch(int keys) {}

   /**
    * Runs the per-frame animation steps only while the panel is visible. The pager advances under
    * the same condition render uses to draw it, and the null checks cover texts created by the
    * first load.
    */
   public final void release() {
      if(this.isVisible()) {
         if(this.listFocused) {
            if(this.selectedRow + this.scrollOffset < this.taskCount
                  && this.tasks.elementAt(this.selectedRow + this.scrollOffset) != null
                  && this.descPager != null) {
               this.descPager.tick();
            }
         } else if(this.descPager != null) {
            this.descPager.tick();
         }

         this.blinker.tick();
         if(this.titleText != null) {
            this.titleText.step();
         }

         if(this.rowTexts != null) {
            for(int index = 0; index < this.rowTexts.length; ++index) {
               this.rowTexts[index].step();
            }
         }
      }

   }

   /**
    * The argument is ignored; any call makes the next render reload location, tasks and money and
    * reset the selection.
    */
   public final void setActive(boolean active) {
      this.loaded = false;
   }
}
