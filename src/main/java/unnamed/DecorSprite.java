/*
 * A map sprite tied to a stage tile chosen by its state. The tile is looked up from
 * GameDataStore's current node and cached, and trigger runs it. The tile's extra tile set is drawn
 * under the sprite and loops its animation in updateBehavior.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/*
精灵的底下可以带一个效果图块，先于精灵本身画出来
 */
public final class DecorSprite extends MapActor {
    private StageTile effect;
    private int state;
    private int npcIndex;

    /**
     * Passes 2 to the MapActor constructor. The npcIndex is only stored for getNpcIndex.
     */
    public DecorSprite(String name, Definition2 stage, int npcIndex, boolean active) {
        super(name, stage, 2, active);
        this.npcIndex = npcIndex;
    }

    public final int getNpcIndex() {
        return this.npcIndex;
    }


    public final void setState(int state) {
        this.state = state;
        // The cached tile is refreshed at once because the lookup depends on state.
        this.effect = GameDataStore.getInstance().getCurrentNode().findTile(this, this.state);

    }

    private StageTile getEffect() {
        // A null lookup is not cached, so the search repeats on every call until a tile is found.
        if (this.effect == null) {
            this.effect = GameDataStore.getInstance().getCurrentNode().findTile(this, this.state);

        }

        return this.effect;
    }


    /**
     * Runs the script of the tile for the current state, if there is one.
     */
    public final void trigger() {
        if (this.getEffect() != null) {
            this.getEffect().tick();
        }
    }

    //先画底下的效果，再画精灵
    public final void draw(Graphics graphics, int x, int y) {
        if (this.getEffect() != null && this.getEffect().hasExtra()) {
            StageTile.tileSets[this.getEffect().getExtra()].draw(graphics, x, y + this.getBoundsTop(), (byte)0);

        }

        super.draw(graphics, x, y);
    }

    public final void updateBehavior() {
        super.updateBehavior();
        // When the extra tile set's advance returns true it is reset, so the animation loops.
        if (this.getEffect() != null && this.getEffect().hasExtra() && StageTile.tileSets[this.getEffect().getExtra()].advance()) {
            StageTile.tileSets[this.getEffect().getExtra()].reset();
        }

    }
}
