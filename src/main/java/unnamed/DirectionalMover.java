/*
 * Steps a unit one tile toward a target tile. The main direction is taken from the horizontal axis
 * first, then the vertical one. directionOrder lists that direction followed by the two
 * perpendicular ones, and the first neighbour PathMover accepts becomes the unit's direction.
 * Direction codes map to tile offsets: 0 is y - 1, 1 is y + 1, 2 is x - 1, 3 is x + 1.
 */
package unnamed;

public abstract class DirectionalMover extends BindableControl {
    private static byte[][] directionOrder;

    private int lastX;
    private int lastY;

    public DirectionalMover(Unit level) {
        super(level);
    }

    /* 尝试沿指定方向移动 */
    protected final boolean tryMove(int targetX, int targetY) {
        int dir;
        // Example: with the unit at (4, 4) and the target at (7, 2), X differs first, so dir is 3
        // and the tries are (5, 4), then (4, 3), then (4, 5). A target on the unit's own tile
        // gives -1 and no move.
        if (targetX > unit.getTileX())
            dir = 3;
        else if (targetX < unit.getTileX())
            dir = 2;
        else if (targetY > unit.getTileY())
            dir = 1;
        else if (targetY < unit.getTileY())
            dir = 0;
        else
            dir = -1;
        if (dir != -1) {
            // No new step until the actor stands on the tile of the last accepted step.
            // execute must seed this before the first move.
            if (unit.getTileX() != lastX || unit.getTileY() != lastY)
                return false;
            boolean moved = false;
            for (int i = 0; i < directionOrder[dir].length && !moved; i++) {
                int x, y;
                switch (directionOrder[dir][i]) {
                    case 0:
                        x = unit.getTileX();
                        y = unit.getTileY() - 1;
                        break;

                    case 1:
                        x = unit.getTileX();
                        y = unit.getTileY() + 1;
                        break;

                    case 2:
                        x = unit.getTileX() - 1;
                        y = unit.getTileY();
                        break;

                    case 3:
                        x = unit.getTileX() + 1;
                        y = unit.getTileY();
                        break;

                    default:
                        x = unit.getTileX();
                        y = unit.getTileY();
                        break;
                }
                // Neighbours are checked in pixel coordinates through MapActor's tile conversion,
                // and the reverse of the main direction is never tried.
                moved = PathMover.canMoveTo(unit, MapActor.tileToPixelX(x), MapActor.tileToPixelY(y));
                if (moved) {
                    unit.setSkillDirect(directionOrder[dir][i], 1);
                    lastX = x;
                    lastY = y;
                    return true;
                }
            }
        }
        return false;
    }

    public void execute() {
        lastX = unit.getTileX();
        lastY = unit.getTileY();
    }

    static {
        (directionOrder = new byte[4][])[0] = new byte[]{0, 2, 3};
        directionOrder[1] = new byte[]{1, 2, 3};
        directionOrder[2] = new byte[]{2, 0, 1};
        directionOrder[3] = new byte[]{3, 0, 1};
    }
}
