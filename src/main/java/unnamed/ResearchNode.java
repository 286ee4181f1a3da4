/*
 * Holds an NPC's display name and the script data that Registry returns for a 12-bit id read after
 * the name, and builds a DecorSprite from them on the first getNode call. The level is kept here
 * and pushed to the sprite once it exists, so a level set before getNode is applied when the
 * sprite is built.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ResearchNode extends DataHolder {
    private String displayName;
    private int npcIndex;
    private DecorSprite peer;
    private int state;

    public ResearchNode(int npcIndex, BitReader reader) throws UnsupportedEncodingException {
        this.npcIndex = npcIndex;

        String dialogReturn = reader.readString();

        displayName = dialogReturn;

        Registry reg = Registry.getInstance();

        int dialogId = reader.readSigned12();

        this.data = reg.getScriptData(dialogId);
    }

    public final DecorSprite getNode() {
        if (peer == null) {
            peer = new DecorSprite(displayName, data.build(), npcIndex, data.isFlagged());
            peer.setState(state);
        }
        return peer;
    }

    public final int getLevel() {
        return state;
    }

    public final void setLevel(int level) {
        this.state = level;
        if (peer != null) {
            peer.setState(state);
        }
    }
}
