/*
 * A singleton holding an array of LayerStack slots, built from a BitReader and then saved to or
 * restored from data streams. tick, visitSlots and updateSlots pass their call only to slots that
 * report active. reset clears the array and drops the singleton, so load(BitReader) must run again
 * before any other method.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public final class SlotManager implements Saveable {
    private static SlotManager instance;
    private LayerStack[] slots;

    public static SlotManager getInstance() {
        if (instance == null) {
            instance = new SlotManager();
        }
        return instance;
    }

    public final void tick() {
        // The slots array is null until load(BitReader) runs, so the slot methods need that first.
        for (int i = 0; i < this.slots.length; ++i) {
            if (this.slots[i].isActive()) {
                this.slots[i].refresh();
            }
        }
    }

    public final void load(BitReader reader) throws UnsupportedEncodingException {
        // This load reads the count as an int, but save writes it as one byte, which
        // load(DataInputStream) reads back with readByte.
        this.slots = new LayerStack[reader.readInt()];
        for (int i = 0; i < this.slots.length; ++i) {
            this.slots[i] = new LayerStack(reader);
        }
    }

    public static void reset() {
        if (instance != null) {
            instance.slots = null;
            instance = null;
        }
    }

    public final void resetSlot(int i) {
        // The index must lie within the loaded slot count.
        this.slots[i].activate();
    }

    public final LayerStack getSlot(int i) {
        return this.slots[i];
    }

    public final void visitSlots(Unit unit) {
        for (int i = 0; i < this.slots.length; ++i) {
            if (this.slots[i].isActive()) {
                this.slots[i].onHit(unit);
            }
        }
    }

    public final void updateSlots(Structure structure, int value) {
        for (int i = 0; i < this.slots.length; ++i) {
            if (this.slots[i].isActive()) {
                this.slots[i].onEvent(structure, value);
            }
        }
    }

    public final void save(DataOutputStream dos) throws IOException {
        // Written as one byte to match readByte in load(DataInputStream).
        dos.writeByte(this.slots.length);
        for (int i = 0; i < this.slots.length; ++i) {
            this.slots[i].save(dos);
        }
        // This trailing string is read back and discarded by load, which keeps the stream
        // aligned.
        dos.writeUTF("统计数据存档读取成功");
    }

    /**
     * Fills the slots created by load(BitReader) instead of making new ones, so that must run first,
     * and the saved count must not exceed the slot count.
     */
    public final void load(DataInputStream dis) throws IOException {
        // Uses the saved count, not slots.length, so any slots beyond the count keep their current
        // state.
        int count = dis.readByte();
        for (int i = 0; i < count; ++i) {
            this.slots[i].load(dis);
        }
        dis.readUTF();
    }
}
