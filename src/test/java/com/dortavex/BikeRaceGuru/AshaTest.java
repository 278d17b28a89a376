/*
 * Drives the menu's BACK command on a phone reported as an Asha, and checks the stored exit count
 * "RatedTime", when the rate dialog appears and what its Rate and Exit commands do. back, exited
 * and choose act as the player would. exited also clears the midlet's destroyed flag and reopens
 * the menu, so each step starts from the menu again.
 */
package com.dortavex.BikeRaceGuru;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class AshaTest {

	private BikeRaceGuruMidlet midlet;
	private MainCanvas menu;

	private void back() throws Exception {
		Phone.paint(menu);
		menu.commandAction((Command) Phone.get(menu, "backCommand"), menu);
	}

	/** Whether BACK ended the app; the test then brings the app back to go on. */
	private boolean exited() throws Exception {
		boolean exited = (Boolean) Phone.get(midlet, "destroyed");
		Phone.set(midlet, "destroyed", false);
		midlet.callMainCanvas();
		return exited;
	}

	private void choose(String label) throws Exception {
		Alert dialog = (Alert) Phone.current();
		// The alert's listener and command list are private to Displayable, so they are reached by
		// reflection; a label that no command has does nothing.
		CommandListener listener = Phone.get(dialog, "listener");
		java.lang.reflect.Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		for (Object command : (java.util.Vector<?>) commands.invoke(dialog))
			if (((Command) command).getLabel().equals(label))
				listener.commandAction((Command) command, dialog);
	}

	@Test
	public void backOnMenuCountsExitsAndAsksForRatingUntilRated() throws Exception {
		midlet = Phone.start(Phone.SHIPPED_JAD);
		// The platform is set before a new menu is built to replace the midlet's; six downs stop
		// at index 3, so this menu holds four items.
		System.setProperty("microedition.platform", "Nokia Asha 501");
		menu = midlet.mainCanvas = new MainCanvas();
		midlet.callMainCanvas();
		for (int i = 0; i < 6; i++)
			menu.keyPressed(-2);
		assertEquals("four items", 3, ((Integer) Phone.get(menu, "selectedIndex")).intValue());

		back();
		assertEquals("1", Preferences.getValue("RatedTime"));
		Phone.waitFor(() -> Phone.current() instanceof Alert);
		assertEquals(GameStrings.gameTitle, ((Alert) Phone.current()).getTitle());
		choose("Exit");
		assertTrue("declining exits", exited());

		// At count 2 the app exits with no dialog; in this test the dialog shows at counts 1 and
		// 4.
		back();
		assertEquals("2", Preferences.getValue("RatedTime"));
		assertTrue(exited());

		Preferences.setValue("RatedTime", "3");
		back();
		assertEquals("4", Preferences.getValue("RatedTime"));
		Phone.waitFor(() -> Phone.current() instanceof Alert);
		String printed = Phone.printed(() -> choose("Rate"));
		assertTrue(printed.contains("iOpenUrl http://apps.example/moreApp/smfa.html"));
		assertEquals("Yes", Preferences.getValue("Rated"));
		assertFalse(exited());

		// Once Rated is Yes, the count stays at 4 and BACK exits.
		back();
		assertEquals("4", Preferences.getValue("RatedTime"));
		assertTrue("rated: exits at once", exited());
	}
}
