/*
 * Base for commands that parse an input stream. It holds the stream given at construction and
 * offers a close helper for readers that logs close errors rather than throwing them.
 */
package lorvotro;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public abstract class XmlCommand {

	private static String logTag = "XmlCommand";
	public InputStream stream;

	public XmlCommand(InputStream in){
		this.stream = in;
	}

	public final void closeReader(Reader reader)
	{
		String methodName = "closeReader#reader";
		Logger.trace(logTag, methodName);
		if(reader != null)
		{
			try
			{
				reader.close();
			}
			catch (IOException e)
			{
				Logger.error(logTag, methodName, e);
			}
		}
	}

}
