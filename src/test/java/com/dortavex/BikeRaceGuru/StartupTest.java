package com.dortavex.BikeRaceGuru;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartupTest {

	@Test
	public void shippedIofStoresFlagThenSplashOpensMenuOnKey() throws Exception {
		BikeRaceGuruMidlet midlet = Phone.start(Phone.SHIPPED_JAD);
		// The shipped descriptor's IOF leads to a stored CheckADD of Yes.
		assertEquals("Yes", Preferences.getValue("CheckADD"));
		assertEquals("Yes", BikeRaceGuruMidlet.adState);
		SplashCanvas splash = (SplashCanvas) Phone.current();
		assertTrue(splash.mainReady);

		splash.keyPressed(-5);
		assertSame("a key before the hint is ignored", splash, Phone.current());

		// Each paint is one second of the splash; the hint bar shows on the sixth.
		int paints = 0;
		// Grey 0x808080, 11 pixels above the bottom, marks the hint bar.
		while (Phone.pixel(Phone.paint(splash), 0, splash.getHeight() - 11) != 0x808080)
			assertTrue(++paints < 10);
		// The splash's own timer goes on painting, and a key counts while the hint shows.
		Phone.waitFor(() -> {
			splash.keyPressed(-5);
			return Phone.current() == midlet.mainCanvas;
		});
	}
}
