/*
 * Serves the ad flag from a local HTTP server and points a descriptor without IOF at it. With
 * "No", the CheckADD preference and adState stay empty and the splash still leads to the menu.
 * With "Yes", a new midlet stores the flag and applies it.
 */
package com.dortavex.BikeRaceGuru;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class RemoteFlagTest {

	/**
	 * A one-element array, so the handler lambda reads the current answer on each request;
	 * changing it later changes the next response.
	 */
	private final String[] answer = { "No" };

	/** A flag server on this machine, and a descriptor without IOF that points at it. */
	private String jad() throws Exception {
		// Port 0 lets the system pick a free port, which is read back when the descriptor is
		// written.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/flag", exchange -> {
			byte[] body = answer[0].getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		File jad = File.createTempFile("remote", ".jad");
		jad.deleteOnExit();
		try (FileWriter out = new FileWriter(jad)) {
			out.write("MIDlet-Name: Bike Race Guru\nMIDlet-Vendor: Dortavex\nMIDlet-Version: 1.0.0\n"
					+ "SMID: 1\nSTATS: No\nRemoteConfig-URL: http://127.0.0.1:"
					+ server.getAddress().getPort() + "/flag\n");
		}
		return jad.getPath();
	}

	@Test
	public void fetchedFlagDecidesWhetherAdsStart() throws Exception {
		// This descriptor takes effect only if this is the JVM's first Phone.start.
		BikeRaceGuruMidlet midlet = Phone.start(jad());
		assertEquals("", Preferences.getValue("CheckADD"));
		assertEquals("no ad manager", "", BikeRaceGuruMidlet.adState);
		SplashCanvas splash = (SplashCanvas) Phone.current();
		assertTrue(splash.mainReady);
		// Paints until the grey hint bar shows at (0, height - 11), and fails once nine paints
		// have passed without it.
		for (int paints = 0; Phone.pixel(Phone.paint(splash), 0, splash.getHeight() - 11) != 0x808080; )
			assertTrue("the splash waits for a key", ++paints < 10);
		// The splash's own timer goes on painting, and a key counts while the hint shows.
		Phone.waitFor(() -> {
			splash.keyPressed(-5);
			return Phone.current() == midlet.mainCanvas;
		});

		answer[0] = "Yes";
		// The assertions straight after show that the new midlet fetched and stored the flag
		// during construction.
		new BikeRaceGuruMidlet();
		assertEquals("Yes", Preferences.getValue("CheckADD"));
		assertEquals("Yes", BikeRaceGuruMidlet.adState);
		Phone.waitFor(() -> Phone.current() instanceof SplashCanvas && ((SplashCanvas) Phone.current()).mainReady);
	}
}
