/*
 * Checks the lower rules inside one MIDlet started once for the class: locale lookup,
 * ConfCommand's parsing of conf XML, time formatting and the console's line limit.
 */
package lorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules that the screens rest on, inside the MIDlet started with the shipped resources.
 */
public class RulesTest {

	@BeforeClass
	public static void start() throws Exception
	{
		Phone.start(null);
	}

	private static Hashtable parse(String xml) throws Exception
	{
		// The XML reaches ConfCommand as UTF-8 bytes, and its result is read as a table from name
		// to value.
		return (Hashtable)new ConfCommand(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getResult();
	}

	@Test
	public void localeGivesTheDefStringsAndUndefinedForAMissingKey()
	{
		assertEquals("New version", Locale.get("title_intro"));
		assertEquals("undefined", Locale.get("no_such_key"));
	}

	@Test
	public void confCommandKeepsLaterDuplicatesAndSkipsIncompleteElements() throws Exception
	{
		// The second a replaces the first, while the element with no value and the element with no
		// name are both left out.
		Hashtable table = parse("<conf><e name=\"a\" value=\"1\"/><e name=\"a\" value=\"2\"/>"
				+ "<e name=\"b\"/><e value=\"3\"/></conf>\n");
		// Only one entry is left, a with the later value.
		assertEquals(1, table.size());
		assertEquals("2", table.get("a"));
	}

	@Test
	public void confCommandFailsOnTextInsideAnElement() throws Exception
	{
		try
		{
			parse("<conf><e name=\"a\" value=\"1\">text</e></conf>");
			fail("text inside an element was accepted");
		}
		catch (org.xmlpull.v1.XmlPullParserException expected)
		{
		}
	}

	@Test
	public void formatTimeGivesTheExamplesOfItsComment()
	{
		// 125042 ms is 2 minutes, 5 seconds and 42 ms. Minutes are not capped at 59, so 6000000 ms
		// gives 100 minutes.
		assertEquals("02:05.042", Utils.formatTime(125042));
		assertEquals("100:00.000", Utils.formatTime(6000000));
		assertEquals("00:00.007", Utils.formatTime(7));
	}

	@Test
	public void consoleKeepsAtMostFiftyLinesDroppingTheOldest()
	{
		for (int i = 0; i < 60; i++)
		{
			ConsoleForm.addLine("line " + i);
		}
		ConsoleForm console = ConsoleForm.getInstance();
		assertEquals(50, console.size());
		assertEquals("line 59", ((StringItem)console.get(0)).getText());
		assertEquals("line 10", ((StringItem)console.get(49)).getText());
	}
}
