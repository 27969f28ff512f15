/*
 * Logs two lines, then checks that the Console screen lists them newest first, that Back returns
 * to the intro screen, and that Clear empties the list.
 */
package lorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class ConsoleTest {

	@Test
	public void consoleShowsLoggedLinesNewestFirstThenBackAndClear() throws Exception
	{
		Phone.start(null);
		Logger.showOnConsole("ConsoleTest", "test", "first");
		Logger.showOnConsole("ConsoleTest", "test", "second");
		Phone.press("Console");
		Phone.assertScreen("Console", null, "Back", "Clear");
		List<String> lines = Phone.lines();
		// Only the end of each line is checked: the class and method given to Logger, the message
		// and a newline, so whatever the line starts with is left open.
		assertTrue(lines.get(0), lines.get(0).endsWith(" ConsoleTest.test] second\n"));
		assertTrue(lines.get(1), lines.get(1).endsWith(" ConsoleTest.test] first\n"));

		Phone.press("Back");
		// Back leads to the intro screen that was current when Console was pressed.
		Phone.assertScreen("New version", "A new version of this application is available.", "OK", "Exit", "Console");

		Phone.press("Console");
		Phone.assertScreen("Console", null, "Back", "Clear");
		Phone.press("Clear");
		// After Clear the form holds no items at all.
		assertEquals(0, Phone.lines().size());
	}
}
