package unnamed;

public final class TimedBuffAction extends TargetedNode
{
    private int buffId;
    
    
    public TimedBuffAction(BitReader reader)
    {
        super(reader);
        
        this.buffId = reader.readSigned12();
    }
    
    
    /**
     * Both methods act on slot buffId. reset activates it, while run resets it and then refreshes
     * the target.
     */
    public final void reset() { SlotManager.getInstance().getSlot(this.buffId).activate(); }
    
    
    public final void run()
    {
        SlotManager.getInstance().resetSlot(this.buffId);
        this.refreshTarget();
    }
}
