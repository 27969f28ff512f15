/*
 * Supplies UI strings for the device locale. They are loaded once from an index file that maps
 * locale codes to folders, each folder holding its own strings file, and unknown keys read as
 * "undefined".
 */
package lorvotro;

import java.util.Hashtable;

public final class Locale {
	public static String logTag = "Locale";
	private Locale(){}

	private static Hashtable strings;

	public static final String get(String key)
	{
		if(strings == null)
		{
			load();
		}
		String value = (String)strings.get(key);
		if(value == null)
		{
			value = "undefined";
		}
		return value;
	}

	private static void load()
	{
		final String methodName = "init";
		Logger.trace(logTag, methodName);
		String localesFile = Configuration.getValue("locales-filename");
		Hashtable locales = ApplicationManager.getInstance().loadProperties(localesFile);
		String key = System.getProperty("microedition.locale");
		Logger.forceLog(logTag, methodName, "locale = "+ key);
		if(key == null)
		{
			key = "def";
		}
		String folder = (String)locales.get(key);
		strings = loadLocale(folder);
		// A locale missing from the index gives folder null and the path null/locale.xml. That
		// yields a null table, so the def folder's strings are loaded instead.
		if(strings == null)
		{
			strings = loadLocale("def");
		}
	}

	private static Hashtable loadLocale(String folder)
	{
		final String methodName = "getLocale";
		Logger.info(logTag, methodName, "folder = "+ folder);
		String fileName = folder +"/"+ Configuration.getValue("locale-filename");
		return ApplicationManager.getInstance().loadProperties(fileName);
	}

}
