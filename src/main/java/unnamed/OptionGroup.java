package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Script node offering a choice: a count byte, then per option its name and an optional index of
 * the node the option runs.
 */
public final class OptionGroup extends ActionBase {
    private String[] names;
    private int[] childIndices;
    private ActionBase[] children;

    public OptionGroup(BitReader reader) throws UnsupportedEncodingException {
        this.names = new String[reader.readByte()];
        this.childIndices = new int[this.names.length];
        for (int i = 0; i < this.names.length; ++i) {
            this.names[i] = reader.readString();
            this.childIndices[i] = reader.readBoolean() ? reader.readSigned12() : -1;
        }
    }

    public final String[] getNames() {
        return this.names;
    }

    public final ActionBase[] getChildren() {
        return this.children;
    }

    public final void run() {
        DialogScreen.getInstance().showChoices(this);
    }

    /**
     * An option without an index keeps a null child.
     */
    public final void apply(ActionBase[] actions) {
        this.children = new ActionBase[this.childIndices.length];
        for (int i = 0; i < this.children.length; ++i) {
            if (this.childIndices[i] != -1) {
                this.children[i] = actions[this.childIndices[i]];
            }
        }
    }
}
