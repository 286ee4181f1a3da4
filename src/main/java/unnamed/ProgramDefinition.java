package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * ScriptData of a fighter: five header indexes (idle, walk, hurt, death, wait), built into a
 * SlotSet.
 */
public final class ProgramDefinition extends ScriptData {

    public ProgramDefinition(BitReader reader) throws UnsupportedEncodingException {
        super(reader);
    }

    protected final int getHeaderSize() {
        return 5;
    }

    public final Definition2 build() {
        Widget[] handles = new Widget[this.entries.length];
        for (int i = 0; i < handles.length; i++)
            handles[i] = this.entries[i].createHandle();
        return new SlotSet(handles, this.bytes, this.createDecoder());
    }
}
