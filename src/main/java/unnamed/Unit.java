/*
 * A combatant that can have a parent unit and child units, fires a callback when triggered, and on
 * death spawns its drops, gives the hero experience and can kill its children too. configure sets
 * its stats in one call, placeAt records the home tile, and setOwner keeps a fallback callback
 * that finish can restore.
 */
package unnamed;

import java.util.Vector;

public final class Unit extends Combatant {

   /**
    * Units added by addChild; each one points back here through its parent field.
    */
   private Vector children;
   private Unit parent;
   private Definition stats;
   private EffectSpawner[] drops;
   private byte type;
   private int homeTileX;
   private int homeTileY;
   private Callback callback;
   /**
    * Fallback callback that finish reinstates when asked.
    */
   private Callback owner;
   /**
    * True once trigger has fired execute; after that, trigger calls reset instead.
    */
   private boolean callbackPending;
   private int expReward;
   /**
    * When true, die also kills every child.
    */
   private boolean cascadeDelete;


   public Unit(String name, Definition2 stage, int index, boolean flag) {
      super(name, stage, index, flag);
      this.children = new Vector();
   }

   /**
    * Does not check for duplicates or detach the child from an earlier parent.
    */
   public final void addChild(Unit child) {
      this.children.addElement(child);
      child.parent = this;
   }

   public final Definition getStats() {
      return this.stats;
   }

   public final void setStats(Definition stats) {
      this.stats = stats;
   }

   public final void setDrops(EffectSpawner[] effects) {
      this.drops = effects;
   }

   /**
    * owner becomes both the fallback and the current callback, with the pending flag cleared.
    */
   public final void setOwner(Callback[] callbacks, Callback owner) {
      this.owner = owner;
      this.setCallback(owner, false);
   }

   /**
    * hp starts equal to maxHp; flashing starts a flash whose duration is the largest int.
    */
   public final void configure(int charge, int expReward, int maxHp, int baseSpeed, int level, int power, int armor, int posX, int posY, boolean flashing, boolean stunned, boolean cascadeDelete) {
      this.charge = charge;
      this.expReward = expReward;
      this.maxHp = maxHp;
      this.hp = this.maxHp;
      this.baseSpeed = baseSpeed;
      this.level = level;
      this.power = power;
      this.armor = armor;
      this.posX = posX;
      this.posY = posY;
      if(flashing) {
         this.startFlash(Integer.MAX_VALUE);
      }

      this.stunned = stunned;
      this.cascadeDelete = cascadeDelete;
   }

   public final void placeAt(int x, int y, byte state, AnimationPlayer player) {
      super.placeAt(x, y, state, player);
      // The placement coordinates are kept as the home tile.
      this.homeTileX = x;
      this.homeTileY = y;
   }

   public final byte getType() {
      return this.type;
   }

   public final void setType(byte type) {
      this.type = type;
   }

   public final int getHomeTileX() {
      return this.homeTileX;
   }

   public final int getHomeTileY() {
      return this.homeTileY;
   }

   public final void setCallback(Callback c, boolean b) {
      this.callback = c;
      this.callbackPending = b;
   }

   public final void updateBehavior() {
      super.updateBehavior();
   }

   /**
    * Does nothing without a callback, or while in slot 2, 3 or 4. The first call fires execute and
    * later calls fire reset, until setCallback clears the pending flag.
    */
   public final void trigger() {
      SlotSet slots = (SlotSet)this.stage;
      if(this.callback != null && this.behavior != slots.getSlot2() && this.behavior != slots.getSlot4() && this.behavior != slots.getSlot3()) {
         if(!this.callbackPending) {
            this.callbackPending = true;
            this.callback.execute();
         } else {
            this.callback.reset();
         }

      }
   }

   public final void setWalkAction(byte action) {
      super.setWalkAction(action);
   }

   /**
    * Updates the status panel for this unit; when restoreOwner is true, the owner callback is put
    * back with its pending flag cleared.
    */
   protected final void finish(int value, boolean restoreOwner) {
      StatusPanel.getInstance().showTitle(this);
      StatusPanel.getInstance().showHint();
      if(restoreOwner) {
         this.setCallback(this.owner, false);
      }

   }

   /**
    * drops must have been set, since every entry is spawned here.
    */
   public final void die() {
      super.die();

      for(int i = 0; i < this.drops.length; ++i) {
         this.drops[i].spawn(this.getX(), this.getY());
      }

      Hero hero;
      // Full expReward goes to the hero when the hero's charge is at or below this unit's. It falls
      // by a tenth per point above that: 3 above gives 70%, 10 or more gives nothing.
      if((hero = ActorManager.getInstance().getHero()).getCharge() <= this.getCharge()) {
         hero.addStep(this.expReward);
      } else if(hero.getCharge() > this.getCharge() && hero.getCharge() < this.getCharge() + 10) {
         hero.addStep(this.expReward * (10 - (hero.getCharge() - this.getCharge())) / 10);
      }

      // Leaving the parent's list means a later cascade from the parent does not kill this unit a
      // second time.
      if(this.parent != null) {
         this.parent.children.removeElement(this);
         this.parent = null;
      }

      if(this.cascadeDelete) {
         // copy first, since each child removes itself from the list while dying
         Unit[] childUnits = new Unit[this.children.size()];

         for(int i = 0; i < this.children.size(); ++i) {
            childUnits[i] = (Unit)this.children.elementAt(i);
         }

         for(int i = 0; i < childUnits.length; ++i) {
            childUnits[i].die();
         }

      }

      // With no callback, later trigger calls do nothing.
      this.callback = null;
   }

   protected final void switchToNextBehavior() {
      super.switchToNextBehavior();
   }
}
