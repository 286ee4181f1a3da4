/*
 * Runs a list of TimedEffect entries read from the stream as one task. run makes it the active
 * task and starts every entry, and tick updates them until all are finished, then releases the
 * task.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ItemGroup2 extends ListBase {
   public ItemGroup2(BitReader reader) throws UnsupportedEncodingException {
      super(reader);
   }

   protected final Object createItem(BitReader reader) {
      return new TimedEffect(reader);
   }

   public final void run() {
      ActiveTaskHolder.getInstance().setTask(this);
      for(int i = 0; i < items.length; ++i) {
         ((Behavior) items[i]).start();
      }

   }

   public final void tick() {
      boolean allFinished = true;
      for(int i = 0; i < items.length; ++i) {
         // Finished status is read before each entry's update and only up to the first unfinished
         // entry, but every entry is still updated.
         if(allFinished) {
            allFinished = ((Behavior) items[i]).isFinished();
         }
         ((Behavior) items[i]).update();
      }

      if(allFinished) {
         ActiveTaskHolder.getInstance().release();
      }

   }
}
