// Stand-in for the entry point of the SMS billing SDK, which cannot be had: it hands out the
// payment controller, pays through it and ends the MIDlet on exit.
package unnamed;

import javax.microedition.midlet.MIDlet;

public final class GameEngine
{
    private static GameEngine instance;
    private static PaymentController controller;

    public static GameEngine getInstance()
    {
        if (instance == null) instance = new GameEngine();
        return instance;
    }

    public static PaymentController getPaymentController()
    {
        if (controller == null) controller = new PaymentController();
        return controller;
    }

    public final boolean startLevel(MIDlet midlet, int cost, String product, int id)
    {
        return getPaymentController().pay(midlet, cost, product, id);
    }

    public final void openScreen(MIDlet midlet)
    {
        getPaymentController().bindMidlet(midlet);
    }
}
