// Stand-in for the purchase step listener of the SMS billing SDK, which cannot be had: it ignores
// each step's result.
package unnamed;

public final class PurchaseController
{
    public final void onStep(boolean sent)
    {
    }
}
