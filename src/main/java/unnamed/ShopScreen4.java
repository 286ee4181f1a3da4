/*
 * A singleton shop overlay that is active while an actor is set. Key, paint and enter calls go to
 * the BattleScreen when the actor reports isAllActors, and to the ItemListView otherwise. init
 * must run before any of these, since it creates both views. Cancel clears the actor before
 * notifying it, and purchase checks money and backpack room before charging.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ShopScreen4 extends Overlay {
    private static ShopScreen4 instance;
    private Actor actor;
    private BattleScreen actorRenderer;
    private ItemListView menuRenderer;
    /**
     * Index 0 is returned when the backpack refuses the item, and index 1 when there is not enough
     * money.
     */
    private String[] messages = new String[]{"背包满", "金钱不足"};

    public static ShopScreen4 getInstance() {
        if (instance == null) {
            instance = new ShopScreen4();
        }
        return instance;
    }

    /**
     * Drops the singleton; the next getInstance builds a fresh one, which needs init again before
     * use.
     */
    public static void reset() {
        instance = null;
    }

    public final void setActor(Actor actor) {
        this.actor = actor;
        // Passing null deactivates the overlay without touching the list view, because the &&
        // stops before isAllActors is called.
        if (this.isActive() && !actor.isAllActors()) {
            this.menuRenderer.setInventory(actor);
        }

    }

    public final boolean isActive() {
        return this.actor != null;
    }

    public final void onKeyPressed(int keyCode) {
        if (this.isActive()) {
            if (this.actor.isAllActors()) {
                this.actorRenderer.onKey(keyCode);
            } else {
                this.menuRenderer.handleKey(keyCode);
            }

        }
    }

    public final void onKeyReleased(int keyCode) {
        if (this.isActive()) {
            if (this.actor.isAllActors()) {
                this.actorRenderer.onKeyRelease(keyCode);

            } else {
                this.menuRenderer.keyReleased(keyCode);
            }
        }
    }

    public final void onKeyCancel(int keyCode) {
        // Cancel is tested as a bit in keyCode. The actor is cleared before refreshTarget runs on
        // it, so the overlay is already inactive during that call.
        if ((keyCode & Keys.CANCEL) != 0) {
            Actor previous = this.actor;
            this.actor = null;
            previous.refreshTarget();
        }
    }

    public final String purchase(Item item, int count) {
        // The cost is item.getQuantity() times count; for example, 30 and 2 need 60. Money is
        // taken only after addItem succeeds, so a refused item costs nothing.
        if (Backpack.getInstance().getMoney() < item.getQuantity() * count) {
            return this.messages[1];
        } else if (Backpack.getInstance().addItem(item, count)) {
            Backpack.getInstance().setMoney(Backpack.getInstance().getMoney() - item.getQuantity() * count);
            return null;
        } else {
            return this.messages[0];
        }
    }

    public final void paint(Graphics g) {
        if (this.isActive()) {
            if (this.actor.isAllActors()) {
                this.actorRenderer.paintWithShop(g);
            } else {
                this.menuRenderer.paint(g);
            }

        }
    }

    public final void init() {
        // Each init call builds both views fresh and replaces any earlier ones.
        this.menuRenderer = new ItemListView();
        this.menuRenderer.init();
        this.actorRenderer = new BattleScreen(new Sprite(524));
        this.actorRenderer.init();
    }

    public final void onEnter() {
        if (this.isActive()) {
            if (this.actor.isAllActors()) {
                this.actorRenderer.update();
            } else {
                this.menuRenderer.advanceAnimations();
            }

        }
    }
}
