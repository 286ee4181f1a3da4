/*
 * Holds the stats, timed status effects and three pools of visual effects for a map actor that can
 * take hits. attack lowers hp, spawns a hit spark and a damage number, then either kills the
 * actor, hides its body for one frame during a flash, or switches to the behavior in stage slot 2
 * and calls finish. updateBehavior advances the four status timers and, through removeDone, steps
 * and recycles pooled effects. draw paints the body and then every pooled effect. initResources
 * must run before the first hit, because attack reads the static digit images it loads.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Combatant extends MapActor {
  /**
   * Set by attack when a hit lands during a flash. draw then skips the body once and clears the
   * flag.
   */
  private boolean skipRender;
  /**
   * The casts in fireWeapon, attack, draw and removeDone rely on each pool's node type: bullets
   * yields Scroller, damageNumbers yields SlidingSprite and effects yields LinkedSprite.
   */
  private NodePool bullets = new PanelFactory(this);
  private NodePool damageNumbers = new DialogFactory(this);
  private NodePool effects = new ItemViewFactory(this);
  
  // character stats
  protected int hp;
  protected int maxHp;
  protected int posX;
  protected int posY;
  protected int charge;
  protected int power;
  protected int armor;
  protected int baseSpeed;
  protected int level;

  // speed boost
  private int speedDuration;
  private int speedBase;
  private int speedTimer;
  private boolean speedBoosted;

  // invulnerability
  private int invulnDuration;
  private boolean invulnerable;
  private int invulnTimer;

  // flash effect
  private int hitDuration;
  private boolean hitting;
  private int hitTimer;

  // shield
  private int shieldDuration;
  private int shieldTimer;
  private boolean shielded;

  // state
  protected boolean stunned;

  /**
   * Both ids are requested in initResources, so they must be assigned before it runs.
   * hitSparkAnimId also positions each hit spark in attack.
   */
  public static int hitSparkAnimId;
  public static int secondSparkAnimId;

  // shared resources
  private static DigitImage unitDigits;
  private static DigitImage heroDigits;
  private static Sprite ticker;

  public Combatant(String name, Definition2 def, int size, boolean enemy) {
    super(name, def, size, enemy);
  }

  // --- Resource loading ---

  public static void initResources() {
    // The digit images and the ticker are created once and kept in statics across calls. The spark
    // animations are requested, and the ticker is reloaded, on every call.
    if(unitDigits == null) {
      unitDigits = new DigitImage(ImageCache.getInstance().getImage(10));
    }
    if(heroDigits == null) {
      heroDigits = new DigitImage(ImageCache.getInstance().getImage(11));
    }
    SpriteManager.getInstance().requestAnimFrame(hitSparkAnimId, null);
    SpriteManager.getInstance().requestAnimFrame(secondSparkAnimId, null);
    if(ticker == null) {
      ticker = new Sprite(530);
    }
    ticker.load();
  }

  static Sprite getTicker() {
    return ticker;
  }

  // --- Positioning / death ---

  public void placeAt(int x, int y, byte dir, AnimationPlayer idle) {
    super.placeAt(x, y, dir, idle);
    // Emptying the pools means no spark, damage number or bullet carries over to the new position.
    bullets.clear();
    effects.clear();
    damageNumbers.clear();
  }

  protected void switchToNextBehavior() {
    // After switching into a ActionSequence, the walk action is reset to the current facing.
    if(nextBehavior instanceof ActionSequence) {
      super.switchToNextBehavior();
      setWalkAction(getDirection());
    } else {
      super.switchToNextBehavior();
    }
  }

  // --- Stat getters/setters ---

  public final int getHp() {
    return hp;
  }

  public final void setHp(int hp) {
    this.hp = hp;
  }

  public final int getMaxHp() {
    return maxHp;
  }

  public final void setMaxHp(int maxHp) {
    this.maxHp = maxHp;
  }

  public final int getPosX() {
    return posX;
  }

  public final void setPosX(int posX) {
    this.posX = posX;
  }

  public final int getPosY() {
    return posY;
  }

  public final void setPosY(int posY) {
    this.posY = posY;
  }

  public final int getCharge() {
    return charge;
  }

  public final void setCharge(int charge) {
    this.charge = charge;
  }

  public final int getPower() {
    return power;
  }

  public final void setPower(int power) {
    this.power = power;
  }

  public final int getArmor() {
    return armor;
  }

  public final void setArmor(int armor) {
    this.armor = armor;
  }

  public final int getBaseSpeed() {
    return baseSpeed;
  }

  public final void setBaseSpeed(int baseSpeed) {
    this.baseSpeed = baseSpeed;
  }

  public final int getLevel() {
    return level;
  }

  public final void setLevel(int level) {
    this.level = level;
  }

  public int getEffectiveSpeed() {
    // speedBase is a percentage. baseSpeed 8 boosted at 150 gives 8 * 150 / 100 = 12. Integer
    // division truncates, so 7 at 150 gives 10.
    return speedBoosted ? baseSpeed * speedBase / 100 : baseSpeed;
  }

  public final int getDefenseRatio() {
    // The result is a percentage that grows with level but stays under 100. Level 5 gives 30 * 100
    // / 130 = 23, and level 50 gives 300 * 100 / 400 = 75.
    int defValue = level * 6;
    return defValue * 100 / (100 + defValue);
  }

  public int getBonusSpeed() {
    return 0;
  }

  // --- Status effects ---

  public final void startFlash(int duration) {
    // Each starter restarts rather than stacks: a repeat call resets the timer to zero with the
    // new duration.
    hitTimer = 0;
    hitDuration = duration;
    hitting = true;
  }

  public final boolean isInvulnerable() {
    return invulnerable;
  }

  public final void startInvuln(int duration) {
    invulnTimer = 0;
    invulnDuration = duration;
    invulnerable = true;
  }

  public final boolean isSpeedBoosted() {
    return speedBoosted;
  }

  public final void applySpeedBoost(int percentage, int duration) {
    speedTimer = 0;
    speedDuration = duration;
    speedBase = percentage;
    speedBoosted = true;
  }

  public final void applyShield(int duration) {
    shieldTimer = 0;
    shieldDuration = duration;
    shielded = true;
  }

  public final void fireWeapon() {
    // The bullet starts at the actor's top bound. removeDone advances it each update and releases
    // it once scrollStep returns true.
    Scroller scroller = (Scroller)bullets.acquire();
    scroller.setOffset(getBoundsTop());
  }

  public final void heal(int amount) {
    // Clamps at maxHp, so hp 90 of 100 healed by 20 ends at 100. A negative amount lowers hp with
    // no floor.
    if(hp + amount <= maxHp) {
      hp += amount;
    } else {
      hp = maxHp;
    }
  }

  // --- Combat ---

  public final void attack(boolean deadly, int damage, int posX, int posY,
                           byte dir, boolean hitStun, boolean applyStun, int stunType) {
    // While shielded, the whole hit is ignored: no hp loss, no spark, no damage number and no
    // finish call.
    if(shielded) return;
    // hp never drops below zero, so the later hp <= 0 test is met only when hp == 0.
    if(hp > damage) {
      hp -= damage;
    } else {
      hp = 0;
    }
    LinkedSprite sprite = (LinkedSprite)effects.acquire();
    // The spark's position is stored as an offset from this actor's current position.
    sprite.setPosition(hitSparkAnimId, posX - getX(), posY - getY());
    SlidingSprite missile = (SlidingSprite)damageNumbers.acquire();
    boolean isUnit = this instanceof Unit;
    DigitImage imageSet = isUnit ? unitDigits : heroDigits;
    missile.setImage(imageSet, damage, getBoundsTop());
    // A killing hit takes priority over the flash. A hit during an ongoing flash skips the
    // reaction and only hides the body for one frame. Both cases report finish with hurt false.
    if(hitting || hp <= 0) {
      if(hp == 0) {
        die();
        finish(damage, false);
      } else if(hitting) {
        skipRender = true;
        finish(damage, false);
      }
    } else {
      // The actor turns to face dir. Its behavior is replaced directly by stage slot 2, not queued
      // through nextBehavior.
      setDirection(dir);
      Widget anim = ((SlotSet)stage).getSlot2();
      behavior = anim;
      if(anim instanceof PlayerActionState) {
        // The pending value is set only when stun is requested and the actor is not already
        // stunned. Auto-move follows hitStun either way.
        if(applyStun && !stunned) {
          ((PlayerActionState)anim).setPendingValue(stunType);
        }
        ((PlayerActionState)anim).setAutoMove(hitStun);
      }
      // update runs at once, so the new behavior acts within this call, before finish reports hurt
      // true.
      anim.update();
      finish(damage, true);
    }
  }

  protected abstract void finish(int damage, boolean hurt);

  public void die() {
    // Unlike useAction, this switches to stage slot 3 immediately instead of only queuing it.
    hp = 0;
    nextBehavior = ((SlotSet)stage).getSlot3();
    switchToNextBehavior();
  }

  public final void useAction(int waitDuration) {
    // Does nothing for a dead actor. It only assigns nextBehavior and never calls
    // switchToNextBehavior; a Pause in slot 4 gets waitDuration.
    if(hp == 0) return;
    nextBehavior = ((SlotSet)stage).getSlot4();
    if(nextBehavior instanceof Pause) {
      ((Pause)nextBehavior).setDuration(waitDuration);
    }
  }

  // --- Rendering ---

  public void draw(Graphics g, int playerX, int playerY) {
    if(skipRender) {
      skipRender = false;
    } else {
      super.draw(g, playerX, playerY);
    }
    // Effects are drawn after the body in this order: sparks, then damage numbers, then bullets,
    // so later groups appear on top.
    for(ListNode efx = effects.getHead(); efx != null; efx = efx.getPrevious()) {
      LinkedSprite s = (LinkedSprite)efx;
      s.paint(g, playerX, playerY);
    }
    for(ListNode mis = damageNumbers.getHead(); mis != null; mis = mis.getPrevious()) {
      SlidingSprite s = (SlidingSprite)mis;
      s.draw(g, playerX, playerY);
    }
    for(ListNode blt = bullets.getHead(); blt != null; blt = blt.getPrevious()) {
      Scroller sc = (Scroller)blt;
      sc.render(g, playerX, playerY);
    }
  }

  public void updateBehavior() {
    super.updateBehavior();
    removeDone();
    if(invulnerable) {
      // Each timer counts up once per update, and its flag clears on the first update that finds
      // the timer at its duration. startInvuln(3) stays on through three updates and clears on the
      // fourth.
      if(invulnTimer < invulnDuration) {
        invulnTimer++;
      } else {
        invulnerable = false;
      }
    }
    if(hitting) {
      if(hitTimer < hitDuration) {
        hitTimer++;
      } else {
        hitting = false;
      }
    }
    if(speedBoosted) {
      if(speedTimer < speedDuration) {
        speedTimer++;
      } else {
        speedBoosted = false;
      }
    }
    if(shielded) {
      if(shieldTimer < shieldDuration) {
        shieldTimer++;
      } else {
        shielded = false;
      }
    }
  }

  public final void removeDone() {
    ListNode efx = effects.getHead();
    ListNode node = efx;
    while(node != null) {
      // The next link is saved before the current node may be released, so the walk never follows
      // a link from a node already returned to the pool.
      node = efx.getPrevious();
      if(((LinkedSprite)efx).isDone()) {
        effects.release(efx);
      }
      efx = node;
    }
    ListNode mis = damageNumbers.getHead();
    node = mis;
    while(node != null) {
      node = mis.getPrevious();
      // step() both advances the damage number and reports whether it is finished, so each node
      // advances exactly once per update.
      if(((SlidingSprite)mis).step()) {
        damageNumbers.release(mis);
      }
      mis = node;
    }
    ListNode blt = bullets.getHead();
    node = blt;
    while(node != null) {
      node = blt.getPrevious();
      if(((Scroller)blt).scrollStep()) {
        bullets.release(blt);
      }
      blt = node;
    }
  }
}
