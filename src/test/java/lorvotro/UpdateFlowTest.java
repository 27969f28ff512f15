/*
 * Goes from the intro screen through OK and Connect. Checks that the phone is asked to open the
 * configured update URL and that the MIDlet then ends.
 */
package lorvotro;

import org.junit.Test;

public class UpdateFlowTest {

	@Test
	public void okThenConnectHandsTheUpdateUrlToThePhoneAndEnds() throws Exception
	{
		Phone.start(null);
		Phone.assertScreen("New version", "A new version of this application is available.", "OK", "Exit", "Console");
		Phone.press("OK");
		Phone.assertScreen("Update", Locale.get("msg_update"), "Connect", "Exit", "Console");
		Phone.press("Connect");
		Phone.waitForRequest("http://localhost:8080/sr/update");
		Phone.waitForDestroyed();
	}
}
