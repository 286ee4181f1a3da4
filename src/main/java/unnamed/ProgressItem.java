/*
 * Collection goal that counts how many of one item type (itemId) the player holds against a target
 * stored in duration, and builds its progress strings from the item's name. Its elapsed count
 * comes either from the backpack on reset or from canUseOn when a structure of the matching type
 * is reported.
 */
package unnamed;

public final class ProgressItem extends TimedEvent {
   private int itemId;
   private Structure item;

   public ProgressItem(BitReader reader) {
      this.itemId = reader.readShort();
      this.duration = reader.readShort();
   }

   /**
    * Looks the item up in the registry on first use and keeps it.
    */
   private Structure getItem() {
      if(this.item == null) {
         this.item = Registry.getInstance().getBehavior(this.itemId);
      }

      return this.item;
   }

   public final void reset() {
      this.elapsed = Backpack.getInstance().countItem(this.getItem());
   }

   /**
    * Only a structure whose type id equals itemId updates the count, and then elapsed is replaced
    * by count, not added to it.
    */
   public final boolean canUseOn(Structure structure, int count) {
      if(structure.getTypeId() == this.itemId) {
         this.elapsed = count;
         return true;
      } else {
         return false;
      }
   }

   /**
    * Shows how many are still needed. For example, duration 5 and elapsed 3 give the name followed
    * by a remaining count of 2.
    */
   public final String getDescription() {
      StringBuffer buffer;
      (buffer = new StringBuffer()).append(this.getItem().getName());
      buffer.append("还剩"); buffer.append(this.duration - this.elapsed); buffer.append("个");
      return buffer.toString();
   }

   /**
    * Gives the item name, a space, then elapsed/duration. For example, 3 of 5 gives "Name 3/5".
    */
   public final String getTitle() {
      return new StringBuffer().append(this.getItem().getName()).append(" ")
              .append(this.elapsed).append("/").append(this.duration).toString();
   }
}
