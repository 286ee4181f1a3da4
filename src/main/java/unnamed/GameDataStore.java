/*
 * Holds a table of file names loaded from the stream and a cache of StageScript nodes keyed by
 * name, creating each node on first request. It tracks the current node, a pending node to switch
 * to, and a Shape saying where the hero should be placed. onEnter turns that Shape into a pending
 * node, commitPending swaps the pending node in, and applyState places the hero. save writes the
 * current node's name and every cached node, and load looks them up by name through the string
 * table, so loadStrings must run first.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;

/* 包含需要序列化的场景数据，缓存已加载的场景文件数据 */
public final class GameDataStore extends Overlay implements Saveable
{
    /* 已缓存地图文件数据List集合 */
    private Hashtable nodeCache = new Hashtable();
    
    private static GameDataStore instance;
    
    
    public static GameDataStore getInstance()
    {
        if(instance == null) instance = new GameDataStore();
        
        return instance;
    }
    
    
    /* 全部有效字符串表集合 */
    private String[] stringTable;
    
    
    /* 从文件数据中加载String字符串表 */
    public final void loadStrings(BitReader reader) throws UnsupportedEncodingException
    {
        // The count is read first, then that many strings; their positions are the node indexes
        // that getNode takes.
        this.stringTable = new String[reader.readSigned12()];

        for(int i = 0; i < this.stringTable.length; i++)
            this.stringTable[i] = reader.readString();
    }
    
    
    public static void resetInstance()
    {
        if(instance != null)
        {
            instance.stringTable = null;
            instance.nodeCache.clear();
            instance.nodeCache = null;
            instance = null;
        }
    }
    
    
    public final void save(DataOutputStream dos) throws IOException
    {
        // Format: the current node's name, a short count, then each cached node's name followed by
        // its own data, and finally a closing string that load reads and discards.
        dos.writeUTF(this.currentNode.getFileName());
        
        Enumeration elements = this.nodeCache.elements();
        
        dos.writeShort(this.nodeCache.size());
        
        while(elements.hasMoreElements())
        {
            StageScript node = (StageScript)elements.nextElement();
            dos.writeUTF(node.getFileName());
            node.save(dos);
        }
        
        dos.writeUTF("场景数据存档读取成功");
    }
    
    
    public final void load(DataInputStream dis) throws IOException
    {
        // Loaded names must be present in the current string table, since indexOf returns -1 for
        // an unknown name.
        this.currentNode = this.getNode(this.indexOf(dis.readUTF()));
        
        short count = dis.readShort();
        
        for(int i = 0; i < count; i++)
        {
            // getNode creates and caches any node not yet loaded, so loading fills the cache in
            // the stored order.
            StageScript node = this.getNode(this.indexOf(dis.readUTF()));
            node.load(dis);
        }
        
        dis.readUTF();
    }
    
    
    /* 场景更新回调Listener */
    private SceneListener listener;

    
    public final void setListener(SceneListener l) { this.listener = l; }

    
    /* 获得对应文件名Index下的地图文件数据List对象引用 */
    public final StageScript getNode(int index)
    {
        // Returns the cached node for this name when there is one; otherwise it builds the node,
        // caches it and returns it.
        if(this.nodeCache.containsKey(this.stringTable[index]) )
            return (StageScript)this.nodeCache.get(this.stringTable[index]);
        
        StageScript newNode = new StageScript(index, this.stringTable[index]);
        this.nodeCache.put(newNode.getFileName(), newNode);
        
        return newNode;
    }
    
    
    private int indexOf(String fileName)
    {
        for(int i = 0; i < this.stringTable.length; i++)
        {
            if(this.stringTable[i].equals(fileName) )
                return i;
        }
        
        return -1;
    }
    
    
    /* 角色当前所在的地形文件数据List */
    private StageScript currentNode;
    
    
    public final void setCurrentNode(int nodeId) { this.currentNode = this.getNode(nodeId); }
    
    
    private StageScript pendingNode;
    
    
    public final void setPendingNode(int pendingId) { this.pendingNode = this.getNode(pendingId); }

    
    public final StageScript getCurrentNode() { return this.currentNode; }
    
    
    private ActionGroup activeTask;
    
    
    public final boolean canEnter(Hero h)
    {
        // Keeps the found task so that onEnter can tick it; returns false when there is no task or
        // the task is idle.
        this.activeTask = this.currentNode.findState(h);
        
        if(this.activeTask == null || this.activeTask.isIdle() ) return false;
        
        return true;
    }
    
    
    /* 触发与当前角色位置相关的输入触发器 */
    private Shape currentState;
    
    
    public final void enterNode(Hero h)
    {
        TileObject obj = this.currentNode.findTrigger(h);
        
        // A trigger only sets currentState; the node change happens later, when onEnter calls
        // setPendingNode.
        if(obj != null) this.currentState = obj.getShape();
    }
    
    
    public final void notifyActors(AnimationPlayer player, int tx, int ty, byte direction)
    {
        this.currentNode.notifyActors(player, tx, ty, direction);
    }
    
    
    /* 记录角色当前位置的快照 */
    private Shape snapshotState;
    
    
    public final void takeSnapshot()
    {
        // The hero's next placement comes from the current node's header, while the hero's present
        // tile and direction are kept for restoreSnapshot.
        this.currentState = this.currentNode.getHeader().getShape();
        
        Hero h = ActorManager.getInstance().getHero();
        this.snapshotState = new Shape(currentNode.getStageId(), h.getTileX(), h.getTileY(), h.getDirection() );
        
        this.currentNode.getHeader().getActions().start();
    }
    
    
    public final void restoreSnapshot()
    {
        this.currentState = this.snapshotState;
    }
    
    
    /**
     * The outgoing node is compacted before it is replaced. pendingNode is cleared, so calling
     * this twice in a row leaves currentNode null.
     */
    public final void commitPending()
    {
        if(this.currentNode != null) this.currentNode.compact();
        
        this.currentNode  = this.pendingNode;
        this.pendingNode  = null;
    }
    
    
    public final void applyState()
    {
        if(this.currentState != null)
        {
            Hero h = ActorManager.getInstance().getHero();
            
            ActorManager.getInstance().addActor(h);
            // The hero is added to the actor list before being placed; currentState is then
            // cleared, so each placement happens once.
            h.placeAt(this.currentState.getX(), this.currentState.getY(), (byte)this.currentState.getType(), null);
            
            /* 清空当前状态 */
            this.currentState = null;
        }
    }
    
    
    public final boolean hasPending()
    {
        if(this.pendingNode == null) return false;
        
        return true;
    }
    
    
    public final boolean isActive()
    {
        if(this.listener == null) return false;
        return true;
    }
    
    
    /**
     * Order on each call: tick and drop the task found by canEnter, turn a set currentState into a
     * pending node, update the listener, then call leave on the current node.
     */
    public final void onEnter()
    {
        if(this.activeTask != null)  this.activeTask.tick();
        this.activeTask = null;
        
        if(this.currentState != null)
        {
            this.setPendingNode(this.currentState.getStageIndex());
        }
        
        if(this.listener != null)
        {
            this.listener.update();

            if(this.listener.isDone() )
            {
                // The field is cleared before finish runs, so a listener that finish sets is not
                // wiped afterwards.
                SceneListener currentListener = this.listener;
                this.listener = null;
                currentListener.finish();
            }
        }
        
        if(this.currentNode != null) this.currentNode.leave();
    }
}
