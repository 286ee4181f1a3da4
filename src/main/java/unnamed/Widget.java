/*
 * Base for animated objects that keep one AnimationPlayer per entry of a short array of animation
 * values, each player created on first use. attach must run before the slot accessors, because it
 * fetches the Formula clock from the actor's stage. The clock, read against the target actor,
 * chooses the current player and the frame index passed to draw and to the bounds getters. tick
 * drives the current player and calls the onStart, onAction and onEnd hooks that subclasses
 * override.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget {
    private short[] slotValues;
    private AnimationPlayer[] slots;
    protected MapActor target;
    protected boolean visible;
    private boolean enabled;
    private Formula clock;
    protected Refreshable listener;

    public Widget(short[] values) {
        this.visible = true;
        this.enabled = true;
        this.setValues(values);
    }

    /**
     * Leaves slotValues and slots null, so setValues must run before any slot accessor or
     * updateSlots.
     */
    public Widget() {
        this.visible = true;
        this.enabled = true;
    }

    public final void setListener(Refreshable listener) {
        this.listener = listener;
    }

    public final void notifyListener() {
        if (this.listener != null) {
            // Only a listener set through setListener is told; refresh2 is called on it.
            this.listener.refresh2();
        }
    }

    public void attach(MapActor actor) {
        this.target = actor;
        this.clock = actor.getStage().getClock();
    }

    public abstract void update();

    public abstract boolean isFinished();

    /**
     * Resets only players that have already been created; empty entries stay empty.
     */
    protected final void updateSlots() {
        for (int i = 0; i < this.slots.length; ++i) {
            if (this.slots[i] == null) continue;
            this.slots[i].reset();
        }
    }

    public final AnimationPlayer getSlot(int slotIndex) {
        // The clock maps slotIndex to the player's index.
        int index = this.clock.lookup(slotIndex);
        // Creates the player lazily from the matching animation value, so every later call for
        // that index returns the same instance.
        if (this.slots[index] == null) {
            this.slots[index] = new AnimationPlayer(this.slotValues[index]);
        }
        return this.slots[index];
    }

    public final AnimationPlayer getCurrentSlot() {
        int index = this.clock.readInt(this.target);
        if (this.slots[index] == null) {
            this.slots[index] = new AnimationPlayer(this.slotValues[index]);
        }
        return this.slots[index];
    }

    protected final void setValues(short[] values) {
        this.slotValues = values;
        // A length change drops every existing player. With the same length, the existing players
        // are kept and switched to the new values with setAnimation.
        if (this.slots == null || this.slots.length != this.slotValues.length) {
            this.slots = new AnimationPlayer[this.slotValues.length];
        } else {
            for (int i = 0; i < this.slots.length; ++i) {
                if (this.slots[i] == null) continue;
                this.slots[i].setAnimation(values[i]);
            }
        }
    }

    public boolean isVisible() {
        return this.visible;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public void attachTo(Widget host) {
    }

    public void draw(Graphics g, int screenX, int screenY) {
        if (this.getCurrentSlot() != null) {
            this.getCurrentSlot().draw(g, screenX, screenY, this.clock.readByte(this.target));
        }
    }

    protected void onStart() {
    }

    protected void onEnd() {
    }

    /**
     * By default, each time advance reports true, the current player is reset.
     */
    protected void onAction() {
        this.getCurrentSlot().reset();
    }

    public void tick() {
        if (this.getCurrentSlot() != null) {
            // Hook order within one tick: onStart before advancing, onAction when advance returns
            // true, and onEnd after it.
            if (this.getCurrentSlot().isFirstTick()) {
                this.onStart();
            }
            if (this.getCurrentSlot().advance()) {
                this.onAction();
            }
            if (this.getCurrentSlot().isFrameEnd()) {
                this.onEnd();
            }
        }
    }

    public void queue(Widget next) {
    }

    public final int getMinY() {
        if (this.getCurrentSlot() != null) {
            // Bounds come from the current player at the frame index the clock reads from the
            // target, so they follow the frame being shown.
            return this.getCurrentSlot().getMinY(this.clock.readByte(this.target));
        }
        return 0;
    }

    public final int getMinX() {
        if (this.getCurrentSlot() != null) {
            return this.getCurrentSlot().getMinX(this.clock.readByte(this.target));
        }
        return 0;
    }

    public final int getWidth() {
        if (this.getCurrentSlot() != null) {
            return this.getCurrentSlot().getWidth(this.clock.readByte(this.target));
        }
        return 0;
    }

    public final int getHeight() {
        if (this.getCurrentSlot() != null) {
            return this.getCurrentSlot().getHeight(this.clock.readByte(this.target));
        }
        return 0;
    }
}
