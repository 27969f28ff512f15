/*
 * Parses a flat XML property file into a Hashtable. Each element other than the conf wrapper adds
 * its name and value attributes as one entry. getResult steps through the pull parser tag by tag,
 * and a stack of open tag names shows when the outermost element closes.
 */
package lorvotro;

import java.io.InputStream;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Stack;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public final class ConfCommand extends XmlCommand {

	private static String logTag = "ConfCommand";

	public ConfCommand(InputStream in)
	{
		super(in);
	}

	public final Object getResult() throws Exception
	{
		String methodName = "getResult";
		Logger.trace(logTag, methodName);
		Reader in = null;
		Object result = null;
		Hashtable table = new Hashtable();
		// When this stack empties, the outermost element has closed. The loop then advances with
		// next() to reach END_DOCUMENT, because nextTag() expects another tag.
		Stack stack = new Stack();
		try
		{
			KXmlParser parser = new KXmlParser();
			parser.setInput(stream, "UTF-8");

			parser.nextTag();
			boolean running = true;
			while(running)
			{
				if(parser.getEventType() == XmlPullParser.END_DOCUMENT)
				{
					running = false;
				}
				else if(parser.getEventType() == XmlPullParser.START_DOCUMENT)
				{
					parser.nextTag();
				}
				else if(parser.getEventType() == XmlPullParser.START_TAG)
				{
					String tagName = parser.getName();
					Logger.info(logTag, methodName, "tagName = "+ tagName);
					stack.push(tagName);
					// The conf wrapper adds no entry. Any other element, e.g. one with name="log"
					// value="off", adds log -> off.
					if(tagName.equals("conf"))
					{
						parser.nextTag();
					}
					else
					{
						readAttributes(parser, table);
						parser.nextTag();
					}
				}
				else if(parser.getEventType() == XmlPullParser.END_TAG)
				{
					stack.pop();
					if(stack.isEmpty())
					{
						parser.next();
					}
					else
					{
						parser.nextTag();
					}
				}
			}
		 
			result = table;
		}
		catch(Exception e)
		{
			Logger.error(logTag, methodName, e);
			// Rethrown after logging, so loadProperties sees the failure and returns null.
			throw e;
		}
		finally
		{
			closeReader(in);
		}
		return result;
	}

	private static final void readAttributes(KXmlParser parser, Hashtable table)
	{
		String name = null;
		String value = null;
		int count = parser.getAttributeCount();
		for(int i=0; i<count; i++)
		{
			String attributeName = parser.getAttributeName(i);
			if(attributeName.equals("name"))
			{
				name = parser.getAttributeValue(i);
			}
			else if(attributeName.equals("value"))
			{
				value = parser.getAttributeValue(i);
			}
		}
		// Elements missing either attribute are skipped, and a repeated name overwrites the
		// earlier value.
		if(name != null && value != null)
		{
			table.put(name, value);
		}
	}
}
