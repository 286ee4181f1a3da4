package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A skill: plays its animation once with an overlay animation drawn over it, while its templates
 * spawn the hits. The level (0 to 10) scales the templates' damage. The actor switches to the
 * behaviour queued meanwhile (the walk that Combatant queues, or the next skill of a combo) once
 * the animation ends, or at once when the skill is interruptible.
 */
public final class ActionSequence extends ItemBase {
    private String name;
    private String description;
    private Sprite icon;
    private int cost;
    private CardTemplate[] templates;
    private int expGain;
    private short[] overlayValues;
    private AnimationPlayer[] overlays;
    private boolean persistent;
    private boolean interruptible;
    private int progress;
    private boolean chainSignalled;
    private ValueListener valueListener;

    /**
     * offsetX and offsetY are read with the name block but not used.
     */
    public ActionSequence(String name, String description, int offsetX, int offsetY, Sprite icon, short[] values, int cost, CardTemplate[] templates, int expGain, short[] overlayValues, boolean persistent, boolean interruptible) {
        this(icon, values, cost, templates, expGain, overlayValues, persistent, interruptible);
        this.name = name;
        this.description = description;
    }

    public ActionSequence(Sprite icon, short[] values, int cost, CardTemplate[] templates, int expGain, short[] overlayValues, boolean persistent, boolean interruptible) {
        super(values);
        this.icon = icon;
        this.cost = cost;
        this.templates = templates;
        this.expGain = expGain;
        this.overlayValues = overlayValues;
        this.overlays = new AnimationPlayer[overlayValues.length];
        this.persistent = persistent;
        this.interruptible = interruptible;
    }

    public final String getName() {
        return this.name;
    }

    public final String getDescription() {
        return this.description;
    }

    public final Sprite getIcon() {
        return this.icon;
    }

    public final int getProgress() {
        return this.progress;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    public final void advanceProgress() {
        this.progress++;
    }

    /**
     * Energy paid by the hero to start this skill.
     */
    public final int getCost() {
        return this.cost;
    }

    /**
     * Exp the hero gains on each update in which this skill's hits land.
     */
    public final int getExpGain() {
        return this.expGain;
    }

    /**
     * A persistent skill flashes the map white when it hits.
     */
    public final boolean isPersistent() {
        return this.persistent;
    }

    /**
     * The listener gets onFirstValue(0) when the last frame starts, so the next skill of a combo
     * may be queued, and onSecondValue(1) when the animation ends.
     */
    public final void setListener(ValueListener listener) {
        this.valueListener = listener;
    }

    private AnimationPlayer getOverlay() {
        int index = this.target.getStage().getClock().readInt(this.target);
        if (this.overlays[index] == null) {
            this.overlays[index] = new AnimationPlayer(this.overlayValues[index]);
        }
        return this.overlays[index];
    }

    public final void update() {
        this.updateSlots();
        this.getOverlay().reset();
        this.visible = this.interruptible;
        this.chainSignalled = false;
        for (int i = 0; i < this.templates.length; ++i) {
            this.templates[i].bind(this, (Combatant) this.target);
            this.templates[i].refresh();
        }
    }

    public final void tick() {
        // The templates see the frame shown since the last tick, once per tick of that frame.
        for (int i = 0; i < this.templates.length; ++i) {
            this.templates[i].reset();
        }
        super.tick();
        this.getOverlay().advance();
        if (!this.chainSignalled && this.getCurrentSlot().isLastFrame()) {
            this.chainSignalled = true;
            if (this.valueListener != null) {
                this.valueListener.onFirstValue(0);
            }
        }
    }

    protected final void onAction() {
        this.visible = true;
        if (this.valueListener != null) {
            this.valueListener.onSecondValue(1);
        }
    }

    public final void draw(Graphics g, int screenX, int screenY) {
        super.draw(g, screenX, screenY);
        this.getOverlay().draw(g, screenX, screenY, this.target.getStage().getClock().readByte(this.target));
    }

    public final boolean isFinished() {
        return this.visible;
    }
}
