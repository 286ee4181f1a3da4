/*
 * Reads a script record from a BitReader: a kind byte, a flag, an entry count, then one type byte
 * and body per entry, then getHeaderSize trailing bytes. Type bytes 0 to 9 choose the DataEntry
 * subclass that reads the body; any other value leaves that entry null and reads no body. build
 * turns the entries into Widget handles and packs them with the trailing bytes and the decoder
 * chosen by kind.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public class ScriptData {
    private boolean flag;
    private int kind;
    protected DataEntry[] entries;
    protected byte[] bytes;

    public ScriptData(BitReader reader) throws UnsupportedEncodingException {
        kind = reader.readByte();
        flag = reader.readBoolean();
        entries = new DataEntry[reader.readByte()];
        for (int i = 0; i < entries.length; i++)
            switch (reader.readByte()) {
                case 0:
                    entries[i] = new GameScene2(this, reader);
                    continue;

                case 1:
                    entries[i] = new ShortArrayView(this, reader);
                    continue;

                case 2:
                    entries[i] = new ViewFactory(this, reader);
                    continue;

                case 3:
                    entries[i] = new OrientationEntry(this, reader);
                    continue;

                case 4:
                    entries[i] = new StageData(this, reader);
                    continue;

                case 5:
                    entries[i] = new StageScene(this, reader);
                    continue;

                case 6:
                    entries[i] = new RefreshableAction(this, reader);
                    continue;

                case 7:
                    entries[i] = new PairedShortState(this, reader);
                    continue;

                case 8:
                    entries[i] = new SkillRecord(this, reader);
                    continue;

                case 9:
                    entries[i] = new TimedSprite(this, reader);
                    continue;
            }

        // getHeaderSize is called from the constructor, so an override runs before the subclass's
        // own field initializers; here it is 2.
        bytes = new byte[getHeaderSize()];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = reader.readByte();
    }

    /**
     * 创建解码公式
     */
    public final Formula createDecoder() {
        // Kinds 2 and 3 map to singleton decoders; every other kind yields no decoder, which build
        // passes on as null.
        if (kind == 2)
            return ObjectAttributes.getInstance();
        if (kind == 3)
            return OrientationTable.getInstance();
        return null;
    }

    public final boolean isFlagged() {
        return flag;
    }

    protected int getHeaderSize() {
        return 2;
    }

    public Definition2 build() {
        Widget[] handles = new Widget[entries.length];
        for (int i = 0; i < handles.length; i++)
            handles[i] = entries[i].createHandle();
        return new Definition2(handles, bytes, createDecoder());
    }

    public final void requestAnimations() {
        for (int i = 0; i < entries.length; i++)
            entries[i].requestAnimations();
    }
}
