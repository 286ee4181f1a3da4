/*
 * ScaledStat subclass that adds nothing and passes the reader straight through.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ReadyMessage extends ScaledStat {
    public ReadyMessage(BitReader reader) throws UnsupportedEncodingException {
        super(reader);
    }
}
