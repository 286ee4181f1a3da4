/*
 * Routes key presses while the screen is open: fire passes catalog entry 2's name, description,
 * value, id and cost to the platform bridge's connect call, back only advances the state, and any
 * other key scrolls the text.
 */
package unnamed;

public final class ConfirmCraftScreen extends ScrollingTextList
{
    public final void handleKeyInput(int key)
    {
        if (isOpen())
        {
            if ((key & Keys.FIRE) != 0)
            {
                if (PlatformBridge.getInstance().connect(ShopCatalog.getProductName(2), ShopCatalog.getProductDescription(2), ShopCatalog.getProductValue(2), ShopCatalog.getProductId(2), ShopCatalog.getProductCost(2)))
                {
                    // Only a true result from connect adds score and marks the screen closed
                    // before advancing; a false result advances without either.
                    GameState2.getInstance().addScore();
                    if (!isClosed())
                    {
                        setClosed(true);
                        advanceState();
                    }
                }
                else if (!isClosed())
                {
                    advanceState();
                }
            }
            else if ((key & Keys.BACK) != 0)
            {
                if (!isClosed())
                {
                    advanceState();
                }
            }
            else
            {
                super.scrollByKey(key);
            }
        }
    }
}
