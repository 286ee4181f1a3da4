package unnamed;

public final class HomingShotData extends StraightShotData
{
    private boolean hasExtra;
    
    private int     extraValue;
    
    
    public HomingShotData(BitReader reader)
    {
        super(reader);
        
        // The extra value is in the stream only when this flag is set.
        this.hasExtra = reader.readBoolean();
        
        if(this.hasExtra)
            this.extraValue = reader.readSigned12();
    }
    
    
    public final Projectile createShot()
    {
        if(this.hasExtra)
            return new HomingShot(this.flags, this.shotDamage, this.damageGrowth, new AnimationPlayer(this.hitAnimId), new AnimationPlayer(this.flightAnimId), this.extraValue);
        
        // Without the flag, the shorter constructor is used and extraValue is not passed.
        return new HomingShot(this.flags, this.shotDamage, this.damageGrowth, new AnimationPlayer(this.hitAnimId), new AnimationPlayer(this.flightAnimId) );
    }
}
