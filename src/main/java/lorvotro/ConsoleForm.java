/*
 * Shows recent log lines as a screen of text items, newest at the top. Back returns to the screen
 * shown before, and Clear empties the list. One shared instance is created on first use by either
 * getInstance or the static logging methods, so lines can be added before the console is ever
 * displayed.
 */
package lorvotro;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class ConsoleForm extends Form implements CommandListener {

	private Command backCommand;
	private Command clearCommand;

	/*****************************************************************************************
	 ***	: Singleton
	 *****************************************************************************************/
	private static ConsoleForm instance;

	public static final ConsoleForm getInstance()
	{
		if(instance == null)
		{
			instance = new ConsoleForm();
		}
		return instance;
	}

	/*****************************************************************************************
	 ***	: Constructor
	 *****************************************************************************************/
	public ConsoleForm()
	{
		super("Console");
		backCommand = new Command("Back", Command.BACK, 1);
		clearCommand = new Command("Clear", Command.SCREEN, 1);
		addCommand(backCommand);
		addCommand(clearCommand);
		setCommandListener(this);
	}

	/*****************************************************************************************
	 ***	: Private methods
	 *****************************************************************************************/
	private static StringItem createItem(String value)
	{
		return new StringItem(null, value);
	}

	/*****************************************************************************************
	 ***	: Public methods
	 *****************************************************************************************/
	public static final void log(String message)
	{
		addLine(message +'\n');
	}

	public static final void addLine(String message)
	{
		if(instance == null)
		{
			instance = new ConsoleForm();
		}
		// The list is capped at 50 items. When it is full, the oldest line at the bottom is
		// removed before the new one goes in at index 0, so the 51st line pushes out the first.
		int MAX_LENGTH = 50;
		int count = instance.size();
		if(count >= MAX_LENGTH)
		{
			instance.delete(count - 1);
		}
		instance.insert(0, createItem(message));
	}

	public final void commandAction(Command c, Displayable d)
	{
		// Back uses the screen UIManager last recorded. Showing the console does not overwrite
		// that record, so Back lands on the form that was open before.
		if(c == backCommand)
		{
			UIManager.getInstance().restoreDisplay();
		}
		if(c == clearCommand)
		{
			clearItems();
		}
	}

	private void clearItems()
	{
		while(size() > 0)
		{
			if(get(0) instanceof StringItem)
			{
				delete(0);
			}
		}
	}

}
