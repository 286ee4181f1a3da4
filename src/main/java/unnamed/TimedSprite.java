/*
 * ShortArrayBase that also reads a sprite id and a frame number. It builds an AnimatedSlot for
 * them and requests that sprite's animation frames along with the base ones.
 */
package unnamed;

public final class TimedSprite extends ShortArrayBase {
    private int spriteId;
    private int frame;

    public TimedSprite(ScriptData data, BitReader reader) {
        super(data, reader);
        this.spriteId = reader.readSigned12();
        this.frame = reader.readByte();
    }

    public final Widget createHandle() {
        return new AnimatedSlot(this.getValues(), new AnimationPlayer(this.spriteId), this.frame);
    }

    public final void requestAnimations() {
        super.requestAnimations();
        SpriteManager.getInstance().requestAnimFrame(this.spriteId, null);
    }
}
