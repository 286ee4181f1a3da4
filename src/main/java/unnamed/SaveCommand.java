/*
 * A NumberPicker confirmation that moves selectedIndex units of item from the Backpack cell at the
 * cursor into the Inventory, then redraws the screen and shows a success or failure message.
 */
package unnamed;

public final class SaveCommand extends NumberPicker
{
	private Item item;
	private GridScreen screen;
	private int cursorX;
	private int cursorY;
	private String successMessage;
	private String failMessage;

	public SaveCommand(GridScreen screen)
	{
		this.screen = screen;
		successMessage = "存入成功!";
		failMessage = "存入失败!";
	}

	public final void setItem(Item item)
	{
		this.item = item;
	}

	public final void setCursor(int x, int y)
	{
		cursorX = x;
		cursorY = y;
	}

	public final void onConfirm()
	{
		// A count of zero moves nothing and shows no message.
		if(selectedIndex > 0)
			if(Backpack.getInstance().removeItemAt(cursorX, cursorY, item, selectedIndex))
			{
				Inventory.getInstance().addItem(item, selectedIndex);
				screen.invalidate(false);
				setMessage(successMessage);
			} else
			{
				setMessage(failMessage);
			}
	}

	public final void onValueChanged()
	{
	}
}
