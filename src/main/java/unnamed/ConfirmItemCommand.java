package unnamed;

public final class ConfirmItemCommand extends TargetedNode {
   private int index;
   public ConfirmItemCommand(BitReader reader) {
      super(reader);
      index = reader.readByte();
   }

   /**
    * The hero's behaviour at index must be a ActionSequence, or the cast throws.
    */
   public final void run() {
      ((ActionSequence)ActorManager.getInstance().getHero().getStage()
            .getBehaviors()[index]).advanceProgress();
      super.refreshTarget();
   }
}
