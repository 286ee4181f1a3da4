/*
 * Shared overlay that borrows a container's items as Sprite2 entries, paints and advances the
 * unfinished ones each frame, and lets SELECT or FIRE finish them all at once. When every entry is
 * finished, it drops its container and calls refreshTarget on it. The overlay stays active from
 * attach until that point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class EntryLayer extends Overlay {
   private Sprite2[] entries;
   private Container owner;
   private static EntryLayer instance;

   /**
    * Lazily creates the one shared instance; after reset() the next call builds a fresh one.
    */
   public static EntryLayer getInstance() {
      if (instance == null) {
         instance = new EntryLayer();
      }

      return instance;
   }

   /**
    * Drops the entries and the shared instance, so the next getInstance() starts with no owner and
    * no entries.
    */
   public static void reset() {
      if (instance != null) {
         instance.entries = null;
         instance = null;
      }
   }

   /**
    * Copies the container's items into a new array cast to Sprite2, so every item must be a
    * Sprite2. An empty container gives an empty array, which onEnter then treats as all finished.
    */
   public final void attach(Container container) {
      this.owner = container;
      this.entries = new Sprite2[container.getItems().length];

      for(int i = 0; i < this.entries.length; ++i) {
         this.entries[i] = (Sprite2)container.getItems()[i];
      }

   }

   public final void paint(Graphics graphics) {
      Camera camera = Camera.getInstance();

      // The null check lets paint run safely before attach or after reset.
      for(int i = 0; this.entries != null && i < this.entries.length; ++i) {
         if(!this.entries[i].isFinished()) {
            this.entries[i].paint(graphics, camera.getX(), camera.getY());
         }
      }

   }

   /**
    * Active exactly while an owner is set, from attach until detach clears it.
    */
   public final boolean isActive() {
      if(this.owner != null) {
         return true;
      } else {
         return false;
      }
   }

   public final void onEnter() {
      boolean allFinished = true;

      // Unfinished entries advance one step, then are checked again, so an entry that finishes
      // during this update already counts as finished.
      for(int i = 0; this.entries != null && i < this.entries.length; ++i) {
         if(!this.entries[i].isFinished()) {
            this.entries[i].update();
         }

         if(allFinished && !this.entries[i].isFinished()) {
            allFinished = false;
         }
      }

      // The owner check keeps detach from running twice once the owner has been cleared.
      if(allFinished && this.owner != null) {
         this.detach();
      }

   }

   public final void onKeyPressed(int keys) {
      // Either key forces every remaining entry to finish. The layer detaches in the same call if
      // all of them report finished.
      if((keys & (Keys.SELECT | Keys.FIRE)) != 0) {
         boolean allFinished = true;

         for(int i = 0; this.entries != null && i < this.entries.length; ++i) {
            if(!this.entries[i].isFinished()) {
               this.entries[i].finish();
            }

            if(allFinished && !this.entries[i].isFinished()) {
               allFinished = false;
            }
         }

         if(allFinished && this.owner != null) {
            this.detach();
         }
      }

   }

   /**
    * owner is cleared before the container's target runs, so isActive() is already false then.
    * entries are kept.
    */
   private void detach() {
      Container container = this.owner;
      this.owner = null;
      container.refreshTarget();
   }
}
