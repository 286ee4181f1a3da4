/*
 * Holds a unit template read from the stream: shared program data, a table of AI path slots and a
 * table of per-variant cells. createActor builds a Unit from the cell picked by the definition's
 * variant index and the path slot picked by its AI index. activate plays the drop effects of that
 * same cell.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class Character extends DataHolder {
    private MapHeader[] cells;
    private UnitSlot[] paths;

    public Character(BitReader reader) throws UnsupportedEncodingException {
        this.data = new ProgramDefinition(reader);
        // Each table is preceded by a one-byte count. The path table comes before the cell table,
        // so the stream must follow that order.
        byte pathCount = reader.readByte();
        this.paths = new UnitSlot[pathCount];

        for(int i = 0; i < pathCount; ++i) {
            this.paths[i] = new UnitSlot(reader);
        }

        this.cells = new MapHeader[reader.readByte()];

        for(int i = 0; i < this.cells.length; ++i) {
            this.cells[i] = new MapHeader(reader);
        }

    }

    public final void activate(Definition definition) {
        this.data.requestAnimations();


        EffectSpawner[] tiles = this.cells[definition.getVariantIndex()].getDrops();

        for(int i = 0; i < tiles.length; ++i) {
            tiles[i].play();
        }

    }

    public final Unit createActor(Definition definition) {
        MapHeader cell = this.cells[definition.getVariantIndex()];

        Unit unit = new Unit(cell.getName(), this.data.build(), cell.getSpeedIndex(), this.data.isFlagged());
        // The path slot receives the unit before its stats are configured from the cell and the
        // definition.
        this.paths[definition.getAiIndex()].assign(unit);
        unit.configure(cell.getCharge(), cell.getExpReward(), cell.getMaxHp(), cell.getBaseSpeed(), cell.getLevel(), cell.getPower(), cell.getArmor(), cell.getPosX(), cell.getPosY(), cell.isFlashing(), cell.isStunned(), cell.isCascadeDelete());
        unit.setStats(definition);
        unit.setDrops(this.cells[definition.getVariantIndex()].getDrops());

        return unit;
    }

    public final String getLabel(int index) {
        return this.cells[index].getName();
    }
}
