/*
 * Puts a named, numbered actor on a stage, which it attaches to when constructed. placeAt converts
 * tile coordinates to pixel centres, registers with ActorManager and starts the stage's default
 * behavior. updateBehavior runs a one-shot sprite when one is set, otherwise ticks the current
 * behavior and swaps in the queued nextBehavior. setSprite marks the actor inactive, so once its
 * sprite has finished the actor removes itself from ActorManager once. draw mirrors the same
 * order: sprite, then shadow and behavior.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MapActor extends Entity {
    /**
     * Active behavior; size and bounds are read from it and are 0 while it is null.
     */
    protected Widget behavior;
    /**
     * Behavior waiting to replace the current one; the set methods fill it and
     * switchToNextBehavior clears it.
     */
    protected Widget nextBehavior;
    private byte facing;
    private AnimationPlayer sprite;
    /**
     * Static and shared by all actors; it must be assigned before any actor without noShadow is
     * drawn.
     */
    public static Sprite shadowSprite;
    private boolean noShadow;
    private String name;
    protected Definition2 stage;
    /**
     * True after setSprite; updateBehavior then removes the actor once the sprite is gone.
     */
    private boolean inactive;
    /**
     * Keeps removeActor from being called more than once.
     */
    private boolean removeRequested;
    private int id;

    public MapActor(String name, Definition2 stage, int id, boolean noShadow) {
        this.name = name;
        this.stage = stage;
        this.id = id;
        this.noShadow = noShadow;
        // Attaches during construction, before placeAt has registered the actor with ActorManager.
        stage.attach(this);
    }

    /**
     * Restarts the given sprite and marks the actor for removal after it ends; clearing
     * removeRequested lets that removal happen again.
     */
    public final void setSprite(AnimationPlayer sprite) {
        this.sprite = sprite;
        if(this.sprite != null) {
            this.sprite.reset();
        }

        this.inactive = true;
        this.removeRequested = false;
    }

    /**
     * Positions the actor at the pixel centre of the tile, so tile (2, 0) on a 20-pixel grid
     * becomes (50, 10).
     */
    public void placeAt(int tileX, int tileY, byte direction, AnimationPlayer sprite) {
        this.setX(tileToPixelX(tileX));
        this.setY(tileToPixelY(tileY));
        this.sprite = sprite;
        if(this.sprite != null) {
            this.sprite.reset();
        }

        ActorManager actorManager = ActorManager.getInstance();
        actorManager.addActor(this);
        // The old behavior is replaced outright; nextBehavior is left as it was.
        this.behavior = this.stage.createDefaultBehavior();
        this.facing = direction;
        this.inactive = false;
    }

    public final int getId() {
        return this.id;
    }

    public final Definition2 getStage() {
        return this.stage;
    }

    public final void setNextBehavior(Widget next) {
        this.nextBehavior = next;
    }

    public void setWalkAction(byte direction) {
        // The cast below requires createDefaultBehavior to return a WalkAction.
        this.nextBehavior = this.stage.createDefaultBehavior();
        ((WalkAction)this.nextBehavior).setDirection(direction);
    }

    /**
     * This and the two setters after it all rely on createPathMover returning a PathMover.
     */
    public final void setSkillAction(byte direction) {
        this.nextBehavior = this.stage.createPathMover();
        ((PathMover)this.nextBehavior).setDirection(direction);
    }

    public final void setAttackTarget(int x, int y, byte direction) {
        this.nextBehavior = this.stage.createPathMover();
        ((PathMover)this.nextBehavior).setPathTarget(x, y, direction);
    }

    public final void setSkillDirect(byte direction, int steps) {
        this.nextBehavior = this.stage.createPathMover();
        ((PathMover)this.nextBehavior).setStep(direction, steps);
    }

    /**
     * The incoming behavior is notified, then updated once before nextBehavior is cleared.
     */
    protected void switchToNextBehavior() {
        this.behavior = this.nextBehavior;
        if(this.behavior != null) {
            this.behavior.notifyListener();
        }

        this.behavior.update();
        this.nextBehavior = null;
    }

    /**
     * A playing sprite blocks everything else. On the tick its advance reports true the sprite is
     * dropped and the method returns, so behavior ticks resume on the next call.
     */
    public void updateBehavior() {
        if(this.sprite != null && this.sprite.advance()) {
            this.sprite = null;
            return;
        }

        ActorManager actorManager;
        // Sprite still playing: nothing else runs this tick.
        if(this.sprite != null) {
            ;
        } else if(!this.inactive) {
            if(this.behavior != null) {
                this.behavior.tick();
            }

            // The swap waits while the current behavior reports not visible; if it is also not
            // enabled, the pending behavior is queued on it instead.
            if(this.nextBehavior != null) {
                if(this.behavior != null && !this.behavior.isVisible()) {
                    if(this.behavior != null && !this.behavior.isEnabled()) {
                        this.behavior.queue(this.nextBehavior);
                    }

                    return;
                }

                this.switchToNextBehavior();
            }

            return;
        } else {
            // An inactive actor with no sprite left is removed from ActorManager once.
            if(!this.removeRequested) {
                this.removeRequested = true;
                actorManager = ActorManager.getInstance();
                actorManager.removeActor(this);
            }

        }
    }

    public final Widget getBehavior() {
        return this.behavior;
    }

    public final int getWidth() {
        return this.behavior != null?this.behavior.getWidth():0;
    }

    public final int getHeight() {
        return this.behavior != null?this.behavior.getHeight():0;
    }

    public final int getBoundsLeft() {
        return this.behavior != null?this.behavior.getMinX():0;
    }

    public final int getBoundsTop() {
        return this.behavior != null?this.behavior.getMinY():0;
    }

    /**
     * A sprite overrides everything; otherwise an active actor draws its shadow first, so the
     * behavior appears on top.
     */
    public void draw(Graphics graphics, int x, int y) {
        if(this.sprite != null) {
            this.sprite.draw(graphics, x, y, (byte) 0);
        } else if(!this.inactive) {
            if(!this.noShadow) {
                shadowSprite.draw(graphics, x, y, 0);
            }

            if(this.behavior != null) {
                this.behavior.draw(graphics, x, y);
            }
        }

    }

    public final String getName() {
        return this.name;
    }

    public final byte getDirection() {
        return this.facing;
    }

    public final void setDirection(byte direction) {
        this.facing = direction;
    }

    public final int getTileX() {
        // getTilePixelWidth serves as the tile width both here and in tileToPixelX, so the two
        // conversions invert each other: tile 3 at width 16 gives pixel 56, and 56 / 16 = 3.
        // Negative pixels truncate toward zero.
        int tileWidth = MapRenderer.getInstance().getTilePixelWidth();
        return this.getX() / tileWidth;
    }

    public final int getTileY() {
        int tileHeight = MapRenderer.getInstance().getTilePixelHeight();
        return this.getY() / tileHeight;
    }

    /**
     * Integer division, so any pixel within a tile maps to that tile: pixel 63 at width 16 gives
     * 3.
     */
    public static int pixelToTileX(int pixelX) {
        int tileWidth = MapRenderer.getInstance().getTilePixelWidth();
        return pixelX / tileWidth;
    }

    public static int pixelToTileY(int pixelY) {
        int tileHeight = MapRenderer.getInstance().getTilePixelHeight();
        return pixelY / tileHeight;
    }

    // Returns the pixel at the centre of the given tile column.
    public static int tileToPixelX(int tileX) {
        MapRenderer renderer = MapRenderer.getInstance();
        int tileWidth = renderer.getTilePixelWidth();
        // Half a tile plus whole tiles: tile 2 at width 20 gives 10 + 40 = 50.
        return (tileWidth >> 1) + tileX * tileWidth;
    }

    // Returns the pixel at the centre of the given tile row.
    public static int tileToPixelY(int tileY) {
        int tileHeight = MapRenderer.getInstance().getTilePixelHeight();
        return (tileHeight >> 1) + tileY * tileHeight;
    }
}
