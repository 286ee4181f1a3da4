/*
 * Shop element read from a BitReader, holding product data as static parallel arrays and running
 * one purchase step. The getters read one index from each array. run() acts only for slot 0: paid
 * mode checks the existing unlock, otherwise it passes product 0's fields to
 * PlatformBridge.connect and unlocks on success, then calls finishPurchase or cancelPurchase.
 */
package unnamed;

public final class ShopCatalog extends ChainedElement {
   private int slot;
   private boolean isPaidMode;
   /**
    * The five arrays are indexed together: index i in each describes the same product, so they
    * must keep equal lengths and order.
    */
   private static String[] productNames = new String[]{"游戏激活", "原地复活", "获取点券", "获取属性点", "获取技能点", "升级行囊"};
   private static String[] productDescriptions = new String[]{"游戏免费试玩已结束，现只需6元即可激活游戏。游戏激活只此一处！超长的游戏时间，八大关卡等着您来挑战！", "现只需2元，即可有5次原地复活，每次复活都回满您的血量和能量点，助闯过难关！", "欢迎光临精品商店，您可用2元兑换100点消费劵，让你一次过拥有整套极品装备。", "现只需2元即可获得18点属性点，大大节省您的升级时间！", "现只需2元即可获得6点技能点，大大节省您的升级时间！", "物品太多？现只需2元，即可升级行囊，行囊容量增加5格。"};
   private static int[] productValues = new int[]{0, 0, 0, 0, 0, 0};
   private static int[] productIds = new int[]{0, 1, 2, 3, 4, 5};
   private static int[] productCosts = new int[]{6, 2, 2, 2, 2, 2};

   public ShopCatalog(BitReader r) {
      super(r);
      // Read order is fixed: the superclass fields, then a byte for slot, then a boolean for
      // isPaidMode.
      this.slot = r.readByte();
      this.isPaidMode = r.readBoolean();
   }

   public static String getProductName(int index) {
      return productNames[index];
   }

   public static String getProductDescription(int index) {
      return productDescriptions[index];
   }

   public static int getProductValue(int index) {
      return productValues[index];
   }

   public static int getProductId(int index) {
      return productIds[index];
   }

   public static int getProductCost(int index) {
      return productCosts[index];
   }

   public final void run() {
      // In paid mode no connection is made; the outcome depends only on whether GameState2 already
      // reports the game as unlocked.
      if(this.isPaidMode) {
         if(this.slot == 0) {
            if(GameState2.getInstance().isUnlocked()) {
               this.finishPurchase();
               return;
            }
            this.cancelPurchase();
            return;
         }
      } else {
         // Any slot other than 0 leaves run() without calling finishPurchase or cancelPurchase in
         // either mode.
         if(this.slot == 0) {
            PlatformBridge platformBridge = PlatformBridge.getInstance();
            String name = productNames[0];
            String description = productDescriptions[0];
            int value = productValues[0];
            int productId = productIds[0];
            int cost = productCosts[0];
            // On a true result the unlock is recorded before finishPurchase runs; on false nothing
            // is unlocked and cancelPurchase runs.
            if(platformBridge.connect(name, description, value, productId, cost)) {
               GameState2.getInstance().unlock();
               this.finishPurchase();
               return;
            }
            this.cancelPurchase();
            return;
         }
      }

   }
}
