/*
 * Reads the shared direction-set header and then eight booleans, one per direction. createEffect
 * hands its own flags array to a DirectionalSectorEffect, where index i selects the i-th angle.
 */
package unnamed;

/**
 * 实现了八向集。
 */
public final class EightWaySet extends DirectionSet {
    private boolean[] flags;

    /**
     * 构造函数，传入字节缓冲区。
     */
    public EightWaySet(BitReader reader) {
        super(reader);
        flags = new boolean[8];
        for (int i=0; i < flags.length; i++) {
            flags[i] = reader.readBoolean();
        }
    }

    /**
     * 创建八方向效果。
     */
    public final Effect createEffect() {
        return new DirectionalSectorEffect(kind, component, flags);
    }
}
