// Stand-in for the "more games" page of the SMS billing SDK, which cannot be had: it opens nothing.
package unnamed;

import javax.microedition.midlet.MIDlet;

public final class MenuLauncher
{
    private static MenuLauncher instance;

    public static MenuLauncher getInstance()
    {
        if (instance == null) instance = new MenuLauncher();
        return instance;
    }

    public final void open(MIDlet midlet)
    {
    }
}
