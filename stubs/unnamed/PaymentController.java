// Stand-in for the payment controller of the SMS billing SDK, which cannot be had: every payment
// answers unpaid, and the SDK's exit hook ends the MIDlet.
package unnamed;

import javax.microedition.midlet.MIDlet;

public final class PaymentController
{
    /** Stays false unless a test sets it to take the paid branch. */
    static boolean paid;

    public final boolean pay(MIDlet midlet, int cost, String product, int id)
    {
        System.out.println("pay " + cost + " yuan for " + id + " " + product + ": " + (paid ? "paid" : "unpaid"));
        return paid;
    }

    public final void bindMidlet(MIDlet midlet)
    {
        midlet.notifyDestroyed();
    }
}
