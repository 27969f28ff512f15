/*
 * Small stream helpers: reading a whole stream, or a jar resource under /res, into a byte array;
 * closing streams while only logging close failures; and formatting elapsed milliseconds as
 * mm:ss.mmm for log stamps.
 */
package lorvotro;

import com.lorvotro.sr.Main;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Utils {

	private static String logTag = "Utils";

	public static final void closeStream(InputStream in)
	{
		String methodName = "close#in";
		Logger.trace(logTag, methodName);
		try
		{
			if(in != null)
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			Logger.error(logTag, methodName, e);
		}
	}

	public static final byte[] readBytes(InputStream in) throws IOException
	{
		String methodName = "getByteArray#in";
		Logger.trace(logTag, methodName);
		// getResourceAsStream gives a null stream for a missing resource, so a missing file
		// surfaces here as IllegalArgumentException.
		if(in == null)
		{
			String msg = "InputStream can't be null";
			Logger.showOnConsole(logTag, methodName, msg);
			throw new IllegalArgumentException(msg);
		}
		byte[] data = null;
		try
		{
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[2048];
			int readed = 0;
			// Reads 2048-byte chunks until read returns -1. The finally block closes the stream in
			// every case.
			while((readed = in.read(chunk)) > -1)
			{
				buffer.write(chunk, 0, readed);
			}
			data = buffer.toByteArray();
			buffer.close();
			return data;
		}
		finally
		{
			closeStream(in);
		}
	}

	public static final byte[] readJarResource(String fileName) throws IOException
	{
		String methodName = "getJarResource";
		Logger.trace(logTag, methodName);
		InputStream in = null;
		try
		{
			String path = "/res/" + fileName;
			Logger.info(logTag, methodName, "path = " + path);
			in = Main.getInstance().getClass().getResourceAsStream(path);
			return readBytes(in);
		}
		finally
		{
			closeStream(in);
		}
	}

	/**
	 * Example: 125432 ms gives mins 2, secs 5 and ms 432, printed as 02:05.432. Minutes are not
	 * wrapped at an hour, so 3600000 ms prints 60:00.000.
	 */
	public static final String formatTime(int millis)
	{
		StringBuffer timestamp = new StringBuffer();
		// Get the mins part of the time
		int mins = millis / 60000;
		// Get the secs part of the time
		int secs = (millis - (mins * 60000)) / 1000;
		// Get the ms part from the time remaining
		int ms = millis - (mins * 60000) - (secs * 1000);
		// Pad minutes to two digits
		if (mins < 10)
		{
			timestamp.append("0");
		}
		timestamp.append(mins);
		timestamp.append(":");
		// Append the seconds now
		if (secs < 10)
		{
			timestamp.append("0");
		}
		timestamp.append(secs);
		timestamp.append(".");
		// Pad milliseconds to three digits
		if (ms < 100)
		{
			timestamp.append("0");
		}
		if (ms < 10)
		{
			timestamp.append("0");
		}
		timestamp.append(ms);

		return timestamp.toString();
	}

	private Utils()
	{
		super();
	}
}
