/*
 * One drop or effect entry read from a stream. spawn queues a Treasure at a position when
 * RandomUtil.chancePercent passes for the condition value, and play calls use on the registry
 * object the entry names.
 */
package unnamed;

public final class EffectSpawner {
    private int spriteId;
    private int kind;
    private int delay;
    private int condition;

    public EffectSpawner(BitReader reader) {
        this.kind = reader.readByte();
        this.delay = reader.readInt();
        this.condition = reader.readByte();
        // Only kinds 0 and 1 carry a sprite id in the stream; for other kinds spriteId stays 0 and
        // neither spawn nor play reads it.
        if (this.kind == 0 || this.kind == 1) {
            this.spriteId = reader.readSigned12();
        }
    }

    public final void spawn(int x, int y) {
        if (RandomUtil.chancePercent(this.condition)) {
            if (this.kind == 0) {
                TaskQueue.getInstance().add(new Treasure(Registry.getInstance().getBehavior(this.spriteId), this.delay, x, y));
            } else if (this.kind == 1) {
                TaskQueue.getInstance().add(new Treasure(Registry.getInstance().getEquipmentItem(this.spriteId), this.delay, x, y));
            } else {
                // Any kind other than 0 or 1 queues a Treasure with no item.
                TaskQueue.getInstance().add(new Treasure(this.delay, x, y));
            }
        }
    }

    public final void play() {
        if (this.kind == 0) {
            Registry.getInstance().getBehavior(this.spriteId).use();
        } else if (this.kind == 1) {
            Registry.getInstance().getEquipmentItem(this.spriteId).use();
        }
    }
}
