/*
 * Singleton overlay that draws and advances the bubble tips of one bound GameListScreen. bind
 * copies the screen's items, each cast to BubbleTip. onEnter then ticks every tip not yet timed
 * out and, once all tips report done, unbinds and calls the screen's refreshTarget. The confirm or
 * select key ends the tips in the same way through dismiss. The layer counts as active only while
 * bound.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Effect layer — monitors bubble tip lifecycle and closes its owner when all are done.
 * Supports key-to-dismiss.
 */
public final class EffectLayer extends Overlay {

    private BubbleTip[] items;
    private GameListScreen owner;
    private static EffectLayer instance;

    public static EffectLayer getInstance() {
        if (instance == null) {
            instance = new EffectLayer();
        }

        return instance;
    }

    /**
     * After release, the next getInstance builds a fresh, unbound layer.
     */
    public static void releaseInstance() {
        if (instance != null) {
            instance.items = null;
            instance = null;
        }
    }

    public final void bind(GameListScreen owner) {
        this.owner = owner;
        // Every item of the screen must be a BubbleTip, or the cast throws ClassCastException.
        this.items = new BubbleTip[owner.getItems().length];

        for (int i = 0; i < this.items.length; ++i) {
            this.items[i] = (BubbleTip) owner.getItems()[i];
        }

    }

    public final void paint(Graphics graphics) {
        Camera camera = Camera.getInstance();

        // The null check in the loop condition lets paint run safely while unbound.
        for (int i = 0; this.items != null && i < this.items.length; ++i) {
            if (!this.items[i].isTimedOut()) {
                this.items[i].drawBubble(graphics, camera.getX(), camera.getY());
            }
        }

    }

    public final boolean isActive() {
        return this.owner != null;
    }

    public final void onEnter() {
        boolean allDone = true;

        for (int i = 0; this.items != null && i < this.items.length; ++i) {
            if (!this.items[i].isTimedOut()) {
                this.items[i].tick();
            }

            // The done check covers timed-out tips too, so a tip that has timed out but is not
            // done still keeps the layer bound.
            if (allDone && !this.items[i].isDone()) {
                allDone = false;
            }
        }

        if (allDone && this.owner != null) {
            GameListScreen closing = this.owner;
            // Owner and items are cleared before the owner's target runs, so the layer is already
            // inactive then and cannot close it twice.
            this.owner = null;
            this.items = null;
            closing.refreshTarget();
        }

    }

    public final void onKeyPressed(int keys) {
        // Either key bit is enough to dismiss the tips.
        if ((keys & (Keys.CONFIRM | Keys.SELECT)) != 0) {
            boolean allDone = true;

            for (int i = 0; this.items != null && i < this.items.length; ++i) {
                if (!this.items[i].isTimedOut()) {
                    this.items[i].dismiss();
                }

                if (allDone && !this.items[i].isDone()) {
                    allDone = false;
                }
            }

            if (allDone && this.owner != null) {
                GameListScreen closing = this.owner;
                // Only owner is cleared here, so the layer turns inactive while items stays set.
                this.owner = null;
                closing.refreshTarget();
            }
        }

    }

}
