/*
 * Runs the MIDlet lifecycle. The constructor records the running instance so that other classes
 * can reach the display, platform requests and app properties. startApp passes control to the UI
 * start screen, and any failure there is shown as a blocking alert.
 */
package com.lorvotro.sr;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import lorvotro.UIManager;

public class Main extends MIDlet {

	private static Main instance;

	public Main()
	{
		// The platform creates the MIDlet before calling startApp, so getInstance works for
		// everything the start screen loads.
		instance = this;
	}

	public static final Main getInstance()
	{
		return instance;
	}

	public final void startApp() throws MIDletStateChangeException
	{
		try
		{
			UIManager.getInstance().showStartScreen();
		}
		catch (Throwable ex)
		{
			showFatalError("Main.startApp :: " + ex.getClass() +" - "+ ex.getMessage());
		}
	}

	public final void pauseApp()
	{
	}

	public final void destroyApp(boolean unconditional) throws MIDletStateChangeException
	{
		notifyDestroyed();
	}

	public final void quit()
	{
		try
		{
			destroyApp(false);
		}
		catch (MIDletStateChangeException e)
		{
			e.printStackTrace();
		}
	}

	private static void showFatalError(String message)
	{
		Alert a = new Alert("FATAL ERROR", message, null, AlertType.INFO);
		// FOREVER keeps the alert on screen until the user dismisses it.
		a.setTimeout(Alert.FOREVER);
		Display.getDisplay(Main.getInstance()).setCurrent(a);
	}
}
