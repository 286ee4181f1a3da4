package unnamed;

/**
 * AI node walking the unit to a tile, then facing a direction (its current one when none is
 * given); it hands on once the unit has stopped walking or stands on the tile.
 */
public final class ScriptedAction extends BindableControl {
    private int tileX;
    private int tileY;
    private boolean hasDirection;
    private byte direction;

    public ScriptedAction(Unit unit, int tileX, int tileY) {
        super(unit);
        this.tileX = tileX;
        this.tileY = tileY;
    }

    public ScriptedAction(Unit unit, int tileX, int tileY, int direction) {
        this(unit, tileX, tileY);
        this.hasDirection = true;
        this.direction = (byte) direction;
    }

    public final void execute() {
        this.unit.setAttackTarget(this.tileX, this.tileY, this.hasDirection ? this.direction : this.unit.getDirection());
    }

    public final void reset() {
        if (!(this.unit.getBehavior() instanceof PathMover)
                || this.unit.getTileX() == this.tileX && this.unit.getTileY() == this.tileY) {
            this.refresh();
        }
    }
}
