/*
 * A BindableControl that sends its unit up to maxLength tiles in a random direction, stopping at
 * the map edge. execute stores the destination tile in offset (column) and base (row). reset then
 * calls refresh once the unit stops following a path or stands on that tile.
 */
package unnamed;

public final class MatchCopy
        extends BindableControl {
    private int maxLength;
    private int offset;
    private int base;

    public MatchCopy(Unit unit, int maxLength) {
        super(unit);
        this.maxLength = maxLength;
    }

    public final void execute() {

        // Direction 0 lowers the row, 1 raises it, 2 lowers the column and 3 raises it. The length
        // is cut to the tiles left before the edge, so a unit at row 2 with maxLength 5 moving in
        // direction 0 goes 2 tiles, to row 0; a zero length falls back to setWalkAction.
        byte direction = (byte) RandomUtil.nextBounded(4, true);

        int length = 0;


        if (direction == 0) {
            length = Math.min(this.unit.getTileY(), this.maxLength);
            this.offset = this.unit.getTileX();

            this.base = this.unit.getTileY() - length;

        } else if (direction == 1) {


            length = Math.min(MapRenderer.getInstance().getMapRows() - this.unit.getTileY() - 1, this.maxLength);
            this.offset = this.unit.getTileX();

            this.base = this.unit.getTileY() + length;

        } else if (direction == 2) {


            length = Math.min(this.unit.getTileX(), this.maxLength);
            this.offset = this.unit.getTileX() - length;

            this.base = this.unit.getTileY();

        } else if (direction == 3) {


            length = Math.min(MapRenderer.getInstance().getMapColumns() - this.unit.getTileX() - 1, this.maxLength);
            this.offset = this.unit.getTileX() + length;

            this.base = this.unit.getTileY();

        }


        if (length > 0) {
            this.unit.setSkillDirect(direction, length);
        } else {

            this.unit.setWalkAction(direction);

        }
    }


    /**
     * Ends when the unit no longer walks or the destination tile is reached.
     */
    public final void reset() {
        if (!(this.unit.getBehavior() instanceof PathMover) ||
                this.unit.getTileX() == this.offset && this.unit.getTileY() == this.base) {


            refresh();
        }
    }
}
