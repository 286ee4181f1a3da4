/*
 * Listens for commands on a form and starts work on its own new thread, so commandAction returns
 * without waiting. The activate command runs a LevelActivateTask and the reload command a
 * ReloadTask, each given this screen. The static accessors expose the MIDlet and the text field to
 * code that holds a LevelScreen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

final class LevelScreen implements CommandListener
{
	private final Command activateCommand;
	private final MIDlet midlet;
	private final Form form;
	private final TextField textField;
	private final Command reloadCommand;
	
	LevelScreen(Command activateCommand, MIDlet midlet, Form form, TextField textField, Command reloadCommand)
	{
		this.activateCommand = activateCommand;
		this.midlet = midlet;
		this.form = form;
		this.textField = textField;
		this.reloadCommand = reloadCommand;
	}
	
	static MIDlet getMidlet(LevelScreen screen)
	{
		return screen.midlet;
	}
	
	static TextField getLevelInput(LevelScreen screen)
	{
		return screen.textField;
	}
	
	public final void commandAction(Command command, Displayable d)
	{
		// Commands are matched by reference, so only the Command objects passed to the constructor
		// start work and any other command is ignored.
		if (command == this.activateCommand)
		{
			new Thread(new LevelActivateTask(this)).start();
			return;
		}
		if (command == this.reloadCommand)
		{
			new Thread(new ReloadTask(this)).start();
		}
	}
}
