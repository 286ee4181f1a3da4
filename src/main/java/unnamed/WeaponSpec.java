package unnamed;

/**
 * 从字节流读取参数并创建 TargetCondition。
 */
public final class WeaponSpec extends BranchExpander {
    private int speed;
    private int damage;
    private int count;
    private int interval;
    private boolean hasExtra;
    private int extra;

    /**
     * 构造函数，从字节流中读取设置。
     */
    public WeaponSpec(BitReader reader) {
        // Read order must match the stream. The 12-bit extra value is present only when its flag
        // is true.
        super(reader);
        speed = reader.readSigned12();
        damage = reader.readSigned12();
        count = reader.readByte();
        interval = reader.readByte();
        hasExtra = reader.readBoolean();
        if (hasExtra) extra = reader.readSigned12();
    }

    /**
     * 返回此节点的扩展。
     */
    public final Callback getNode(Unit peer) {
        // Without extra data the shorter constructor is used.
        if (hasExtra) {
            return new TargetCondition(peer, count, interval, speed, damage, extra);
        } else {
            return new TargetCondition(peer, count, interval, speed, damage);
        }
    }
}
