/*
 * Checks the about page's titles, taken from the shipped descriptor, and its privacy button by
 * keys and taps. Also checks that a sent message's result alert gives way to the menu. Opened
 * links are checked through what the midlet prints for iOpenUrl, captured by Phone.printed.
 */
package com.dortavex.BikeRaceGuru;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class PagesTest {

	private static final String POLICY = "iOpenUrl " + GameConfig.privacyUrl;

	@Test
	public void aboutPageShowsDescriptorTitlesAndOpensPrivacyPolicy() throws Exception {
		BikeRaceGuruMidlet midlet = Phone.start(Phone.SHIPPED_JAD);
		MainCanvas menu = midlet.mainCanvas;
		// Three downs from index 0 reach the about item.
		for (int i = 0; i < 3; i++)
			menu.keyPressed(-2);
		menu.keyPressed(-5);
		Phone.waitFor(() -> menu.pendingSelect == 0);
		Phone.paint(menu);
		Phone.paint(menu);
		assertEquals(5, ((Integer) Phone.get(menu, "screen")).intValue());
		assertEquals("Bike Race Guru", GameStrings.gameTitle);
		assertEquals("Version 1.0.0", GameStrings.gameSubtitle);
		assertEquals("Dortavex", GameStrings.developerName);

		// Select opens the policy only while a down press has selected the button; up clears that
		// selection.
		assertFalse(Phone.printed(() -> menu.keyPressed(-5)).contains(POLICY));
		menu.keyPressed(-2);
		assertTrue(Phone.printed(() -> menu.keyPressed(-5)).contains(POLICY));
		menu.keyPressed(-1);
		assertFalse("up toggles the button off", (Boolean) Phone.get(menu, "privacySelected"));

		Image button = Phone.get(menu, "privacyPolicyImage");
		int y = ((Integer) Phone.get(menu, "privacyImageY")).intValue();
		// The button's hit area is checked at its edge: its bottom row, privacyImageY + height -
		// 1, opens the policy and the row just above the button does not.
		assertTrue("the drawn button's bottom row", Phone.printed(() -> menu.pointerPressed(menu.getWidth() / 2,
				y + button.getHeight() - 1)).contains(POLICY));
		assertFalse("above the button", Phone.printed(() -> menu.pointerPressed(menu.getWidth() / 2, y - 1))
				.contains(POLICY));
	}

	@Test
	public void sendMessageShowsResultThenReturnsToMenu() throws Exception {
		BikeRaceGuruMidlet midlet = Phone.start(Phone.SHIPPED_JAD);
		MessageSender sender = new MessageSender(midlet, "", BikeRaceGuruMidlet.display, midlet.mainCanvas);
		// sendMessage runs on its own thread, so the test can see the result alert while the call
		// is still running, then join it and wait for the menu.
		Thread send = new Thread(() -> sender.sendMessage("5550100", "hello"));
		send.start();
		Phone.waitFor(() -> Phone.current() instanceof Alert);
		assertEquals("Message Sent", ((Alert) Phone.current()).getString());
		send.join();
		Phone.waitFor(() -> Phone.current() == midlet.mainCanvas);
	}
}
