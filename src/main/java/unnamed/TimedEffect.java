package unnamed;

/*
把一个效果精灵加入地图，重复播放指定的次数后再移除。
 */
public final class TimedEffect extends Behavior {
    private int effectId;
    private int offsetX;
    private int offsetY;
    private int duration;
    private int elapsed;
    private SpriteWrapper effectSprite;

    public TimedEffect(BitReader reader) {
        this.effectId = reader.readSigned12();
        this.offsetX = reader.readSigned12();
        this.offsetY = reader.readSigned12();
        // Duration is the number of plays. Elapsed counts the plays, including the current one.
        this.duration = reader.readByte();
    }

    /**
     * The sprite is created once and rewound on restart. Its offsets are multiplied by the
     * renderer's tile pixel width and height.
     */
    public final void start() {
        MapRenderer renderer = MapRenderer.getInstance();
        if (this.effectSprite == null) {
            this.effectSprite = new SpriteWrapper(this, this.effectId);
            this.effectSprite.setX(this.offsetX * renderer.getTilePixelWidth());
            this.effectSprite.setY(this.offsetY * renderer.getTilePixelHeight());
        } else {
            SpriteWrapper.getSprite(this.effectSprite).reset();
        }

        this.elapsed = 1;
        renderer.addSprite(this.effectSprite);
    }

    public final void update() {
        // Each time the animation ends it replays until elapsed reaches duration, then the end of
        // the last play removes the sprite. A duration of 3 plays it three times. A duration of 0
        // never matches, so it never finishes.
        if (SpriteWrapper.getSprite(this.effectSprite).advance()) {
            if (this.elapsed < this.duration) {
                SpriteWrapper.getSprite(this.effectSprite).reset();
                ++this.elapsed;
            } else if (this.elapsed == this.duration) {
                MapRenderer.getInstance().removeSprite(this.effectSprite);
            }
        }

    }

    public final boolean isFinished() {
        // Finished only on the last frame of the last play.
        return SpriteWrapper.getSprite(this.effectSprite).isLastFrame() && this.elapsed == this.duration;
    }

    public final void reset() {
        SpriteManager.getInstance().requestAnimFrame(this.effectId, null);
    }
}
