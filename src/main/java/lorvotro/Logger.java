/*
 * Formats log lines as [mm:ss.mmm Tag.method] message, timed from when this class was set up, and
 * prints them. Error, console and forced calls also add the line to the on-screen console. Output
 * is suppressed when the log setting is off, except for forceLog.
 */
package lorvotro;

public final class Logger {
	private Logger(){}

	/**
	 * Set when the class is first used. Configuration's first load itself logs through this class,
	 * and calls made during that setup find logEnabled still false. Those lines are dropped unless
	 * forced.
	 */
	private final static boolean logEnabled = Configuration.getBoolean("log");
	private static final long startTime = System.currentTimeMillis();

	private static void log(String tag, String method, String configMessage, String message, int out, boolean force)
	{
		if(!logEnabled && !force)
		{
			return;
		}
		StringBuffer data = new StringBuffer();
		data.append("[");
		data.append(timestamp());
		if(tag != null)
		{
			data.append(" ");
			data.append(tag);
			if(method != null)
			{
				data.append(".");
				data.append(method);
			}
		}
		data.append("] ");
		if(configMessage != null)
		{
			data.append(configMessage +" :: ");
		}
		if(message != null)
		{
			data.append(message);
		}
		String text = data.toString();
		switch(out)
		{
			case 1:
				System.out.println(text);
				break;
			case 2:
				ConsoleForm.log(text);
				System.out.println(text);
				break;
			default:
				System.out.println("-=Unknown output=- "+ text);
		}
	}

	private static String timestamp()
	{
		int time = (int)(System.currentTimeMillis() - startTime);
		return Utils.formatTime(time);
	}

	public static final void info(String tag, String method, String message)
	{
		log(tag, method, null, message, 1, false);
	}

	public static final void trace(String tag, String method)
	{
		log(tag, method, null, null, 1, false);
	}

	public static final void showOnConsole(String tag, String method, String message)
	{
		log(tag, method, null, message, 2, false);
	}

	public static final void error(String tag, String method, Throwable t)
	{
		log(tag, method, null, new StringBuffer().append(t.getClass()).append(" - ").append(t.getMessage()).toString() , 2, false);
	}

	public static final void forceLog(String tag, String method, String message)
	{
		log(tag, method, null, message, 2, true);
	}
}
