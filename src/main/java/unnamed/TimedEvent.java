package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Abstract base class for events that are done once their elapsed count
 * reaches a duration. The elapsed count can be saved and loaded.
 */
public abstract class TimedEvent {

    protected int elapsed;
    protected int duration;

    /**
     * Returns whether this event can be used on the given unit; false by default.
     */
    public boolean canUse(Unit player) {
        return false;
    }

    /**
     * Returns whether this event can be used on the given structure; false by default.
     */
    public boolean canUseOn(Structure structure, int mapYOffset) {
        return false;
    }

    /** Returns the title string. */
    public abstract String getTitle();

    /** Returns the description string. */
    public abstract String getDescription();

    /**
     * Only elapsed is stored, as one byte. A value outside -128..127 comes back changed after
     * load, and duration must be set again by the subclass.
     */
    public final void save(DataOutputStream out) throws IOException {
        out.writeByte(elapsed);
    }

    public final void load(DataInputStream in) throws IOException {
        elapsed = in.readByte();
    }

    public void reset() {
        elapsed = 0;
    }

    /**
     * An event with a duration of zero or less is done at once.
     */
    public final boolean isDone() {
        return elapsed >= duration;
    }
}
