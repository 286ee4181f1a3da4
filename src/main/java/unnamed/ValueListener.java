/*
 * Callback that receives two separate int values, with one method for each.
 */
package unnamed;

public interface ValueListener
{
    public abstract void onFirstValue(int value);
    public abstract void onSecondValue(int value);
}
