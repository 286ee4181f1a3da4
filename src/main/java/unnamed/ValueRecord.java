package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Script node showing a caption, or a story page when it has a picture; the target runs once the
 * text is closed.
 */
public final class ValueRecord extends TargetedNode {
    private String name;
    private int kind;
    private boolean hasValue;
    private int value;

    public ValueRecord(BitReader reader) throws UnsupportedEncodingException {
        super(reader);
        this.name = reader.readString();
        this.kind = reader.readByte();
        this.hasValue = reader.readBoolean();
        if (this.hasValue) {
            this.value = reader.readSigned12();
        }
    }

    public final String getName() {
        return this.name;
    }

    public final int getKind() {
        return this.kind;
    }

    public final boolean hasValue() {
        return this.hasValue;
    }

    public final int getValue() {
        return this.value;
    }

    public final void run() {
        MessageScreen.getInstance().show(this);
    }
}
