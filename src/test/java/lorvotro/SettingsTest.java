/*
 * Starts the MIDlet once from settings.jad. Checks that start ends on the fatal error alert, that
 * an application property outranks config.xml and the default, and which values count as true.
 */
package lorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the MIDlet with the application properties of settings.jad, whose locales-filename names
 * a file that the suite lacks.
 */
public class SettingsTest {

	@BeforeClass
	public static void start() throws Exception
	{
		Phone.start("/settings.jad");
	}

	@Test
	public void startThatFailsEndsOnTheFatalErrorAlert()
	{
		Alert alert = (Alert)Phone.current();
		assertEquals("FATAL ERROR", alert.getTitle());
		// Only the start of the alert text is checked: the failing method and the exception class.
		assertTrue(alert.getString(), alert.getString().startsWith("Main.startApp :: class java.lang.NullPointerException"));
	}

	@Test
	public void applicationPropertyWinsOverConfigXmlWhichWinsOverTheDefault()
	{
		// The jad value wins here. A key found in none of the sources gives null rather than an
		// error.
		assertEquals("missing.xml", Configuration.getValue("locales-filename"));
		assertEquals("http://localhost:8080/sr/update", Configuration.getValue("update-url"));
		assertNull(Configuration.getValue("no-such-key"));
	}

	@Test
	public void getBooleanIsTrueForOnYesAndTrueAlone()
	{
		assertTrue(Configuration.getBoolean("flag-on"));
		assertTrue(Configuration.getBoolean("flag-yes"));
		assertTrue(Configuration.getBoolean("flag-true"));
		// flag-upper, flag-one and a missing key all read false, since only the values behind the
		// other three flags count as true.
		assertFalse(Configuration.getBoolean("flag-upper"));
		assertFalse(Configuration.getBoolean("flag-one"));
		assertFalse(Configuration.getBoolean("no-such-key"));
	}
}
