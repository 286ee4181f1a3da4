/*
 * Static access point to a ScreenHandler built from the MIDlet and Canvas passed to init.
 * getInstance returns null until init has run, and each instance method forwards one call to that
 * handler.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

public final class PlatformBridge {
    private static PlatformBridge instance;
    private ScreenHandler gameWindow;

    public static PlatformBridge getInstance() {
        return instance;
    }

    public static void init(MIDlet midlet, Canvas canvas) {
        // Each init call replaces the instance and its handler.
        instance = new PlatformBridge(midlet, canvas);
    }

    private PlatformBridge(MIDlet midlet, Canvas canvas) {
        gameWindow = new ScreenHandler(midlet, canvas);
    }

    /**
     * Name and description are joined with a comma. value is not passed on.
     */
    public final boolean connect(String productName, String description, int value, int productId, int cost) {
        return gameWindow.pay(productName + "," + description, productId, cost);
    }

    public final boolean isConnected() {
        return gameWindow.handleBack();
    }

    public final void disconnect() {
        gameWindow.showMenu();
    }
}
