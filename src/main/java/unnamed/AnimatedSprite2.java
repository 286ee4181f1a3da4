/*
 * Moves a sprite from its owner's position by a fixed per-tick offset and damages whatever it
 * overlaps. It can end on contact, on impassable terrain or by leaving the map. init places it at
 * the combatant, registers it with the Scheduler as a listener and hands the requested move to the
 * subclass's applyMove; the subclass also chooses the sprite and frame for each heading. mode 0 is
 * the flying phase, in which isDone moves, deals damage and checks terrain and map edges; mode 1
 * only plays the fallback sprite until it finishes. sprite stays null until setOffset runs, so
 * drawing or ticking in mode 0 needs it first.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class AnimatedSprite2 extends GameObject {
   private int offsetX;
   private int offsetY;
   private int angle;
   private int sizeX;
   private int sizeY;
   private AnimationPlayer sprite;
   private AnimationPlayer fallbackSprite;
   private byte frame;
   protected Combatant owner;
   private Scorer damageScorer;
   private ActionSequence target;
   /**
    * flags[0] selects single-hit mode: full damage per hit and a switch to the fallback on
    * contact. Otherwise damage is spread over the animation's frames. flags[1] is only passed
    * through to tryHit.
    */
   private boolean[] flags;
   /**
    * 0 while flying, 1 once switchToFallback has run; nothing here sets it back to 0.
    */
   protected int mode;

   public AnimatedSprite2(boolean[] flags, int sizeX, int sizeY, AnimationPlayer fallback) {
      this.flags = flags;
      this.sizeX = sizeX;
      this.sizeY = sizeY;
      this.fallbackSprite = fallback;
   }

   /**
    * The heading is the angle from the origin to (x, y), rounded with FixedMath.round; a zero
    * offset keeps the previous angle. The sprite restarts only when the sprite or frame for the
    * new heading differs from the current one, so repeated calls with the same direction keep the
    * animation running.
    */
   public final void setOffset(int x, int y) {
      offsetX = x;
      offsetY = y;
      if(offsetX != 0 || offsetY != 0) {
         angle = FixedMath.round(AngleMath.angleBetween(FixedMath.fromInt(0), FixedMath.fromInt(0),
               FixedMath.fromInt(offsetX), FixedMath.fromInt(offsetY)));
      }
      AnimationPlayer nextSprite = spriteFor(angle);
      byte nextFrame = frameFor(angle);
      if(sprite != nextSprite || frame != nextFrame) {
         nextSprite.reset();
      }
      sprite = nextSprite;
      frame = nextFrame;
   }

   protected final void switchToFallback() {
      mode = 1;
      fallbackSprite.reset();
   }

   /**
    * Owner's power plus the scorer's value for this object's size.
    */
   private int computeDamage() {
      return owner.getPower() + damageScorer.score(sizeX, sizeY);
   }

   public void init(Combatant combatant, ActionSequence action, Scorer scorer, int moveX, int moveY) {
      owner = combatant;
      target = action;
      damageScorer = scorer;
      // Starts at the combatant's position before the subclass applies the move.
      setX(combatant.getX());
      setY(combatant.getY());
      Scheduler.getInstance().addListener(this);
      applyMove(moveX, moveY);
   }

   protected abstract AnimationPlayer spriteFor(int angle);

   protected abstract byte frameFor(int angle);

   protected abstract void applyMove(int moveX, int moveY);

   /**
    * In fallback mode all bounds and drawing use frame 0 of the fallback sprite.
    */
   public final int getWidth() {
      return mode == 0?sprite.getWidth(frame):fallbackSprite.getWidth((byte)0);
   }

   public final int getHeight() {
      return mode == 0?sprite.getHeight(frame):fallbackSprite.getHeight((byte)0);
   }

   public final int getBoundsLeft() {
      return mode == 0?sprite.getMinX(frame):fallbackSprite.getMinX((byte)0);
   }

   public final int getBoundsTop() {
      return mode == 0?sprite.getMinY(frame):fallbackSprite.getMinY((byte)0);
   }

   public final void draw(Graphics g, int x, int y) {
      if(mode == 0) {
         sprite.draw(g, x, y, frame);
      } else {
         fallbackSprite.draw(g, x, y, (byte)0);
      }
   }

   public boolean isDone() {
      if(mode == 0) {
         // The flying animation loops: when advance reports its end, the sprite is reset.
         if(sprite.advance()) {
            sprite.reset();
         }

         setX(getX() + offsetX);
         setY(getY() + offsetY);
         ActorManager am = ActorManager.getInstance();
         int damage;
         boolean hit;
         // In spread mode the per-tick damage is the total divided by the frame count, floored at
         // 1. For example, power 10 plus score 5 over 4 frames gives 3 per tick, while 3 over 4
         // frames gives 0 and is raised to 1.
         if(flags[0]) {
            damage = computeDamage();
         } else {
            damage = computeDamage() / sprite.getFrameCount();
            if(damage == 0) {
               damage = 1;
            }
         }

         // A hero's shot tests enemies in list order and stops at the first hit; any other owner's
         // shot tests only the hero.
         if(owner instanceof Hero) {
            hit = false;
            Vector npcs = am.getEnemies();
            int size = npcs.size();
            for(int i = 0; i < size; ++i) {
               if(tryHit((Unit)npcs.elementAt(i), sprite, frame, damage, flags[1], false, 0)) {
                  hit = true;
                  if(flags[0]) {
                     switchToFallback();
                  }
                  break;
               }
            }

            // Experience uses target.getExpGain() and requires a non-null target.
            if(hit && target != null) {
               ((Hero)owner).tryGainExp(target.getExpGain());
            }

            // Runs whether or not anything was hit, passing the current sprite, frame and
            // position.
            GameDataStore.getInstance().notifyActors(sprite, x, y, frame);
         } else if(tryHit(am.getHero(), sprite, frame, damage, flags[1], false, 0) && flags[0]) {
            switchToFallback();
         }

         // Terrain under the object is checked only while still flying, so a switch caused by a
         // hit in this tick is not repeated.
         if(mode != 1) {
            int tileX = MapActor.pixelToTileX(getX());
            int tileY = MapActor.pixelToTileY(getY());
            if(!MapRenderer.getInstance().isPassable(tileX, tileY)) {
               switchToFallback();
            }
         }

         if(mode != 1) {
            MapRenderer mr = MapRenderer.getInstance();
            // Leaving the map entirely, with the sprite bounds fully past any edge, ends the
            // object at once without the fallback animation.
            if(getX() + getBoundsLeft() + getWidth() < 0 || getX() + getBoundsLeft() > mr.getPixelWidth()
                  || getY() + getBoundsTop() + getHeight() < 0 || getY() + getBoundsTop() > mr.getPixelHeight()) {
               return true;
            }
         }
      } else if(fallbackSprite.advance()) {
         return true;
      }

      return false;
   }
}
