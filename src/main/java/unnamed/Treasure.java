/*
 * Loot waiting on the map: each constructor sets the position and adds the drop to MapRenderer.
 * Each update checks whether the hero stands on its tile, then credits money or adds the item to
 * the backpack. On success it removes the sprite, so isFinished lets TaskQueue drop it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Loot lying on the map where a unit died: an item with a count, or money (drawn with the shared
 * sprite). The hero takes it by standing on its tile.
 */
public final class Treasure extends Entity {
    public static int spriteId;
    private static Sprite money;
    private Item item;
    private int amount;
    private Sprite sprite;
    private boolean taken;

    /**
     * Must run, with spriteId set, before any money drop is made, since money drops keep a
     * reference to this shared sprite from their construction on.
     */
    public static void loadSprite() {
        money = new Sprite(spriteId);
        money.load();
    }

    public Treasure(Structure item, int amount, int x, int y) {
        this(item, item.getIcon(), amount, x, y);
    }

    public Treasure(Equipment item, int amount, int x, int y) {
        this(item, item.getIcon(), amount, x, y);
    }

    public Treasure(int amount, int x, int y) {
        this(null, money, amount, x, y);
    }

    private Treasure(Item item, Sprite sprite, int amount, int x, int y) {
        this.item = item;
        this.sprite = sprite;
        this.amount = amount;
        this.setX(x);
        this.setY(y);
        MapRenderer.getInstance().addSprite(this);
    }

    /**
     * An item the backpack cannot hold stays on the map.
     */
    public final void update() {
        Hero hero = ActorManager.getInstance().getHero();
        if (!this.taken && hero.getTileX() == MapActor.pixelToTileX(this.x) && hero.getTileY() == MapActor.pixelToTileY(this.y)) {
            if (this.item == null) {
                Backpack.getInstance().setMoney(Backpack.getInstance().getMoney() + this.amount);
                this.taken = true;
            } else {
                // A full backpack leaves taken false, so the pickup is tried again each frame
                // while the hero stays on the tile.
                this.taken = Backpack.getInstance().addItem(this.item, this.amount);
            }
            if (this.taken) {
                MapRenderer.getInstance().removeSprite(this);
            }
        }
    }

    public final boolean isFinished() {
        return this.taken;
    }

    public final int getWidth() {
        return this.sprite.getWidth();
    }

    public final int getHeight() {
        return this.sprite.getHeight();
    }

    public final int getBoundsLeft() {
        return -(this.sprite.getWidth() >> 1);
    }

    public final int getBoundsTop() {
        return -this.sprite.getHeight();
    }

    /**
     * Anchor 20 is top-left, so the sprite sits centred above (x, y), matching the bounds getters:
     * a 16x12 sprite at (100, 50) is drawn from (92, 38).
     */
    public final void draw(Graphics g, int x, int y) {
        this.sprite.draw(g, x - (this.sprite.getWidth() >> 1), y - this.sprite.getHeight(), 20);
    }
}
