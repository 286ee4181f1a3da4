package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Script node showing speech bubbles over actors; the target runs once every bubble is done.
 */
public final class GameListScreen extends ListBase {
    public GameListScreen(BitReader reader) throws UnsupportedEncodingException {
        super(reader);
    }

    protected final Object createItem(BitReader reader) throws UnsupportedEncodingException {
        return new BubbleTip(reader);
    }

    public final void run() {
        for (int i = 0; i < this.items.length; ++i) {
            ((BubbleTip) this.items[i]).layout();
        }
        EffectLayer.getInstance().bind(this);
    }
}
