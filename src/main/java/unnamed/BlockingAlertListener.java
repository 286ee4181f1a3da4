/*
 * Shows a message with OK and Cancel and blocks the calling thread until the user answers,
 * returning whether OK was chosen. showAndWait starts an AlertThread while holding the lock, then
 * waits. The alert thread stores the current screen through setReturnScreen. commandAction sets
 * the result, restores that screen and notifies the waiter.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class BlockingAlertListener implements CommandListener {

    private boolean confirmed;
    private Display display;
    private Displayable returnScreen;

    public BlockingAlertListener(Display display) {
        this.confirmed = false;
        this.display = display;
    }

    public final boolean showAndWait(String message) {
        synchronized (this) {
            this.confirmed = false;
            (new AlertThread(this, message, (byte) 0)).start();

            try {
                // wait releases the lock so commandAction can enter; if interrupted, the stack
                // trace is printed and confirmed is returned as it stands.
                this.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return this.confirmed;
    }

    public final void commandAction(Command command, Displayable displayable) {
        synchronized (this) {
            // Any command other than OK leaves confirmed false.
            if (command.getCommandType() == Command.OK) {
                this.confirmed = true;
            }

            this.display.setCurrent(this.returnScreen);
            this.notify();
        }
    }

    public static Display getDisplay(BlockingAlertListener listener) {
        return listener.display;
    }

    public static void setReturnScreen(BlockingAlertListener listener, Displayable returnScreen) {
        listener.returnScreen = returnScreen;
    }

}
