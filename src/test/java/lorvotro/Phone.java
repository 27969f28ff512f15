package lorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lorvotro.sr.Main;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.ui.CommandUI;

/**
 * Test helper: starts the MIDlet in MicroEmulator with no screen, reads what the phone shows and
 * presses the commands of the current screen as a user would.
 */
final class Phone {

	private static final List<String> messages = new CopyOnWriteArrayList<String>();

	private Phone()
	{
	}

	/** Starts com.lorvotro.sr.Main; a jad resource, where given, supplies the application properties. */
	static void start(String jad) throws Exception
	{
		Message.addListener((level, title, text, throwable) -> messages.add(text));
		List<String> args = new ArrayList<String>();
		if (jad != null)
		{
			args.add("--propertiesjad");
			args.add(new File(Phone.class.getResource(jad).toURI()).getPath());
		}
		args.add("--appclassloader");
		args.add("system");
		args.add(Main.class.getName());
		Headless.main(args.toArray(new String[0]));
		waitFor("a screen", () -> current() != null);
	}

	static Displayable current()
	{
		return Display.getDisplay(Main.getInstance()).getCurrent();
	}

	/** Text of the current form's items, first to last. */
	static List<String> lines()
	{
		Form form = (Form)current();
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < form.size(); i++)
		{
			lines.add(((StringItem)form.get(i)).getText());
		}
		return lines;
	}

	/** Waits for the screen with this title, then checks its first line, where given, and its commands. */
	static void assertScreen(String title, String text, String... commands)
	{
		waitFor("the screen " + title, () -> title.equals(current().getTitle()));
		if (text != null)
		{
			assertEquals(text, lines().get(0));
		}
		HashSet<String> labels = new HashSet<String>();
		for (Command command : commandList())
		{
			labels.add(command.getLabel());
		}
		assertEquals(new HashSet<String>(Arrays.asList(commands)), labels);
	}

	/** Presses the command with this label on the current screen. */
	static void press(String label)
	{
		Displayable screen = current();
		for (Command command : commandList())
		{
			if (command.getLabel().equals(label))
			{
				MIDletBridge.getMIDletAccess(Main.getInstance()).getDisplayAccess().commandAction(command, screen);
				return;
			}
		}
		fail("no command " + label + " on " + screen.getTitle());
	}

	/** Waits until the MIDlet has been destroyed and the phone has gone back to its launcher. */
	static void waitForDestroyed()
	{
		waitFor("the MIDlet destroyed", () -> MIDletBridge.getCurrentMIDlet() != Main.getInstance());
	}

	/** Waits for the phone to report the URL that the MIDlet asked it to open. */
	static void waitForRequest(String url)
	{
		String report = "MIDlet requests that the device handle the following URL: " + url;
		waitFor("a request for " + url, () -> messages.contains(report));
	}

	private static List<Command> commandList()
	{
		List<Command> commands = new ArrayList<Command>();
		Vector ui = MIDletBridge.getMIDletAccess(Main.getInstance()).getDisplayAccess().getCurrentUI().getCommandsUI();
		for (int i = 0; i < ui.size(); i++)
		{
			commands.add(((CommandUI)ui.elementAt(i)).getCommand());
		}
		return commands;
	}

	private interface Condition
	{
		boolean holds();
	}

	private static void waitFor(String what, Condition condition)
	{
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds())
		{
			if (System.currentTimeMillis() > end)
			{
				fail("timed out waiting for " + what);
			}
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
		}
	}
}
