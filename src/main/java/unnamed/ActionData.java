package unnamed;

/**
 * Base for actions decoded from a bit stream. Fields are read in this order: two flags, a type
 * byte, the source id, then the target id.
 */
public abstract class ActionData
{
    protected boolean[] flags = new boolean[2];
   
    protected int       typeId;    
    protected int       sourceId;
    protected int       targetId;
    
    
    public ActionData(BitReader reader)
    {
        for(int i = 0; i < this.flags.length; i++)
            this.flags[i] = reader.readBoolean();
        
        this.typeId   = reader.readByte();
        this.sourceId = reader.readSigned12();
        this.targetId = reader.readSigned12();
    }
    
    
    public abstract Projectile createPage();
    
    
    /**
     * By default, apply only requests an animation frame for targetId.
     */
    public void apply() { SpriteManager.getInstance().requestAnimFrame(this.targetId, null); }
}
