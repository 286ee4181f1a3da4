package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Script node showing a message box; the target runs once the box is closed.
 */
public final class DialogMessage extends TargetedNode {
    private String text;

    public DialogMessage(BitReader reader) throws UnsupportedEncodingException {
        super(reader);
        this.text = reader.readString();
    }

    public final String getText() {
        return this.text;
    }

    public final void run() {
        DialogScreen.getInstance().showMessage(this);
    }
}
