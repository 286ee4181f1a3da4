package unnamed;

/**
 * Projectile of kind 1: after the common fields, the ids of its bright and dark animations, which
 * alternate by 45-degree sector of its heading.
 */
public final class PlayerAction extends ActionData {
    private int brightId;
    private int darkId;

    public PlayerAction(BitReader reader) {
        super(reader);
        this.brightId = reader.readSigned12();
        this.darkId = reader.readSigned12();
    }

    public final Projectile createPage() {
        return new RadialSectorPanel(this.flags, this.typeId, this.sourceId, new AnimationPlayer(this.targetId), new AnimationPlayer(this.brightId), new AnimationPlayer(this.darkId));
    }

    public final void apply() {
        super.apply();
        SpriteManager.getInstance().requestAnimFrame(this.brightId, null);
        SpriteManager.getInstance().requestAnimFrame(this.darkId, null);
    }
}
