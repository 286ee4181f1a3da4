package unnamed;

public final class SkillLevelUpAction extends TargetedNode {
   private int index;
   public SkillLevelUpAction(BitReader reader) {
      super(reader);
      index = reader.readByte();
   }

   /**
    * The hero's behaviour at index must be a SkillAction, or the cast throws.
    */
   public final void run() {
      ((SkillAction)ActorManager.getInstance().getHero().getStage()
            .getBehaviors()[index]).advanceProgress();
      super.refreshTarget();
   }
}
