/*
 * Reads bundled XML property files into hashtables and hands URLs to the platform to open. Both
 * methods log their failures and return normally instead of throwing.
 */
package lorvotro;

import com.lorvotro.sr.Main;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;

public final class ApplicationManager {
	private static String logTag = "ApplicationManager";
	/*****************************************************************************************
	 ***	: Singleton
	 *****************************************************************************************/
	private static ApplicationManager instance = null;

	/**
	 * Creates the shared instance on the first call and returns the same one afterwards.
	 */
	public static final ApplicationManager getInstance()
	{
		if (instance == null)
		{
			instance = new ApplicationManager();
		}
		return instance;
	}

	private ApplicationManager()
	{
	}

	/*****************************************************************************************
	 ***	: Public methods
	 *****************************************************************************************/
	public final Hashtable loadProperties(String fileName)
	{
		// Reads /res/<fileName> from the jar and parses its name/value elements. Any failure,
		// including a missing file, is logged and gives null, so callers must handle a null table.
		final String methodName = "getProperties";
		Logger.info(logTag, methodName, "fileName = "+ fileName);
		Hashtable properties = null;
		try
		{
			byte[] data = Utils.readJarResource(fileName);
			ConfCommand cmd = new ConfCommand(new ByteArrayInputStream(data));
			properties = (Hashtable)cmd.getResult();
		}
		catch(Exception ex)
		{
			Logger.error(logTag, methodName, ex);
		}
		return properties;
	}

	public final void openUrl(String url)
	{
		String methodName = "openBrowser";
		Logger.info(logTag, methodName, "url = "+ url);
		try
		{
			// Depending on the device, the request may only be carried out after the MIDlet exits.
			// A refused URL is logged, not rethrown.
			Main.getInstance().platformRequest(url);
		}
		catch(ConnectionNotFoundException e)
		{
			Logger.error(logTag, methodName, e);
		}
	}
}
