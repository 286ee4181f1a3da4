// Stand-in for the SMS sender of the SMS billing SDK, which cannot be had: no message is sent.
package unnamed;

public final class TextRecord
{
    public static boolean sendSms(String number, String body)
    {
        return false;
    }
}
