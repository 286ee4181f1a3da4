/*
 * Shared header for sprite templates read from a stream. read picks the subclass from a leading
 * kind byte, and update asks the SpawnDefinition body for its frame.
 */
package unnamed;

public abstract class BaseSprite {
    protected SpawnDefinition body;
    protected int animId;
    protected int flags;
    protected int width;
    protected int duration;

    public BaseSprite(BitReader reader) {
        this.animId = reader.readByte();
        this.flags = reader.readSigned12();
        // Integer division: a stored 275 gives a duration of 5.
        this.duration = reader.readShort() / 50;
        this.width = reader.readByte();
        this.body = new SpawnDefinition(reader);
    }

    public final void update() {
        this.body.requestFrame();
    }

    public static BaseSprite read(BitReader reader) {
        byte kind;
        switch ((kind = reader.readByte())) {
            case 0:
                return new EffectTemplate(reader);
            case 1:
                return new MovingTemplate(reader);
            default:
                // Unknown kinds give null and leave the rest of that record unread.
                return null;
        }
    }

    public abstract AdjacentTileAction createAction();
}
