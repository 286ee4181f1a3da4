package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * One stat variant of an enemy Character: name, ten 32-bit values, three flags, then a byte count
 * of 12-bit indexes into the drop table of base.bin.
 */
public final class MapHeader {
    private String name;
    private int[] values = new int[10];
    private boolean[] flags = new boolean[3];
    private EffectSpawner[] tiles;

    public MapHeader(BitReader reader) throws UnsupportedEncodingException {
        this.name = reader.readString();
        for (int i = 0; i < this.values.length; i++)
            this.values[i] = reader.readInt();
        for (int i = 0; i < this.flags.length; i++)
            this.flags[i] = reader.readBoolean();
        this.tiles = new EffectSpawner[reader.readByte()];
        // The drop table is read before the Characters, so the indexes resolve at once.
        for (int i = 0; i < this.tiles.length; i++)
            this.tiles[i] = Registry.getInstance().getDrop(reader.readSigned12());
    }

    public final String getName() {
        return this.name;
    }

    public final int getSpeedIndex() {
        return this.values[0];
    }

    public final int getCharge() {
        return this.values[1];
    }

    public final int getExpReward() {
        return this.values[2];
    }

    public final int getMaxHp() {
        return this.values[3];
    }

    public final int getBaseSpeed() {
        return this.values[4];
    }

    public final int getLevel() {
        return this.values[5];
    }

    public final int getPower() {
        return this.values[6];
    }

    public final int getArmor() {
        return this.values[7];
    }

    public final int getPosX() {
        return this.values[8];
    }

    public final int getPosY() {
        return this.values[9];
    }

    public final boolean isFlashing() {
        return this.flags[0];
    }

    public final boolean isStunned() {
        return this.flags[1];
    }

    public final boolean isCascadeDelete() {
        return this.flags[2];
    }

    public final EffectSpawner[] getDrops() {
        return this.tiles;
    }
}
