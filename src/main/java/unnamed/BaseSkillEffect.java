/*
 * Builds a SlotItem from the stream, then consumes one extra readSigned12 value that it does not
 * keep.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public abstract class BaseSkillEffect extends SlotItem
{
    public BaseSkillEffect(int stageId, BitReader reader) throws UnsupportedEncodingException
    {
        super(stageId, reader);
        
        reader.readSigned12();  // 跳过一个未使用的值
    }
}
