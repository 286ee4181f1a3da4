package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Passive skill that applies its action to the hero with a chance that depends on its position.
 */
public final class ActionItem extends ChargeCounter {
   private BaseSprite baseSprite;
   private AdjacentTileAction action;
   private int posX;
   private int posY;

   public ActionItem(BitReader reader) throws UnsupportedEncodingException {
      super(reader);
      this.posX = reader.readByte();
      this.posY = reader.readByte();
      this.baseSprite = BaseSprite.read(reader);
   }

   /**
    * The action is created on the first call, not at load. score gives a percentage for
    * chancePercent.
    */
   public final void onEnd(Hero hero) {
      if(this.action == null) {
         this.action = this.baseSprite.createAction();
      }

      if(RandomUtil.chancePercent(this.score(this.posX, this.posY))) {
         this.action.apply(hero, null, this);
      }

   }

   /**
    * Also refreshes the sprite the action is built from.
    */
   public final void reset() {
      super.reset();
      this.baseSprite.update();
   }
}
