package unnamed;

import java.io.UnsupportedEncodingException;

public class ScaledStat extends ChargeCounter
{
    /* 两项数值的基础值与成长值 */
    private int baseChance, basePercent, chanceBonus, percentBonus;


    public ScaledStat(BitReader reader) throws UnsupportedEncodingException
    {
        super(reader);
        this.baseChance = reader.readByte();
        this.basePercent = reader.readSigned12();
        this.chanceBonus = reader.readByte();
        this.percentBonus = reader.readByte();
    }


    protected final int getChance() { return score(this.baseChance, this.chanceBonus); }
    
    
    protected final int getPercent() { return score(this.basePercent, this.percentBonus); }
    
    
    /**
     * With getChance percent chance, scales value by getPercent percent, truncating. For example,
     * getPercent 150 turns 40 into 60. Otherwise value is returned unchanged.
     */
    public int modify(Hero h, int value)
    {
        if(RandomUtil.chancePercent(getChance()) )
            return value * getPercent() / 100;
        
        return value;
    }
}
