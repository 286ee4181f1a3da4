/*
 * Reads a node index from the stream; running it makes that node GameDataStore's pending node,
 * then refreshes the target.
 */
package unnamed;

public final class SelectNodeAction extends TargetedNode
{
    /* 要切换到的场景Index */
    private int nodeId;
    
    
    public SelectNodeAction(BitReader reader)
    {
        super(reader);
        
        this.nodeId = reader.readSigned12();
    }
    
    
    public final void run()
    {
        GameDataStore.getInstance().setPendingNode(nodeId);
        this.refreshTarget();
    }
}
