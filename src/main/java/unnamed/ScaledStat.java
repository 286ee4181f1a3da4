package unnamed;

import java.io.UnsupportedEncodingException;

public class ScaledStat extends ChargeCounter
{
    /* 两项数值的基础值与成长值 */
    private int baseA, baseB, rateA, rateB;


    public ScaledStat(BitReader reader) throws UnsupportedEncodingException
    {
        super(reader);
        this.baseA = reader.readByte();
        this.baseB = reader.readSigned12();
        this.rateA = reader.readByte();
        this.rateB = reader.readByte();
    }


    protected final int computeA() { return score(this.baseA, this.rateA); }
    
    
    protected final int computeB() { return score(this.baseB, this.rateB); }
    
    
    /**
     * With computeA percent chance, scales value by computeB percent, truncating. For example,
     * computeB 150 turns 40 into 60. Otherwise value is returned unchanged.
     */
    public int modify(Hero h, int value)
    {
        int x = computeA();
        
        if(RandomUtil.chancePercent(x) )
            return value * computeB() / 100;
        
        return value;
    }
}
