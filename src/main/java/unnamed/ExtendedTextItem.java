/*
 * Loads only through the TextItem constructor, so its stream layout is the Structure fields
 * followed by one description string.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * TextItem 的子类，没有额外的行为。
 */
public final class ExtendedTextItem extends TextItem {

    /**
     * 构造函数，从字节流中读取。
     */
    public ExtendedTextItem(int id, BitReader reader) throws UnsupportedEncodingException {
        super(id, reader);
    }
}
