/*
 * Vertical text menu with a nested border and one highlighted row. setItems sizes the box from the
 * font and the border ring count, drawMenu paints rings, the interior, the highlight and the
 * centred labels, and handleKey moves the selection with wraparound. drawMenu and handleKey read
 * items, so setItems must have been given a non-null array first.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ListMenu {
   private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   private int selectedIndex;
   private int borderWidth = 1;
   private String[] items;
   private int menuWidth;
   private int menuHeight;
   /**
    * One ring is drawn per entry, each borderWidth pixels wide, so the entry count sets the border
    * thickness on every side.
    */
   private int[] borderColors = new int[]{9072942, 16770205, 9072942, 12234353};

   public final void setItems(String[] items) {
      this.items = items;
      // A null array keeps the previous menuWidth and menuHeight.
      if(items != null) {
         int maxWidth = 0;

         for(int i = 0; i < items.length; ++i) {
            if(this.font.stringWidth(items[i]) > maxWidth) {
               maxWidth = this.font.stringWidth(items[i]);
            }
         }

         // Border thickness is counted on both sides: with four rings of width 1 and a widest
         // label of 40 pixels, menuWidth is 40 + 8 = 48.
         this.menuWidth = maxWidth + (this.borderColors.length * this.borderWidth << 1);
         // One font-height line per item plus the same two-sided border, so three items at height
         // 12 give 36 + 8 = 44.
         this.menuHeight = this.font.getHeight() * items.length + (this.borderColors.length * this.borderWidth << 1);
      }

   }

   public final void resetSelection() {
      this.selectedIndex = 0;
   }

   public final int getSelectedIndex() {
      return this.selectedIndex;
   }

   public final void drawMenu(Graphics g, int x, int y) {
      g.setClip(x, y, this.menuWidth, this.menuHeight);

      int i;
      for(i = 0; i < this.borderColors.length; ++i) {
         g.setColor(this.borderColors[i]);
         // Ring i is inset by i*borderWidth on each side and drawn outer to inner, so each smaller
         // ring covers the middle of the one before and leaves a band of the earlier colour.
         g.fillRect(x + this.borderWidth * i, y + this.borderWidth * i, this.menuWidth - (this.borderWidth * i << 1), this.menuHeight - (this.borderWidth * i << 1));
      }

      g.setColor(9072942);
      // Fills the area inside the last ring with the first ring's colour before rows are drawn.
      g.fillRect(x + this.borderWidth * this.borderColors.length, y + this.borderWidth * this.borderColors.length, this.menuWidth - (this.borderWidth * this.borderColors.length << 1), this.menuHeight - (this.borderWidth * this.borderColors.length << 1));
      g.setFont(this.font);

      for(i = 0; i < this.items.length; ++i) {
         if(i == this.selectedIndex) {
            g.setColor(15536155);
            g.fillRect(x + this.borderWidth * this.borderColors.length, y + this.borderWidth * this.borderColors.length + this.font.getHeight() * this.selectedIndex, this.menuWidth - (this.borderWidth * this.borderColors.length << 1), this.font.getHeight());
         }

         g.setColor(16770205);
         // Anchor 17 is Graphics.HCENTER|TOP, so each label is centred on the menu's middle column
         // at the top of its line.
         g.drawString(this.items[i], x + this.menuWidth / 2, y + this.borderWidth * this.borderColors.length + this.font.getHeight() * i, 17);
      }

   }

   public final void handleKey(int key) {
      // Up is tested first, so a key value carrying both an up and a down bit moves the selection
      // up.
      if((key & Keys.UP) == 0 && (key & Keys.UP_ALT) == 0) {
         if((key & Keys.DOWN) != 0 || (key & Keys.DOWN_ALT) != 0) {
            // Down from the last item wraps to 0; up from 0 wraps to the last item.
            if(this.selectedIndex == this.items.length - 1) {
               this.selectedIndex = 0;
            } else {
               ++this.selectedIndex;
            }
         }

      } else {
         if(this.selectedIndex == 0) {
            this.selectedIndex = this.items.length - 1;
         } else {
            --this.selectedIndex;
         }

      }
   }
}
