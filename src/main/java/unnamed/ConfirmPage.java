/*
 * Node that reads one boolean from the BitReader after the superclass fields; run() makes this
 * node the Inventory singleton's scene, and reset() re-initialises Inventory.
 */
package unnamed;

public final class ConfirmPage extends TargetedNode {
   private boolean active;
   
   public ConfirmPage(BitReader r) {
      super(r);
      this.active = r.readBoolean();
   }
   
   public final boolean isActive() {
      return this.active;
   }

   public final void run() {
      Inventory.getInstance().setScene(this);
   }

   public final void reset() {
      Inventory.getInstance().init();
   }
}
