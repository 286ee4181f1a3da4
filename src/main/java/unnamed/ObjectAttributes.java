/*
 * Singleton Formula that maps an actor's direction to a transform byte and an animation index
 * through two four-entry tables, with a special case for Unit actors.
 */
package unnamed;

public final class ObjectAttributes extends Formula
{
    /* 按方向索引取值的表 */
    private final byte[] directionTransforms  = new byte[] {  0,  0,  0,  4 };
    
    /* 按方向索引取值的表 */
    private final int[]  animIndexes = new int[] {  0,  1,  1,  1 };


    private static ObjectAttributes instance;
    
    
    public static Formula getInstance()
    {
        if(instance == null) instance = new ObjectAttributes();
        
        return instance;
    }
    
    
    private ObjectAttributes()
    {
    }
    
    
    public final byte readByte(MapActor ma)
    {
        // For a Unit facing 0 or 1, the result is 4 only for type 2 facing 0 or type 3 facing 1,
        // and 0 otherwise. Other actors and directions use the table, so direction 3 gives 4.
        if(ma instanceof Unit && (ma.getDirection() == 0 || ma.getDirection() == 1) )
        {
            Unit unit = (Unit)ma;
            
            if( (unit.getType() == 2 && unit.getDirection() == 0) || (unit.getType() == 3 && unit.getDirection() == 1) )
                return 4;
            return 0;
        }
        
        return this.directionTransforms[ma.getDirection()];
    }
    
    
    public final int readInt(MapActor ma)
    {
        return this.animIndexes[ma.getDirection()];
    }
    
    
    public final int size() { return 2; }
    
    
    public final int lookup(int index)
    {
        return this.animIndexes[index];
    }
}
