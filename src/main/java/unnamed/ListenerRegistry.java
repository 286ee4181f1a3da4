/*
 * Shared list of listeners that are added one at a time and later swept out once they report
 * isFinished.
 */
package unnamed;

import java.util.Vector;

public final class ListenerRegistry {
   private Vector listeners = new Vector();
   private static ListenerRegistry instance;

   public static ListenerRegistry getInstance() {
      if(instance == null) {
         instance = new ListenerRegistry();
      }

      return instance;
   }

   public final void addListener(Listener listener) {
      this.listeners.addElement(listener);
   }

   public final void clear() {
      this.listeners.removeAllElements();
   }

   /**
    * Empties the list and drops the shared instance. Code that still holds the old reference sees
    * a null list afterwards, so callers go back through getInstance().
    */
   public static void release() {
      if(instance != null) {
         instance.listeners.removeAllElements();
         instance.listeners = null;
         instance = null;
      }

   }

   /**
    * Removing an element shifts the later ones down one slot, so i is stepped back to test the
    * element that moved into slot i.
    */
   public final void removeFinished() {
      for(int i = 0; i < this.listeners.size(); ++i) {
         Listener listener;
         if((listener = (Listener)this.listeners.elementAt(i)).isFinished()) {
            this.listeners.removeElement(listener);
            --i;
         }
      }

   }
}
