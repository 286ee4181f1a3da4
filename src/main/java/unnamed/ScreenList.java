/*
 * List of AnimatedAction items read from a stream. run makes the list the ActorManager camera and
 * starts every item, and updateItems records whether all of them report finished.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ScreenList extends ListBase {
    private boolean running;

    public ScreenList(BitReader reader) throws UnsupportedEncodingException {
        super(reader);
    }

    protected final Object createItem(BitReader reader) {
        return new AnimatedAction(reader);
    }

    public final void run() {
        ActorManager.getInstance().setCamera(this);

        for(int i = 0; i < this.items.length; ++i) {
            ((Behavior) this.items[i]).start();
        }

    }

    public final void updateItems() {
        this.running = true;

        // Stops at the first item that is not finished. With three items and the second
        // unfinished, the third is never asked.
        for(int i = 0; this.running && i < this.items.length; ++i) {
            if (this.running) {
                this.running = ((Behavior) this.items[i]).isFinished();
            }
        }

    }

    public final boolean isRunning() {
        return this.running;
    }
}
