/*
 * start, current and waitFor follow the emulator's own threads by polling the midlet's static
 * display. paint and pixel draw a canvas offscreen and read back its colours. printed captures
 * System.out, where the midlet's link openings show up. get, set and invoke reach private members
 * by reflection.
 */
package com.dortavex.BikeRaceGuru;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet once a JVM in MicroEmulator's headless mode, and lets a test look at it as
 * the player would.
 */
public final class Phone {

	public static final String SHIPPED_JAD = "target/BikeRaceGuru.jad";

	private static boolean started;

	public static synchronized BikeRaceGuruMidlet start(String jad) {
		// Only the first call runs Headless.main; a later call returns the midlet already running
		// and does not read its jad.
		if (!started) {
			started = true;
			Headless.main(new String[] { "--usesystemclassloader", "--propertiesjad", jad,
					BikeRaceGuruMidlet.class.getName() });
		}
		// Waits until the midlet has set its static instance and put a screen up.
		waitFor(() -> BikeRaceGuruMidlet.midlet != null && current() != null);
		return BikeRaceGuruMidlet.midlet;
	}

	public static Displayable current() {
		return BikeRaceGuruMidlet.display == null ? null : BikeRaceGuruMidlet.display.getCurrent();
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	/** Waits up to five seconds for the condition and fails the test if it never holds. */
	public static void waitFor(Condition condition) {
		long end = System.currentTimeMillis() + 5000;
		try {
			while (!condition.holds()) {
				// The condition is checked every 20 ms against a 5000 ms deadline, which gives it
				// about 250 tries.
				if (System.currentTimeMillis() > end)
					throw new AssertionError("condition not reached");
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Paints the canvas once, as the phone would, and returns the picture. */
	public static Image paint(Canvas canvas) throws Exception {
		Image screen = Image.createImage(canvas.getWidth(), canvas.getHeight());
		Graphics g = screen.getGraphics();
		// getDeclaredMethod finds paint only when the canvas's own class declares it; paint is
		// protected, hence setAccessible.
		java.lang.reflect.Method paint = canvas.getClass().getDeclaredMethod("paint", Graphics.class);
		paint.setAccessible(true);
		paint.invoke(canvas, g);
		return screen;
	}

	public static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// The mask drops alpha, so colours compare as 0xRRGGBB, e.g. 0x808080.
		return rgb[0] & 0xffffff;
	}

	/** Runs the action and returns what the midlet printed meanwhile. */
	public static String printed(Action action) throws Exception {
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(buffer, true));
		try {
			action.run();
		} finally {
			// Restored even when the action throws.
			System.setOut(out);
		}
		return buffer.toString();
	}

	public interface Action {
		void run() throws Exception;
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Object owner, String name) throws Exception {
		return (T) field(owner, name).get(owner);
	}

	public static void set(Object owner, String name, Object value) throws Exception {
		field(owner, name).set(owner, value);
	}

	public static Object invoke(Object owner, String name) throws Exception {
		java.lang.reflect.Method method = owner.getClass().getDeclaredMethod(name);
		method.setAccessible(true);
		return method.invoke(owner);
	}

	private static Field field(Object owner, String name) throws Exception {
		// Searches from the runtime class upward. A field in a subclass hides one of the same name
		// above it, and NoSuchFieldException escapes only once Object has been checked.
		for (Class<?> type = owner.getClass(); ; type = type.getSuperclass())
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				if (type.getSuperclass() == null)
					throw e;
			}
	}
}
