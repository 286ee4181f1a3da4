/*
 * Buffers entries, each built from a type, a value and a kind code, in a Vector until flush hands
 * them to a screen. The three add methods differ only in the last constructor argument (0, 2 or
 * 1). flush passes entries whose getKind is 0 to the screen's onPointer in insertion order, then
 * empties the queue.
 */
package unnamed;

import java.util.Vector;

/* 缓存待处理的条目，统一分发给目标场景 */
public final class ActionQueue
{
    private Vector entries;
    
    
    public ActionQueue()
    {
        this.entries = new Vector();
    }
    
    
    public final void addNormal(int type, int value)
    {
        this.entries.addElement(new QueuedEntry(this, type, value, 0) );
    }
    
    
    public final void addSecondary(int type, int value)
    {
        this.entries.addElement(new QueuedEntry(this, type, value, 2) );
    }
    
    
    public final void addTertiary(int type, int value)
    {
        this.entries.addElement(new QueuedEntry(this, type, value, 1) );
    }
    
    
    /* 只分发类型为0的条目，随后清空全部 */
    public final void flush(Screen targetScene)
    {
        if(targetScene != null)
        {
            int size = this.entries.size();
            QueuedEntry entry;

            for(int i = 0; i < size; i++)
            {
                entry = (QueuedEntry)this.entries.elementAt(i);

                if(entry.getKind() == 0)
                    targetScene.onPointer(entry.getArg1(), entry.getArg2() );
            }

            // Clearing happens only inside the null check, so a null scene leaves every entry
            // queued for a later flush.
            this.entries.removeAllElements();
        }
    }
}
