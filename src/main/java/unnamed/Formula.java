/*
 * Abstract decoder that reads byte and int values for a MapActor and maps indices through a table
 * of size entries.
 */
package unnamed;

public abstract class Formula
{
    /**
     * 读取字节数据
     */
    public abstract byte readByte(MapActor mapActor);

    /**
     * 读取整型数据
     */
    public abstract int readInt(MapActor mapActor);

    /**
     * 查表转换索引
     */
    public abstract int lookup(int index);

    /**
     * 获取表大小
     */
    public abstract int size();
}
