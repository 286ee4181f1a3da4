/*
 * Shows the backpack board with a sell panel layered over it. While the panel is not finished, it
 * receives updates, key presses and key releases and is painted on top of the board. Otherwise the
 * board ticks and moves its selection. init must run before any other call, because it loads the
 * board's resources and creates the panel.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// 战斗界面
public final class BattleScreen extends BoardView {
    private SellAction shop;
    private int panelWidth = 172;
    private int panelHeight = 139;

    public BattleScreen(Sprite backgroundSprite) {
        super(backgroundSprite);
    }

    public final void init() {
        super.loadResources();
        shop = new SellAction(this);
        shop.setTargetSize(panelWidth, panelHeight);
        shop.init();
    }

    public final void paintWithShop(Graphics graphics) {
        super.paint(graphics);
        if (!shop.isFinished())
            shop.paint(graphics);
    }

    public final void update() {
        if (!shop.isFinished())
            shop.update();
        else
            super.tick();
    }

    public final void onKey(int keyCode) {
        if (shop.isFinished()) {
            super.moveSelection(keyCode);
            // Any of the three confirm keys on an occupied cell opens the panel for that slot's
            // owner, and the slot index serves as the maximum count.
            if ((keyCode & (Keys.FIRE | Keys.SELECT | Keys.OK)) != 0) {
                if (cells[selectedRow][selectedCol] != null) {
                    shop.setItem(cells[selectedRow][selectedCol].getOwner());
                    shop.setMaxCount(cells[selectedRow][selectedCol].getIndex());
                    shop.setQuantity(cells[selectedRow][selectedCol].getOwner().getQuantity());
                    shop.show();
                }
            } else if ((keyCode & Keys.BACK) != 0) {
                // invalidate makes the next paint reset the cursor and reload the board from
                // Backpack.
                ShopScreen4.getInstance().onKeyCancel(keyCode);
                invalidate(false);
            }
        } else
            shop.handleKey(keyCode);
    }

    public final void onKeyRelease(int keyCode) {
        if (!shop.isFinished())
            shop.handleKeyRelease(keyCode);
    }
}
