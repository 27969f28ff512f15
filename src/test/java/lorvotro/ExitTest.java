/*
 * Pressing Exit on the first screen must destroy the MIDlet.
 */
package lorvotro;

import org.junit.Test;

public class ExitTest {

	@Test
	public void exitDestroysTheMidlet() throws Exception
	{
		Phone.start(null);
		Phone.press("Exit");
		Phone.waitForDestroyed();
	}
}
