/*
 * A Runnable that passes number and body to TextRecord.sendSms on whatever thread runs it, then
 * hands the boolean result to controller.onStep.
 */
package unnamed;

final class StringMatchTask
    implements Runnable
{
    private final String number;
    private final String body;
    private final PurchaseController controller;

    StringMatchTask(String number, String body, PurchaseController purchaseController)
    {
        this.number = number;
        this.body = body;
        controller = purchaseController;
    }

    public final void run()
    {
        boolean result = TextRecord.sendSms(number, body);
        controller.onStep(result);
    }
}
