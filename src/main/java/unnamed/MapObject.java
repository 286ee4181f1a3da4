/*
 * Placed map enemy read as two short tile coordinates and a type id. Its definition, character and
 * actor are looked up lazily and cached. activate restores the actor's hp to its max and places it
 * at the stored tile.
 */
package unnamed;

public final class MapObject {
    private int tileX;
    private int tileY;
    private int typeId;
    private Definition definition;
    private Character tile;
    private Unit sprite;

    public MapObject(BitReader reader) {
        this.tileX = reader.readShort();
        this.tileY = reader.readShort();
        this.typeId = reader.readSigned12();
    }

    private Character getTile() {
        if (this.tile == null) {
            this.tile = Registry.getInstance().getCharacterDef(this.getDefinition().getTypeId());
        }

        return this.tile;
    }

    private Definition getDefinition() {
        if (this.definition == null) {
            this.definition = Registry.getInstance().getEnemyType(this.typeId);
        }

        return this.definition;
    }

    public final Unit getSprite() {
        if (this.sprite == null) {
            // Passes the definition field directly; getTile has already filled it through
            // getDefinition, so that call must come first.
            this.sprite = this.getTile().createActor(this.definition);
        }

        return this.sprite;
    }

    public final void activate() {
        this.getSprite().setHp(this.getSprite().getMaxHp());
        this.getSprite().placeAt(this.tileX, this.tileY, (byte)1, null);
    }

    public final void deactivate() {
        this.getTile().activate(this.getDefinition());
    }
}
