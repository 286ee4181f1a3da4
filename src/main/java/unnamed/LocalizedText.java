/*
 * Adds nothing to TextItem; it passes id and reader straight on.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class LocalizedText
extends TextItem {
    public LocalizedText(int id, BitReader reader) throws UnsupportedEncodingException {
        super(id, reader);
    }
}
