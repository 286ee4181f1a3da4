package unnamed;

/**
 * Projectile of kind 1: after the common fields, the ids of its bright and dark animations, which
 * alternate by 45-degree sector of its heading.
 */
public final class SectorShotData extends ShotData {
    private int brightId;
    private int darkId;

    public SectorShotData(BitReader reader) {
        super(reader);
        this.brightId = reader.readSigned12();
        this.darkId = reader.readSigned12();
    }

    public final Projectile createShot() {
        return new SectorShot(this.flags, this.shotDamage, this.damageGrowth, new AnimationPlayer(this.hitAnimId), new AnimationPlayer(this.brightId), new AnimationPlayer(this.darkId));
    }

    public final void apply() {
        super.apply();
        SpriteManager.getInstance().requestAnimFrame(this.brightId, null);
        SpriteManager.getInstance().requestAnimFrame(this.darkId, null);
    }
}
