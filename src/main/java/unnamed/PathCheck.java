/*
 * Adapts the MapRenderer grid to Boundable for path searches. The size is the map's columns and
 * rows, and contains tests a cell against the map and against ActorManager for the source set
 * through setSource.
 */
package unnamed;

final class PathCheck implements Boundable {
    private MapRenderer map;
    private MapActor source;

    public PathCheck(PathMover mover, MapRenderer map) {
        this.map = map;
    }

    public final void setSource(MapActor source) {
        this.source = source;
    }

    public final int getWidth() {
        return this.map.getMapColumns();
    }

    public final int getHeight() {
        return this.map.getMapRows();
    }

    public final boolean contains(int x, int y) {
        if (this.map.isPassable(x, y) && !ActorManager.getInstance().isCellFree(this.source, x, y)) {
            return true;
        } else {
            return false;
        }
    }
}
