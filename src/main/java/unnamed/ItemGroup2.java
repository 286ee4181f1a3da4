package unnamed;

import java.io.UnsupportedEncodingException;

public final class ItemGroup2 extends ItemGroupBase {
   public ItemGroup2(BitReader reader) throws UnsupportedEncodingException {
      super(reader);
   }

   protected final GroupEntry createItem(BitReader reader) {
      return new ItemGroupEntry(reader);
   }

   public final void enter() {
      ActiveTaskHolder.getInstance().setTask(this);
      for(int i = 0; i < entries.length; ++i) {
         entries[i].enter();
      }

   }

   public final void tick() {
      boolean allFinished = true;
      // After the first unfinished entry the rest are not checked, yet every entry still ticks.
      // Release happens only if all reported finished before ticking.
      for(int i = 0; i < entries.length; ++i) {
         if(allFinished) {
            allFinished = entries[i].isFinished();
         }
         entries[i].tick();
      }

      if(allFinished) {
         ActiveTaskHolder.getInstance().release();
      }

   }
}
