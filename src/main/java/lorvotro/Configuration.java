/*
 * Resolves named settings in a fixed order: the application descriptor property wins, then
 * config.xml inside the jar, then a built-in default. The table is built on the first lookup. Keys
 * outside the built-in list are read from the app properties on demand and cached once found.
 */
package lorvotro;

import com.lorvotro.sr.Main;

import java.util.Enumeration;
import java.util.Hashtable;

public final class Configuration {
	private Configuration(){}

	private static Hashtable values;

	public static final String getValue(String key)
	{
		if(key == null)
		{
			System.out.println("Configuration.getValue#key :: key can't be null");
			throw new IllegalArgumentException("key can't be null");
		}
		if(values == null)
		{
			load();
		}
		// A key with no value anywhere stays absent, so it is looked up again on every call and
		// getValue returns null.
		if (!values.containsKey(key))
		{
			String value = readAppProperty(key);
			if (value != null)
			{
				values.put(key, value);
			}
		}
		return (String)values.get(key);
	}

	public static final boolean getBoolean(String key)
	{
		String value = getValue(key);
		// The match is case-sensitive: only on, yes or true count as true, and null or e.g. "On"
		// give false.
		if ("on".equals(value) || "yes".equals(value) || "true".equals(value))
		{
			return true;
		}
		return false;
	}

	public static final void load()
	{
		// A null default leaves the setting out unless the descriptor or config.xml supplies it.
		String[][] configs = {
			{ "log", "on"}
			,{ "update-url", null}
			,{ "default-root", null}
			,{ "locales-filename", "locale.xml"}
			,{ "locale-filename", "locale.xml"}
		};
		Hashtable jarValues = getJarValues();
		values = new Hashtable();

		for (int i = 0; i < configs.length; i++)
		{
			String name = configs[i][0];
			String defaultValue = configs[i][1];
			String appValue = readAppProperty(name);
			String jarValue = jarValues == null ? null : (String)jarValues.get(name);
			if (appValue != null)
			{
				values.put(name, appValue);
			}
			else if (jarValue != null)
			{
				values.put(name, jarValue);
			}
			else if (defaultValue != null)
			{
				values.put(name, defaultValue);
			}
		}
		System.out.println("*** Configuration Values ***");
		printValues(values);
		System.out.println("****************************");
	}


	private static Hashtable getJarValues()
	{
		System.out.println("Configuration.getJarValues");

		// A missing or unreadable config.xml makes loadProperties return null. That null is
		// replaced by an empty table, so load falls through to the defaults.
		Hashtable table = ApplicationManager.getInstance().loadProperties("config.xml");
		if(table == null)
		{
			table = new Hashtable();
		}
		return table;
	}

	private static void printValues(Hashtable values)
	{
		if (values == null)
		{
			System.out.println("Hastable is null");
			return;
		}
		if (values.isEmpty())
		{
			System.out.println("Hastable is empty");
			return;
		}
		Enumeration keys = values.keys();
		while (keys.hasMoreElements())
		{
			Object key = keys.nextElement();
			System.out.println("["+ key +"]:["+ values.get(key) +"]");
		}
	}

	private static String readAppProperty(String name)
	{
		return Main.getInstance().getAppProperty(name);
	}

}
