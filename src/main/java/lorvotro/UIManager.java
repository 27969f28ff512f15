/*
 * Owns the screens. It builds the intro, update and error forms with localized labels, remembers
 * the last form shown so the console's Back can return to it, and routes every command from those
 * forms. The start screen is the intro form when the locale has an intro message, otherwise the
 * update form. OK leads from intro to update, Connect opens the configured update URL and exits,
 * and Exit or the error command ends the MIDlet.
 */
package lorvotro;

import com.lorvotro.sr.Main;

import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class UIManager implements CommandListener {

	private static String logTag = "UIManager";

	/*****************************************************************************************
	 ***	: Singleton
	 *****************************************************************************************/
	private static UIManager instance;

	public static final UIManager getInstance()
	{
		if(instance == null)
		{
			instance = new UIManager();
		}
		return instance;
	}

	/*****************************************************************************************
	 ***	: Fields
	 *****************************************************************************************/
	/**
	 * The main midlet display
	 */
	private Display display;
	/**
	 * Holds the last screen passed to display(). The console is never stored here, so
	 * restoreDisplay returns to the form shown before it.
	 */
	private Displayable lastDisplayable;
	private Form infoForm;
	private Form updateForm;

	private Timer timer;
	private Command okCommand;
	private Command connectCommand;
	private Command errorCommand;
	private Command exitCommand;

	private Command consoleCommand;

	/**
	 * Localized labels are read here, so the first getInstance call triggers the locale and
	 * configuration loading.
	 */
	private UIManager()
	{
		Logger.trace(logTag, "UIManager");
		display = Display.getDisplay(Main.getInstance());

		okCommand = new Command(localize("lbl_btn_ok"), Command.OK, 5);
		connectCommand = new Command(localize("lbl_btn_connect"), Command.OK, 1);
		exitCommand = new Command(localize("lbl_btn_exit"), Command.EXIT, 60);
		errorCommand = new Command(localize("lbl_btn_error"), Command.EXIT, 60);
		consoleCommand = new Command("Console", Command.SCREEN, 50);
	}

/*****************************************************************************************
 ***	: Localization
 *****************************************************************************************/
	private String localize(String key)
	{
		return Locale.get(key);
	}

/*****************************************************************************************
 ***	: Lazy Initialized Screens
 *****************************************************************************************/
	private Form getInfoForm()
	{
		String methodName = "getInfoForm";
		// Created on first request and reused afterwards. A failure while building shows the error
		// form, and a null result is then rejected by display().
		if (infoForm == null)
		{
			try
			{
				Logger.info(logTag, methodName, "Create form");
				infoForm = new Form(localize("title_intro"));
				infoForm.append(localize("msg_intro"));
				infoForm.addCommand(okCommand);
				infoForm.addCommand(exitCommand);
				infoForm.addCommand(consoleCommand);
				infoForm.setCommandListener(this);
			}
			catch (Exception ex)
			{
				Logger.error(logTag, methodName, ex);
				showError(ex);
			}
		}
		return infoForm;
	}

	private Form getUpdateForm()
	{
		String methodName = "getUpdateForm";
		if (updateForm == null)
		{
			try
			{
				Logger.info(logTag, methodName, "Create form");
				updateForm = new Form(localize("title_update"));
				updateForm.append(localize("msg_update"));
				updateForm.addCommand(connectCommand);
				updateForm.addCommand(exitCommand);
				updateForm.addCommand(consoleCommand);
				updateForm.setCommandListener(this);
			}
			catch (Exception ex)
			{
				Logger.error(logTag, methodName, ex);
				showError(ex);
			}
		}
		return updateForm;
	}

/*****************************************************************************************
 ***	: Displaing Actions
 *****************************************************************************************/
	public final void showStartScreen()
	{
		// The identity check matches the fallback literal Locale.get returns for a missing key. So
		// a locale without msg_intro goes straight to the update form.
		if(Locale.get("msg_intro") == "undefined")
		{
			display(getUpdateForm());
		}
		else
		{
			display(getInfoForm());
		}
	}

	/**
	 * Built fresh on each call with a generic localized error text. Its command exits the
	 * application.
	 */
	public final void showErrorForm(String message)
	{
		Form form = new Form(Locale.get("title_error"));
		form.append(Locale.get("error_general"));
		form.addCommand(errorCommand);
		form.addCommand(consoleCommand);
		form.setCommandListener(this);
		display(form);
	}

	public final void showConsole()
	{
		display.setCurrent(ConsoleForm.getInstance());
	}

	public final void showError( Throwable e )
	{
		if( e != null )
		{
			showErrorForm(e.getClass()+" : "+ e.getMessage());
		}
	}

	public final void restoreDisplay()
	{
		// Before anything has been displayed this is null, which under MIDP leaves the current
		// screen unchanged.
		display.setCurrent(lastDisplayable);
	}

	private void display(Displayable displayable)
	{
		String methodName = "display";
		// A null form, e.g. from a failed lazy build, is reported on the console and the current
		// screen stays.
		if(displayable == null)
		{
			Logger.showOnConsole(logTag, methodName, "displayable is null");
			return;
		}
		lastDisplayable = displayable;
		display.setCurrent(lastDisplayable);
	}

/*****************************************************************************************
 ***	: Hanling Actions
 *****************************************************************************************/
	public final void commandAction(Command c, Displayable d)
	{
		// Commands are matched by identity against the instances created in the constructor.
		// Unknown commands are ignored.
		if (c == okCommand)
		{
			display(getUpdateForm());
		}
		else if (c == connectCommand)
		{
			openUpdateUrl();
		}
		else if (c == exitCommand)
		{
			Main.getInstance().quit();
		}
		else if (c == errorCommand)
		{
			Main.getInstance().quit();
		}
		else if (c == consoleCommand)
		{
			showConsole();
		}
	}

	private void openUpdateUrl()
	{
		final String methodName = "openBrowser";
		Logger.trace(logTag, methodName);
		try
		{
			// update-url has no built-in default. Without it in the descriptor or config.xml, the
			// error form is shown and the MIDlet keeps running.
			String url = Configuration.getValue("update-url");
			if(url == null)
			{
				Logger.showOnConsole(logTag, methodName, "url can't be null");
				showErrorForm("Url can't be null");
				return;
			}
			ApplicationManager.getInstance().openUrl(url);
			// The MIDlet ends right after the request is handed over, whether or not the device
			// accepted the URL.
			Main.getInstance().quit();
		}
		catch(Exception ex)
		{
			Logger.error(logTag, methodName, ex);
			showError(ex);
			if(timer != null)
			{
				timer.cancel();
			}
		}
	}	
}
