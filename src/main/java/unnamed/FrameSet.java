/*
 * Reads an id and a byte-counted list of stage tiles from the stream. findFrame returns the first
 * tile whose flags equal the given value exactly, or null when none does.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class FrameSet {
    private int id;
    private StageTile[] frames;

    public FrameSet(BitReader reader) throws UnsupportedEncodingException {
        this.id = reader.readSigned12();
        this.frames = new StageTile[reader.readByte()];

        for(int i = 0; i < this.frames.length; ++i) {
            this.frames[i] = new StageTile(reader);
        }

    }

    public final int getId() {
        return this.id;
    }

    public final StageTile[] getFrames() {
        return this.frames;
    }

    public final StageTile findFrame(int flags) {
        for(int i = 0; i < this.frames.length; ++i) {
            if (this.frames[i].getFlags() == flags) {
                return this.frames[i];
            }
        }

        return null;
    }
}
