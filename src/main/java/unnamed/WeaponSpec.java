package unnamed;

/**
 * 从字节流读取参数并创建 TargetCondition。
 */
public final class WeaponSpec extends BranchExpander {
    private int maxDx;
    private int maxDy;
    private int sourceKind;
    private int side;
    private boolean timed;
    private int delay;

    /**
     * 构造函数，从字节流中读取设置。
     */
    public WeaponSpec(BitReader reader) {
        // Read order must match the stream. The 12-bit delay value is present only when its flag
        // is true.
        super(reader);
        maxDx = reader.readSigned12();
        maxDy = reader.readSigned12();
        sourceKind = reader.readByte();
        side = reader.readByte();
        timed = reader.readBoolean();
        if (timed) delay = reader.readSigned12();
    }

    /**
     * 返回此节点的扩展。
     */
    public final Callback getNode(Unit peer) {
        // Without delay data the shorter constructor is used.
        if (timed) {
            return new TargetCondition(peer, sourceKind, side, maxDx, maxDy, delay);
        } else {
            return new TargetCondition(peer, sourceKind, side, maxDx, maxDy);
        }
    }
}
