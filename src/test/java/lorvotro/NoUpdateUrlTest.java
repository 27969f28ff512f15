package lorvotro;

import org.junit.Test;

/**
 * Runs in the no-update-url execution of the POM, where test-classes/no-update-url/res, with a
 * config.xml lacking update-url and strings lacking msg_intro, stands before the shipped res/.
 */
public class NoUpdateUrlTest {

	@Test
	public void withoutIntroAndUpdateUrlConnectShowsTheErrorWhoseCommandEnds() throws Exception
	{
		Phone.start(null);
		Phone.assertScreen("Update", "Choose Connect to open the download page.", "Connect", "Exit", "Console");
		Phone.press("Connect");
		Phone.assertScreen("Error", "The update could not be started.", "Close", "Console");
		Phone.press("Close");
		Phone.waitForDestroyed();
	}
}
