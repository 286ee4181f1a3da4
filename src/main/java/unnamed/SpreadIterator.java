package unnamed;

/**
 * Spreads a directional effect outward from an origin tile, radius by radius,
 * spawning a scene object on each passable tile in the enabled directions.
 */
final class SpreadIterator implements Listener {

    private final Scorer source;
    private int radius;
    private final MapRenderer map;
    private int tick;
    private final DirectionalEffect spec;
    private final int originX;
    private final int originY;
    private final Combatant effect;
    private final ActionSequence owner;

    SpreadIterator(DirectionalEffect spec, Scorer source, int originX, int originY, MapRenderer map, Combatant effect, ActionSequence owner) {
        this.spec = spec;
        this.source = source;
        this.originX = originX;
        this.originY = originY;
        this.map = map;
        this.effect = effect;
        this.owner = owner;
        this.radius = 1;
        // Starting tick at ringTicks makes the first advance spread ring 1 at once.
        this.tick = this.spec.ringTicks;
    }

    public final boolean isFinished() {
        // One ring per ringTicks calls: with ringTicks 3, rings spread on calls 1, 4 and 7. With
        // ringTicks 0, the inner reset keeps tick equal, so all rings spread in one call.
        while (this.radius <= this.spec.getRadius(this.source) && this.tick == this.spec.ringTicks) {
            for (int i = this.tick = 0; i < DirectionalEffect.getDirections(this.spec).length; ++i) {
                if (DirectionalEffect.getDirections(this.spec)[i]) {
                    // Ring tiles sit radius*stepLength away: stepLength 2 with radius 3 lands 6
                    // tiles out along each enabled direction.
                    int tileX = this.originX + this.radius * this.spec.stepLength * AdjacentTileAction.DIR_DX[i];
                    int tileY = this.originY + this.radius * this.spec.stepLength * AdjacentTileAction.DIR_DY[i];
                    // Bounds are tested before isPassable so off-map tiles are never queried.
                    if (tileX >= 0 && tileX < this.map.getMapColumns() && tileY >= 0 && tileY < this.map.getMapRows() && this.map.isPassable(tileX, tileY)) {
                        SceneObject sceneObject = this.spec.spawner.createObject();
                        sceneObject.init(this.effect, this.owner, this.source, tileX, tileY);
                    }
                }
            }

            ++this.radius;
        }

        ++this.tick;
        // The radius limit is re-read on each call; once it is passed, a DelayedTrigger source is
        // finished and true is returned.
        if (this.radius > this.spec.getRadius(this.source)) {
            if (this.source instanceof DelayedTrigger) {
                ((DelayedTrigger) this.source).finish();
            }

            return true;
        } else {
            return false;
        }
    }

}
