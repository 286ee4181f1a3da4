/*
 * Running it restores the placement saved by GameDataStore's snapshot, then refreshes the target.
 */
package unnamed;

/* 恢复快照时记录的场景状态 */
public final class ResumeNodeAction extends TargetedNode
{
    public ResumeNodeAction(BitReader reader) { super(reader); }
    
    
    public final void run()
    {
        GameDataStore.getInstance().restoreSnapshot();
        this.refreshTarget();
    }
}
