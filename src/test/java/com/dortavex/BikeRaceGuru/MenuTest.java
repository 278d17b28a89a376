/*
 * Walks the shipped five-item menu by keys and taps. Up at the top and down at the bottom don't
 * wrap. Items 1 to 4 open help (screen 2), more apps (a printed URL, while the screen stays 1),
 * about (screen 5) and exit. select waits for the repaint timer to clear pendingSelect, so the
 * item has run before the next paint.
 */
package com.dortavex.BikeRaceGuru;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.RaceCanvas;

public class MenuTest {

	private MainCanvas menu;

	private int intField(String name) throws Exception {
		return ((Integer) Phone.get(menu, name)).intValue();
	}

	/** Select as the player presses it: the menu's timer runs the item, the next paint shows it. */
	private void select() throws Exception {
		menu.keyPressed(-5);
		Phone.waitFor(() -> menu.pendingSelect == 0);
		Phone.paint(menu);
	}

	@Test
	public void keysAndTapsMoveOverFiveItemsAndOpenEach() throws Exception {
		BikeRaceGuruMidlet midlet = Phone.start(Phone.SHIPPED_JAD);
		menu = midlet.mainCanvas;
		midlet.callMainCanvas();
		menu.keyPressed(-1);
		assertEquals(0, intField("selectedIndex"));
		for (int i = 0; i < 6; i++)
			menu.keyPressed(-2);
		assertEquals(4, intField("selectedIndex"));

		menu.keyPressed(-1);
		menu.keyPressed(-1);
		menu.keyPressed(-1);
		select();
		assertEquals("help", 2, intField("screen"));
		// Key -7 leaves help for the menu, screen 1.
		menu.keyPressed(-7);
		assertEquals(1, intField("screen"));

		menu.keyPressed(-2);
		String printed = Phone.printed(this::select);
		assertTrue(printed.contains("iOpenUrl http://studio.example/moreApp/smfa.html"));
		assertEquals("more apps stays on the menu", 1, intField("screen"));

		menu.keyPressed(-2);
		select();
		assertEquals("about", 5, intField("screen"));
		// The bottom-right pixel lies on the about page's back button.
		menu.pointerPressed(menu.getWidth() - 1, menu.getHeight() - 1);
		assertEquals("back button", 1, intField("screen"));

		Phone.paint(menu);
		int row = ((javax.microedition.lcdui.Image) Phone.get(menu, "selectedMenuItem")).getHeight();
		// Row k's centre is taken as menuTop + row/2 + k*row; the exit row below is k = 4. These
		// fields are read after a paint.
		int x = menu.getWidth() / 2, y = intField("menuTop") + row / 2;
		menu.pointerPressed(x, y);
		assertEquals("a first tap only selects", 0, intField("selectedIndex"));
		assertEquals(1, intField("screen"));
		menu.pointerPressed(x, y);
		Phone.waitFor(() -> Phone.current() instanceof RaceCanvas);

		midlet.callMainCanvas();
		menu.pointerPressed(x, y + 4 * row);
		menu.pointerPressed(x, y + 4 * row);
		Phone.waitFor(() -> (Boolean) Phone.get(midlet, "destroyed"));
	}
}
