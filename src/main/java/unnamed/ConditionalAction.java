/*
 * Extends the stream-decoded shot data with an optional extra value and builds a PathMover3 shot
 * from it.
 */
package unnamed;

public final class ConditionalAction extends PageScreen
{
    private boolean hasExtra;
    
    private int     extraValue;
    
    
    public ConditionalAction(BitReader reader)
    {
        super(reader);
        
        // The flag decides whether the stream holds one more value; extraValue stays 0 when it is
        // false.
        this.hasExtra = reader.readBoolean();
        
        if(this.hasExtra)
            this.extraValue = reader.readSigned12();
    }
    
    
    public final AnimatedSprite2 createShot()
    {
        // Only the flag picks the constructor; when it is false the shorter PathMover3 form is
        // used.
        if(this.hasExtra)
            return new PathMover3(this.flags, this.shotDamage, this.damageGrowth, new AnimationPlayer(this.hitAnimId), new AnimationPlayer(this.flightAnimId), this.extraValue);
        
        return new PathMover3(this.flags, this.shotDamage, this.damageGrowth, new AnimationPlayer(this.hitAnimId), new AnimationPlayer(this.flightAnimId) );
    }
}
