package unnamed;

/**
 * Base for shot data decoded from a bit stream. Fields are read in this order: two flags, the
 * damage byte, its growth, then the hit animation id.
 */
public abstract class ActionData
{
    protected boolean[] flags = new boolean[2];
   
    protected int       shotDamage;    
    protected int       damageGrowth;
    protected int       hitAnimId;
    
    
    public ActionData(BitReader reader)
    {
        for(int i = 0; i < this.flags.length; i++)
            this.flags[i] = reader.readBoolean();
        
        this.shotDamage   = reader.readByte();
        this.damageGrowth = reader.readSigned12();
        this.hitAnimId    = reader.readSigned12();
    }
    
    
    public abstract AnimatedSprite2 createShot();
    
    
    /**
     * By default, apply only requests an animation frame for hitAnimId.
     */
    public void apply() { SpriteManager.getInstance().requestAnimFrame(this.hitAnimId, null); }
}
