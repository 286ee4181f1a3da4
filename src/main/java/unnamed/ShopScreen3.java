/*
 * Singleton overlay that shows a ShopPage's products in a window of up to four rows, with the
 * selected product's description above and a scrollbar cursor when there are more than four. A
 * purchase runs as a popup in two stages: the first fire press opens the price prompt, the second
 * compares Backpack money with the price and shows either the taken item or a shortage message,
 * and the third closes it and marks the page for closing. onEnter advances the panel animation and
 * finishes the page once the layout reports it closed. loadImages must run before setShopPage,
 * which reads sprite sizes to place everything.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShopScreen3 extends Overlay {
   /**
    * Supplies the frame geometry and open/close animation; popup contents are drawn only while
    * layout.state equals 3.
    */
   private AnimatedPanel layout = new AnimatedPanel();
   private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   private int coinIconOffset = 64;
   private int gap = 3;
   private int nameOffset = 109;
   private int spacing = 19;
   private int charSpacing = 4;
   private Sprite titleImage;
   private Sprite frameImage;
   private Sprite cursorImage;
   private Sprite okButton;
   private Sprite cancelButton;
   private Sprite coinImage;
   private Image currencyImage;
   private DigitImage currencyLabel;
   private int coinX;
   private int coinY;
   private int titleX;
   private int titleY;
   private int cursorX;
   private int cursorY;
   private int textX;
   private int textY;
   private int popupX;
   private int popupY;
   private int popupTextX;
   private int popupTextY;
   private int currencyX;
   private int currencyY;
   private int rowCoinX;
   private int rowCoinY;
   private int rowCurrencyX;
   private int rowCurrencyY;
   private int dialogX;
   private int dialogY;
   /**
    * selectedIndex is an absolute index into products; scrollOffset is the product index shown in
    * the top row, and visibleCount is the number of rows drawn.
    */
   private int selectedIndex;
   private int scrollOffset;
   private int productCount;
   private int visibleCount;
   /**
    * Starts at 0, so the first toggle in onEnter sets it to 15536155; it alternates between two
    * colours after that.
    */
   private int highlightColor;
   private int blinkCounter;
   private int bottomGap = 7;
   private int topGap = 14;
   private int leftGap = 42;
   private int rightGap = 15;
   private int dialogWidth = 142;
   private int dialogHeight = 79;
   private int screenWidth;
   private int screenHeight;
   private static ShopScreen3 instance;
   private ShopPage shopPage;
   private ItemSlot[] products;
   private Item detail;
   /**
    * Guards the one-time layout work in setShopPage; finishPage clears it so the next page
    * recomputes positions and resets the selection.
    */
   private boolean initialized;
   /**
    * popupOpen marks the popup as shown, confirmPending marks its result stage, canAfford holds
    * the money check's outcome, and closePending asks onEnter to finish the page.
    */
   private boolean popupOpen;
   private boolean confirmPending;
   private boolean canAfford;
   private boolean closePending;
   /**
    * Drawn four times beside each row in place of a text label.
    */
   private char priceChar = '?';
   private String insufficientText = "您的金币不足";
   private int insufficientWidth;
   private TextPager descriptionView;
   private TextPager detailDescView;
   
   /**
    * The shortage text width and the screen size are measured once here and reused by paint.
    */
   public ShopScreen3() {
      this.insufficientWidth = this.font.stringWidth(this.insufficientText);
      this.screenWidth = Screen.width;
      this.screenHeight = Screen.height;
   }
   
   /**
    * Clears the singleton, so the next getInstance builds a fresh screen that needs loadImages and
    * setShopPage again.
    */
   public static void releaseInstance() {
      if(instance != null) {
         instance.products = null;
         instance = null;
      }
   }
   
   /**
    * Every sprite must be loaded before setShopPage and paint, which read their sizes and draw
    * them.
    */
   public final void loadImages() {
      this.frameImage = new Sprite(452);
      this.frameImage.load();
      this.titleImage = new Sprite(525);
      this.titleImage.load();
      this.okButton = new Sprite(446);
      this.okButton.load();
      this.cancelButton = new Sprite(447);
      this.cancelButton.load();
      this.coinImage = new Sprite(449);
      this.coinImage.load();
      this.cursorImage = new Sprite(450);
      this.cursorImage.load();
      this.currencyImage = ImageCache.getInstance().getImage(1);
      this.currencyLabel = new DigitImage(this.currencyImage);
   }

   /**
    * Branches are tested in order, so a fire or left-soft bit wins over any direction bit in the
    * same key value.
    */
   public final void onKeyPressed(int keys) {
      if((keys & (Keys.FIRE|Keys.FIRE_ALT|Keys.SOFT_LEFT)) != 0) {
         if(this.popupOpen) {
            // First press inside the popup: moves to the result stage and closes the panel, which
            // paint reopens to show the outcome.
            if(!this.confirmPending) {
               this.confirmPending = true;
               this.layout.closePanel();
               // Money equal to the price counts as affordable; only a smaller amount sets
               // canAfford false.
               if(Backpack.getInstance().getMoney() < this.products[this.selectedIndex].getPrice()) {
                  this.canAfford = false;
               } else {
                  this.canAfford = true;
                  // The item is fetched only on the affordable path, so detail stays from an
                  // earlier purchase, or null, when money is short.
                  this.detail = this.products[this.selectedIndex].takeItem();
                  this.detailDescView.setText(this.detail.getDescription());
               }
               return;
            }

            // Press in the result stage: closes the popup and defers the page close until the
            // layout has finished closing.
            this.layout.closePanel();
            this.popupOpen = false;
            this.confirmPending = false;
            // The page is finished later in onEnter, once layout.isClosed() turns true.
            this.closePending = true;
         } else if(this.visibleCount > 0) {
            // With no products there is no row to buy, so fire does nothing.
            this.layout.openPanel();
            this.popupOpen = true;
            return;
         }
      } else if((keys & Keys.SOFT_RIGHT) != 0) {
         // Inside the popup a right-soft press always returns to the list, but the page closes
         // only when pressed in the result stage; outside the popup it closes the page at once.
         if(this.popupOpen) {
            this.layout.closePanel();
            this.popupOpen = false;
            if(this.confirmPending) {
               this.confirmPending = false;
               this.closePending = true;
            }
         } else {
            this.finishPage();
         }
      } else if((keys & (Keys.LEFT|Keys.LEFT_ALT)) != 0 || (keys & (Keys.RIGHT|Keys.RIGHT_ALT)) != 0) {
         // Left and right are swallowed so they reach no later branch.
         return;
      } else if((keys & (Keys.DOWN|Keys.DOWN_ALT)) != 0) {
         if(this.popupOpen || this.visibleCount <= 0) {
            return;
         }

         // Example with 6 products and 4 rows: moving from index 3 to 4 gives 4 >= 4 + 0, so
         // scrollOffset becomes 1 and rows show products 1 to 4. From the last index the selection
         // wraps to the top.
         if(this.selectedIndex < this.productCount - 1) {
            this.selectedIndex++;
            if(this.selectedIndex >= this.visibleCount + this.scrollOffset) {
               this.scrollOffset++;
            }
         } else {
            this.selectedIndex = 0;
            this.scrollOffset = 0;
         }

         if(this.productCount - 1 != 0) {
            // The cursor moves over the track height minus its own height in proportion to the
            // index: track 100, cursor 10, 6 products and index 3 give separatorY + 3*90/5 =
            // separatorY + 54. The guard avoids dividing by zero with one product.
            this.cursorY = this.layout.separatorY + this.selectedIndex * (this.layout.separatorHeight - this.cursorImage.getHeight()) / (this.productCount - 1);
         }

         this.descriptionView.setText(this.products[this.selectedIndex].getDescription());
      } else if((keys & (Keys.UP|Keys.UP_ALT)) != 0) {
         if(this.popupOpen || this.visibleCount <= 0) {
            return;
         }

         if(this.selectedIndex > 0) {
            this.selectedIndex--;
            if(this.selectedIndex < this.scrollOffset && this.scrollOffset > 0) {
               this.scrollOffset--;
            }

            // selectedIndex was above 0 before the decrement, so productCount is at least 2 and
            // the divisor is non-zero here.
            this.cursorY = this.layout.separatorY + this.selectedIndex * (this.layout.separatorHeight - this.cursorImage.getHeight()) / (this.productCount - 1);
         } else {
            // Up from the top wraps to the last product; with 6 products and 4 rows, index 5 gives
            // scrollOffset 5 - 4 + 1 = 2, showing products 2 to 5.
            this.selectedIndex = this.productCount - 1;
            if(this.selectedIndex >= this.visibleCount + this.scrollOffset) {
               this.scrollOffset = this.selectedIndex - this.visibleCount + 1;
            } else {
               // When every product fits on screen the window stays at the top.
               this.scrollOffset = 0;
            }
         }

         if(this.productCount - 1 != 0) {
            this.cursorY = this.layout.separatorY + this.selectedIndex * (this.layout.separatorHeight - this.cursorImage.getHeight()) / (this.productCount - 1);
         }

         this.descriptionView.setText(this.products[this.selectedIndex].getDescription());
      }
   }

   /**
    * Paint order puts the list under the title and money, and the popup last so it covers both.
    */
   public final void paint(Graphics g) {
      g.setClip(0, 0, this.screenWidth, this.screenHeight);
      g.setFont(this.font);
      this.layout.drawFrame(g);
      this.layout.drawHeader(g, this.frameImage);
      // The scrollbar and cursor appear only when there are more products than the four rows hold.
      if(this.productCount > 4) {
         this.layout.drawSeparator(g);
         this.cursorImage.draw(g, this.cursorX, this.cursorY, 0);
      }

      this.layout.drawRoundFrame(g);
      int i = 0;

      int j;
      // i counts the drawn rows from 0 and j is the product shown in each, starting at
      // scrollOffset.
      for (j = this.scrollOffset; i < this.visibleCount; ++j) {
         // Row y is layout.listTop plus one cell and gap per row above it. Coin, digits and text are
         // centred vertically within the cell.
         int y = this.layout.listTop + i * (this.layout.cellHeight + this.layout.cellGap);
         this.rowCoinY = y + (this.layout.cellHeight - this.coinImage.getHeight()) / 2;
         this.rowCurrencyY = this.rowCoinY + (this.coinImage.getHeight() - this.currencyLabel.getDigitHeight()) / 2;
         this.textY = y + (this.layout.cellHeight - this.font.getHeight()) / 2;
         Sprite sprite;
         // The description is painted only during the selected row's pass, so nothing is shown
         // while the list is empty.
         if (this.selectedIndex == j) {
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
            g.setColor(this.highlightColor);
            g.drawRect(this.layout.innerX, y - 1, this.layout.cellWidth - 1, this.layout.cellHeight + 1);
            g.drawRect(this.layout.innerX - 1, y, this.layout.cellWidth + 1, this.layout.cellHeight - 1);
            this.descriptionView.paint(g, this.layout.frameX + 3, this.layout.frameY + 3);
         }

         this.layout.drawPanel(g, this.layout.innerX, y, this.layout.cellWidth, this.layout.cellHeight);
         g.setClip(0, 0, this.screenWidth, this.screenHeight);
         g.setColor(0);
         // Each of the four glyphs is placed one glyph width plus charSpacing to the right of the
         // previous one.
         int l = this.font.charWidth(this.priceChar);

         for (int k = 0; k < 4; ++k) {
            g.drawChar(this.priceChar, this.textX + (l + this.charSpacing) * k, this.textY, 20);
         }

         // A product without an icon leaves its cell empty.
         if ((sprite = this.products[j].getIcon()) != null) {
            sprite.draw(g, this.layout.innerX + (this.layout.cellWidth - sprite.getWidth()) / 2, y + (this.layout.cellHeight - sprite.getHeight()) / 2, 0);
         }

         this.coinImage.draw(g, this.rowCoinX, this.rowCoinY, 0);
         // Anchor 20 is Graphics.TOP|LEFT, so the price digits start just right of the row's coin.
         this.currencyLabel.draw(g, this.rowCurrencyX, this.rowCurrencyY, this.products[j].getPrice(), 20);
         ++i;
      }

      this.titleImage.draw(g, this.titleX, this.titleY, 0);
      this.coinImage.draw(g, this.coinX, this.coinY, 0);
      // The player's current money is drawn beside the coin at the bottom of the panel.
      this.currencyLabel.draw(g, this.currencyX, this.currencyY, Backpack.getInstance().getMoney(), 20);
      this.layout.drawWithIcons(g, this.frameImage);
      // Popup drawing runs after the list, so it overlays the rows while open.
      if(this.popupOpen) {
         if(!this.confirmPending) {
            this.layout.drawWithIcons(g, this.frameImage);
            if(this.layout.state == 3) {
               g.setClip(0, 0, this.screenWidth, this.screenHeight);
               int height = this.font.getHeight();
               // Two centred lines: the first sits at contentY + (panelHeight - 2*height)/2 and
               // the question one font height below it.
               String str = (new StringBuffer()).append("此商品定价是").append(this.products[this.selectedIndex].getPrice()).toString();
               g.setColor(0);
               g.drawString(str, this.layout.contentX + (this.layout.panelWidth - this.font.stringWidth(str)) / 2, this.layout.contentY + (this.layout.panelHeight - (height << 1)) / 2, 20);
               String confirmText = "需要购买吗?";
               g.drawString(confirmText, this.layout.contentX + (this.layout.panelWidth - this.font.stringWidth(confirmText)) / 2, this.layout.contentY + (this.layout.panelHeight - (height << 1)) / 2 + height, 20);
               this.okButton.draw(g, this.layout.confirmX, this.layout.confirmY, 0);
               this.cancelButton.draw(g, this.layout.closeBtnX, this.layout.closeBtnY, 0);
            }

            return;
         }

         // In the result stage the panel is reopened whenever layout.isClosed() is true, following
         // the closePanel() from the confirming press.
         if(this.layout.isClosed()) {
            this.layout.openPanel();
         }

         // Affordable result: the taken item's icon in a cell, its name to the right, and its
         // description in a box below.
         if(this.canAfford) {
            this.layout.drawWithIcons(g, this.frameImage);
            if(this.layout.state == 3) {
               this.layout.drawPanel(g, this.popupX, this.popupY, this.layout.cellWidth, this.layout.cellHeight);
               Sprite icon;
               if((icon = this.detail.getIcon()) != null) {
                  icon.draw(g, this.popupX + (this.layout.cellWidth - icon.getWidth()) / 2, this.popupY + (this.layout.cellHeight - icon.getHeight()) / 2, 0);
               }

               // drawRoundRect outlines cover width+1 by height+1 pixels, so the clip is widened
               // by one to keep the right and bottom edges.
               g.setClip(this.dialogX, this.dialogY, this.dialogWidth + 1, this.dialogHeight + 1);
               g.setColor(9072942);
               g.drawRoundRect(this.dialogX, this.dialogY, this.dialogWidth, this.dialogHeight, this.layout.cornerRadius, this.layout.cornerRadius);
               g.setColor(6311189);
               g.fillRect(this.dialogX + 1, this.dialogY + 1, this.dialogWidth - 1, this.dialogHeight - 1);
               g.setClip(0, 0, this.screenWidth, this.screenHeight);
               g.setColor(0);
               g.drawString(this.detail.getName(), this.popupTextX, this.popupTextY, 20);
               this.detailDescView.paint(g, this.dialogX, this.dialogY);
               this.okButton.draw(g, this.layout.confirmX, this.layout.confirmY, 0);
               this.cancelButton.draw(g, this.layout.closeBtnX, this.layout.closeBtnY, 0);
            }

            return;
         }

         // Shortage result: the message centred in the panel using the width measured in the
         // constructor.
         this.layout.drawWithIcons(g, this.frameImage);
         if(this.layout.state == 3) {
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
            g.setColor(0);
            g.drawString(this.insufficientText, this.layout.contentX + (this.layout.panelWidth - this.insufficientWidth) / 2, this.layout.contentY + (this.layout.panelHeight - this.font.getHeight()) / 2, 20);
            this.okButton.draw(g, this.layout.confirmX, this.layout.confirmY, 0);
            this.cancelButton.draw(g, this.layout.closeBtnX, this.layout.closeBtnY, 0);
         }
      }

   }

   public final void onEnter() {
      // Animation and blinking run only while a page is set; the deferred close below is checked
      // on every call.
      if(this.isActive()) {
         this.layout.animate();
         ++this.blinkCounter;
         // The highlight colour flips on every third call.
         if(this.blinkCounter >= 3) {
            this.blinkCounter = 0;
            if(this.highlightColor == 15536155) {
               this.highlightColor = 57627;
            } else {
               this.highlightColor = 15536155;
            }
         }

         // descriptionView exists only when the shop had at least one product.
         if(this.descriptionView != null) {
            this.descriptionView.tick();
         }
      }

      // Deferred close after a settled purchase or a cancelled result. It runs once the layout
      // reports isClosed().
      if(this.closePending && this.layout.isClosed()) {
         this.closePending = false;
         this.finishPage();
      }
   }

   /**
    * Created lazily on first use and kept until releaseInstance.
    */
   public static ShopScreen3 getInstance() {
      if(instance == null) {
         instance = new ShopScreen3();
      }

      return instance;
   }

   /**
    * products is refreshed on every call, but selection and positions are set only on the first
    * call after initialization is cleared.
    */
   public final void setShopPage(ShopPage p) {
      this.shopPage = p;
      this.products = this.shopPage.getProducts();
      if(!this.initialized) {
         this.selectedIndex = 0;
         this.scrollOffset = 0;
         this.productCount = this.products.length;
         // visibleCount is the smaller of productCount and 4.
         if(this.productCount >= 4) {
            this.visibleCount = 4;
         } else {
            this.visibleCount = this.products.length;
         }

         if(this.visibleCount > 0) {
            // Both text pagers exist only when there is at least one product; the detail pager is
            // as wide as the result dialog box.
            this.descriptionView = new TextPager(this.font, this.layout.frameWidth - this.layout.insetX, this.layout.frameHeight - this.layout.insetY);
            this.descriptionView.setText(this.products[this.selectedIndex].getDescription());
            this.descriptionView.setColor(16777215);
            this.detailDescView = new TextPager(this.font, this.dialogWidth - this.layout.insetX, this.layout.frameHeight - this.layout.insetY);
            this.detailDescView.setColor(16777215);
         }

         // The title is centred horizontally in the panel and vertically in the sub-header band.
         this.titleX = this.layout.panelX + (this.layout.width - this.titleImage.getWidth()) / 2;
         this.titleY = this.layout.subY + (this.layout.subHeight - this.titleImage.getHeight()) / 2;
         this.cursorX = this.layout.separatorX - this.cursorImage.getWidth() / 2;
         this.cursorY = this.layout.separatorY - this.cursorImage.getHeight() / 2;
         this.coinX = this.layout.panelX + this.coinIconOffset;
         // The coin and money digits are bottom-aligned to the panel's bottom edge less insetX.
         this.coinY = this.layout.panelY + this.layout.height - this.layout.insetX - this.coinImage.getHeight();
         this.currencyX = this.coinX + this.gap + this.coinImage.getWidth();
         this.currencyY = this.layout.panelY + this.layout.height - this.layout.insetX - this.currencyLabel.getDigitHeight();
         this.rowCoinX = this.layout.panelX + this.nameOffset;
         // Row coin and digit heights depend on the row, so paint sets them for each row.
         this.rowCoinY = 0;
         this.rowCurrencyX = this.rowCoinX + this.coinImage.getWidth() + this.gap;
         this.rowCurrencyY = 0;
         this.textX = this.layout.innerX + this.layout.cellWidth + this.spacing;
         this.popupX = this.layout.contentX + this.leftGap;
         this.popupY = this.layout.contentY + this.topGap;
         // The result box is centred horizontally in the popup and placed bottomGap pixels below
         // the item cell.
         this.dialogX = this.layout.contentX + (this.layout.panelWidth - this.dialogWidth) / 2;
         this.dialogY = this.popupY + this.layout.cellHeight + this.bottomGap;
         this.popupTextX = this.popupX + this.layout.cellWidth + this.rightGap;
         this.popupTextY = this.popupY;
         this.initialized = true;
      }

   }

   /**
    * shopPage is cleared before refreshTarget(), so isActive() is already false during it. initialized is
    * cleared so the next page recomputes its layout.
    */
   private void finishPage() {
      ShopPage p = this.shopPage;
      this.shopPage = null;
      this.initialized = false;
      p.refreshTarget();
   }

   /**
    * Active exactly while a ShopPage is set; finishPage clears it.
    */
   public final boolean isActive() {
      return this.shopPage != null?true:false;
   }

}
