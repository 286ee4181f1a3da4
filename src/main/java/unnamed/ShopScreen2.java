/*
 * Keeps one shared shop overlay that forwards keys, painting and updates to its ShopScreen only
 * while a listener is set. initScreen must build that screen before a listener is set or any input
 * arrives. Clearing the listener on back hands control back through refreshTarget.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ShopScreen2 extends Overlay {
   
    /**
     * Index 0 is returned when the backpack refuses the items, and index 1 when the score cannot
     * cover the cost.
     */
    private String[] messages = {"背包满", "点券不足"};
    
    private static ShopScreen2 sharedInstance;
    
    private ShopScreen screen;
    
    private ItemTable listener;
    
    
    public static ShopScreen2 getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new ShopScreen2();
        }
        return sharedInstance;    
    }

    
    
    /**
     * Drops the shared instance, so the next getInstance builds one with no screen and no
     * listener.
     */
    public static void reset() {
        sharedInstance = null;
    }
    
    
    public final void setListener(ItemTable listener) {
        this.listener = listener;
        if (isActive()) {
            screen.setShopData(listener);
        }
    }
    
    
    public final boolean isActive() {
        return listener != null;
    }


    /***************************overide****************************/
    
    public final void onKeyPressed(int keyCode) {
        if (isActive()) {
            screen.handleKey(keyCode);
        }
    }


    public final void onKeyReleased(int keyCode) {
        if (isActive()) {
            screen.onKeyRelease(keyCode);
        }
    }

    
    public final void closeOnBack(int key) {
        boolean activated = false;
        
        if ((key & Keys.BACK) != 0) {
            activated = true;
        }
        
        if (activated == true) {
            ItemTable action = listener;
            // The listener is cleared before refreshTarget runs, so the overlay is already
            // inactive during that call.
            listener = null;
            action.refreshTarget();
        }
        
    }    
     
    
    /**
     * Returns null on success; with score 50, num 3 and price 20, the cost of 60 fails the check
     * and nothing is added.
     */
    public final String buyItem(Item item, int num, int price) {
        String message = null;
        
        do {
            if (GameState2.getInstance().getScore() < num * price)
            {
                message = messages[1];
                break;
            }
            
            boolean buyResult = Backpack.getInstance().addItem(item, num);
            if (buyResult == true) {
                // Score is only taken once addItem has accepted the items.
                GameState2.getInstance().subtractScore(num * price);
            }
            else
            {
                message = messages[0];
            }
        } while (false);
        
        return message;     
    }
    
    
    public final void paint(Graphics g) {
        if (isActive()) {
            screen.paint(g);
        }
    }


    public final void initScreen() {
        screen = new ShopScreen();
        screen.initResources();
    }


    public final void onEnter() {
        if (isActive()) {
            screen.update();
        }
    }
    
}
