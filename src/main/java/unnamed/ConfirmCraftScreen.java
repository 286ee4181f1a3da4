package unnamed;

/**
 * Modal that tries a connection with the settings of entry 2 when FIRE is pressed.
 */
public final class ConfirmCraftScreen extends ModalScreen
{
    public final void handleKeyInput(int key)
    {
        if (isShowing())
        {
            if ((key & Keys.FIRE) != 0)
            {
                if (ItemChecker.getInstance().connect(Dialogs.getHost(2), Dialogs.getPath(2), Dialogs.getPort(2), Dialogs.getTimeout(2), Dialogs.getRetries(2)))
                {
                    ScoreManager.getInstance().addScore();
                    // Closing is skipped while pending. A successful connection sets pending
                    // first, so this screen closes only once.
                    if (!isPending())
                    {
                        setPending(true);
                        close();
                    }
                }
                else if (!isPending())
                {
                    close();
                }
            }
            else if ((key & Keys.BACK) != 0)
            {
                if (!isPending())
                {
                    close();
                }
            }
            else
            {
                super.scrollByKey(key);
            }
        }
    }
}
