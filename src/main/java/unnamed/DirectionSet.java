/*
 * Abstract base for direction sets loaded from a BitReader. read uses a selector byte to choose
 * the subclass. The constructor then reads the kind byte and a type byte that picks the
 * ActionData: 0 PageScreen, 1 PlayerAction, 2 ConditionalAction, and any other value leaves it
 * null. Subclasses read their own data after that.
 */
package unnamed;

/**
 * 此类定义了方向集。
 */
public abstract class DirectionSet {
    protected int kind;
    protected ActionData component;

    /**
     * 从字节缓冲区加载对象。
     */
    public DirectionSet(BitReader reader) {
        kind = reader.readByte();

        // 未知类型时为 null。
        ActionData result = null;

        switch (reader.readByte()) {
            case 0: result = new PageScreen(reader); break;
            case 1: result = new PlayerAction(reader); break;
            case 2: result = new ConditionalAction(reader); break;
        }

        component = result;
    }

    /**
     * 应用此选项。
     */
    public final void reset() {
        // Requires a component; an unrecognised type byte leaves it null.
        component.apply();
    }

    /**
     * 读取方向集。
     */
    public static DirectionSet read(BitReader reader) {
        switch (reader.readByte()) {
            case 0: return new ItemListView2(reader);
            case 1: return new EightWaySet(reader);
            default: return null;
        }
    }

    /**
     * 创建效果。
     */
    public abstract Effect createEffect();
}
