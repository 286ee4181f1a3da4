package unnamed;

final class ItemViewFactory extends NodePool {
   private final Combatant source;
   
   ItemViewFactory(Combatant source) {
      this.source = source;
   }

   /**
    * Each pooled node is a LinkedSprite bound to this source with Combatant.hitSparkAnimId.
    */
   public final ListNode createNode() {
      return new LinkedSprite(this.source, Combatant.hitSparkAnimId);
   }
}
