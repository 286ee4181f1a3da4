package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * The script the map's hotkey runs: a 12-bit NPC index whose state picks the entry, then an
 * ActionGroup holding one entry per state.
 */
public final class ScriptTable {
    private int actorIndex;
    private ActionGroup entries;

    public ScriptTable(BitReader reader) throws UnsupportedEncodingException {
        this.actorIndex = reader.readSigned12();
        this.entries = new ActionGroup(reader);
    }

    public final int currentIndex() {
        return this.actorIndex;
    }

    public final ActionBase getEntry(int state) {
        return this.entries.getAction(state);
    }
}
