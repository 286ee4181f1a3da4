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

    public final AnimatedSprite2 createShot() {
        return new RadialSectorPanel(this.flags, this.shotDamage, this.damageGrowth, new AnimationPlayer(this.hitAnimId), new AnimationPlayer(this.brightId), new AnimationPlayer(this.darkId));
    }

    public final void apply() {
        super.apply();
        SpriteManager.getInstance().requestAnimFrame(this.brightId, null);
        SpriteManager.getInstance().requestAnimFrame(this.darkId, null);
    }
}
