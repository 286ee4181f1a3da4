/*
 * Decodes attack parameters from the stream after the ResourceList fields and turns them into an
 * AttackAction template. The read order is a byte count with that many values, a BoolGrid, a
 * limit, a mode byte and four weights; changing the order misreads every later field.
 */
package unnamed;

public final class ShapedAction extends ResourceList
{
    private short[]     values;
    
    private BoolGrid    grid;
    
    private int         limit;
    
    private byte        mode;
    
    private int         weightA,  weightB,  weightC,  weightD;
    
    
    public ShapedAction(ScriptData data, BitReader reader)
    {
        super(data, reader);
        
        // The array length comes from one byte, so a count of zero gives an empty array and the
        // loop reads nothing.
        this.values = new short[reader.readByte()];
        
        for(int i = 0; i < this.values.length; i++)
            this.values[i] = reader.readSigned12();
        
        this.grid  = new BoolGrid(reader);
        this.limit = reader.readSigned12();
        this.mode  = reader.readByte();
        
        this.weightA = reader.readSigned12();
        this.weightB = reader.readSigned12();
        this.weightC = reader.readSigned12();
        this.weightD = reader.readSigned12();
    }
    
    
    public final CardTemplate getDefinition()
    {
        return new AttackAction(this.getIds(), this.grid.getCells(), this.values, this.limit, this.mode, this.weightA, this.weightB, this.weightC, this.weightD);
    }
}
