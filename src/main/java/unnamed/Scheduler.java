/*
 * Singleton list of GameObjects kept in step with MapRenderer: addListener registers an object in
 * both, and removeCompleted drops each object whose isDone() is true from both. clearListeners
 * empties only the list.
 */
package unnamed;

import java.util.Vector;

public final class Scheduler {
   private static Scheduler instance;
   private Vector listeners = new Vector();
   
   public static Scheduler getInstance() {
      if(instance == null) {
         instance = new Scheduler();
      }

      return instance;
   }

   public final void addListener(GameObject entity) {
      this.listeners.addElement(entity);
      MapRenderer.getInstance().addSprite(entity);
   }

   public final void clearListeners() {
      this.listeners.removeAllElements();
   }

   public final void removeCompleted() {
      for(int i = 0; i < this.listeners.size(); ++i) {
         GameObject entity;
         if((entity = (GameObject)this.listeners.elementAt(i)).isDone()) {
            this.listeners.removeElement(entity);
            MapRenderer.getInstance().removeSprite(entity);
            // Removal shifts later elements down one place, so the index steps back to avoid
            // skipping the next one.
            --i;
         }
      }

   }
}
