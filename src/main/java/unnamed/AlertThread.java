/*
 * Shows a modal alert for a BlockingAlertListener from its own thread. It saves the screen being
 * shown for the listener to return to, then puts up the alert with the listener receiving its
 * commands.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;

public final class AlertThread extends Thread {

    private final byte cancelable;
    private final String message;
    private BlockingAlertListener owner;

    public AlertThread(BlockingAlertListener owner, String message, byte mode) {
        this.owner = owner;
        this.message = message;
        this.cancelable = mode;
    }

    public final void run() {
        // The current screen must be saved before setCurrent replaces it, because commandAction
        // restores exactly this screen.
        BlockingAlertListener.setReturnScreen(this.owner, BlockingAlertListener.getDisplay(this.owner).getCurrent());
        Alert alert = new Alert("温馨提醒");
        // FOREVER keeps the alert up until a command is chosen, so the waiting caller is only
        // woken by commandAction.
        alert.setTimeout(Alert.FOREVER);
        alert.setString(this.message);
        alert.addCommand(new Command("确定", Command.OK, 1));
        // Mode 0 adds Cancel next to OK; any other mode shows OK alone.
        if (this.cancelable == 0) {
            alert.addCommand(new Command("取消", Command.CANCEL, 1));
        }

        alert.setCommandListener(this.owner);
        BlockingAlertListener.getDisplay(this.owner).setCurrent(alert);
    }

}
