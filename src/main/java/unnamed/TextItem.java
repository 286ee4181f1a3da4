/*
 * Non-walkable structure whose description is read as one string right after the Structure fields;
 * registerSelf is empty.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * 这个类只是显示文字，没有其它交互。
 */
public class TextItem extends Structure {

    /**
     * 构造函数，从字节流中读取。
     */
    public TextItem(int id, BitReader reader) throws UnsupportedEncodingException {
        super(id, reader);
        description = reader.readString();
    }

    public final boolean isWalkable() {
        return false;
    }

    public final void registerSelf() {
    }
}
