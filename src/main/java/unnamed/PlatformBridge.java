package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

public final class PlatformBridge {
    private static PlatformBridge instance;
    private ScreenHandler gameWindow;

    /**
     * Returns null until init has been called.
     */
    public static PlatformBridge getInstance() {
        return instance;
    }

    public static void init(MIDlet midlet, Canvas canvas) {
        instance = new PlatformBridge(midlet, canvas);
    }

    private PlatformBridge(MIDlet midlet, Canvas canvas) {
        gameWindow = new ScreenHandler(midlet, canvas);
    }

    /**
     * Host and directory are joined with a comma. onPcap is not passed on.
     */
    public final boolean connect(String addr, String directory, int onPcap, int port, int listen) {
        return gameWindow.pay(addr + "," + directory, port, listen);
    }

    public final boolean isConnected() {
        return gameWindow.handleBack();
    }

    public final void disconnect() {
        gameWindow.showMenu();
    }
}
