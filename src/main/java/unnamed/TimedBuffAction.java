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
     * Both methods act on slot buffId. reset requests its resources, while run activates it and
     * then refreshes the target.
     */
    public final void reset() { SlotManager.getInstance().getSlot(this.buffId).refresh(); }
    
    
    public final void run()
    {
        SlotManager.getInstance().resetSlot(this.buffId);
        this.refreshTarget();
    }
}
