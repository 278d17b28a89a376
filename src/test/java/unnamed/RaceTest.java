/*
 * Drives a RaceCanvas, reached through the midlet's menu entry, with the Phone helper, and checks
 * its play by reading and writing its fields by name. Each test calls play first, which resets the
 * round, sets five lives and parks every obstacle far off screen, so nothing collides unless a
 * test places an obstacle. The tests advance the game by painting and send input through the
 * canvas's key, pointer and command handlers. The strings passed to Phone.get, set and invoke must
 * match RaceCanvas members exactly.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Command;
import javax.microedition.media.Player;

import org.junit.Test;

import com.dortavex.BikeRaceGuru.BikeRaceGuruMidlet;
import com.dortavex.BikeRaceGuru.Phone;

public class RaceTest {

	private BikeRaceGuruMidlet midlet;
	private RaceCanvas race;

	/** Play, as the menu starts it, in a fresh round with the obstacles parked far away. */
	private void play() throws Exception {
		midlet = Phone.start(Phone.SHIPPED_JAD);
		midlet.callGameCanvas();
		Phone.waitFor(() -> Phone.current() instanceof RaceCanvas);
		race = (RaceCanvas) Phone.current();
		Phone.invoke(race, "resetGame");
		Phone.set(race, "lives", 5);
		// Each parked Enemy sits at x 10000 and y -10000, so the test decides which obstacle, if
		// any, meets the bike.
		Enemy[] obstacles = obstacles();
		for (int i = 0; i < obstacles.length; i++)
			obstacles[i] = new Enemy(10000, -10000, 0, 0, race);
	}

	private Enemy[] obstacles() throws Exception {
		return Phone.get(race, "obstacles");
	}

	private int intField(String name) throws Exception {
		return ((Integer) Phone.get(race, name)).intValue();
	}

	/** Puts an obstacle with the image onto the bike and paints once. */
	private void hit(int imageId) throws Exception {
		// The obstacle sits one step right of playerX + 5 and its bottom edge one step above
		// playerY + 5. For a 240-wide screen the step is 8, so playerX 20 gives enemy.x 33.
		int step = RaceCanvas.screenWidth / 30;
		Enemy enemy = new Enemy(0, 0, imageId, 0, race);
		enemy.x = intField("playerX") + 5 + step;
		enemy.y = intField("playerY") + 5 + enemy.sprite.getHeight() - step;
		obstacles()[0] = enemy;
		Phone.paint(race);
	}

	@Test
	public void playScoresCyclesBackgroundAndReplacesObstacles() throws Exception {
		play();
		Enemy[] obstacles = obstacles();
		// Slots 0 and 1 are emptied so that spawnObstacle has a free slot, and the test expects
		// the new obstacle in slot 0 at the right edge.
		obstacles[0] = obstacles[1] = null;
		race.spawnObstacle();
		Enemy first = obstacles[0];
		assertEquals(RaceCanvas.screenWidth, first.x);
		int frame = intField("bgFrame");
		for (int i = 0; i < 12; i++)
			Phone.paint(race);
		assertTrue(intField("score") >= 2);
		assertTrue(intField("bgFrame") != frame);
		assertTrue("comes in from the right, down-left", first.x < RaceCanvas.screenWidth && first.y > first.spawnY);
		// The loop stops after 100 paints at most, so the test fails instead of hanging if the
		// obstacle is never replaced.
		for (int i = 0; i < 100 && obstacles[0] == first; i++)
			Phone.paint(race);
		assertTrue(first.finished);
		assertNotSame("a finished obstacle is replaced", first, obstacles[0]);
	}

	@Test
	public void keysAndButtonsDragAlongTheDiagonalAndJumpLands() throws Exception {
		play();
		int x0 = intField("playerX"), y0 = intField("playerY");
		race.keyPressed(-4);
		Phone.paint(race);
		Phone.paint(race);
		race.keyReleased(-4);
		int x1 = intField("playerX");
		assertTrue(x1 > x0);
		// The bike moves up exactly as far as it moves right, so the path is a 45 degree diagonal.
		assertEquals(x1 - x0, y0 - intField("playerY"));
		Phone.paint(race);
		assertEquals("stops when released", x1, intField("playerX"));

		// Pressing near the left edge, one pixel below mid-height, is expected to drag the bike
		// back until it reaches its starting row and column.
		race.pointerPressed(race.getWidth() / 100, race.getHeight() / 2 + 1);
		for (int i = 0; i < 20; i++)
			Phone.paint(race);
		race.pointerReleased(0, 0);
		assertEquals("left button drags back down to the start", x0, intField("playerX"));
		assertEquals(y0, intField("playerY"));

		// A press at the top middle starts a jump. Since y grows downward, the peak row must be at
		// or above topLimitValue.
		race.pointerPressed(race.getWidth() / 2, 10);
		assertTrue(jump(y0) <= intField("topLimitValue"));
		assertEquals("lands on the row it left", y0, intField("playerY"));

		// The finally block writes height back to -1 even when an assertion fails, so the short
		// screen does not leak into other tests.
		Phone.set(race, "height", 160);
		try {
			Phone.invoke(race, "resetGame");
			race.keyPressed(-5);
			jump(y0);
			assertEquals("a short screen falls slower and still lands on its row", y0, intField("playerY"));
		} finally {
			Phone.set(race, "height", -1);
		}
	}

	/** Paints until the jump is over and returns the highest row reached. */
	private int jump(int top) throws Exception {
		// The jump is over once rising and falling are both false. The limit of 100 paints keeps a
		// stuck jump from hanging the test.
		for (int i = 0; i < 100 && ((Boolean) Phone.get(race, "rising") || (Boolean) Phone.get(race, "falling")); i++) {
			Phone.paint(race);
			top = Math.min(top, intField("playerY"));
		}
		return top;
	}

	@Test
	public void obstacleCostsOneLifeOnceStarAddsStarLastLifeEndsGame() throws Exception {
		play();
		hit(0);
		assertEquals(4, intField("lives"));
		assertTrue((Boolean) Phone.get(race, "blastActive"));
		// blastActive stays set after the hit, and a second paint must not take another life for
		// the same hit.
		Phone.paint(race);
		assertEquals("once", 4, intField("lives"));

		// An obstacle with image 3 adds a star and leaves lives as they were.
		hit(3);
		assertEquals(1, intField("stars"));
		assertEquals(4, intField("lives"));

		Phone.set(race, "lives", 1);
		hit(1);
		Phone.paint(race);
		assertEquals("game over", 3, intField("state"));
	}

	@Test
	public void pauseAndResumeByKeyAndButton() throws Exception {
		play();
		race.keyPressed(-6);
		Phone.paint(race);
		assertEquals(2, intField("state"));
		race.keyPressed(-6);
		assertEquals(1, intField("state"));

		race.pointerPressed(1, race.getHeight() - 1);
		Phone.paint(race);
		assertEquals(2, intField("state"));
		race.pointerPressed(1, race.getHeight() - 1);
		assertEquals(1, intField("state"));
	}

	@Test
	public void gameOverStartsNewRoundOrGoesBackToMenu() throws Exception {
		play();
		Phone.set(race, "lives", 1);
		hit(0);
		Phone.paint(race);
		assertEquals(3, intField("state"));
		race.keyPressed(-6);
		assertEquals(1, intField("state"));
		assertEquals(0, intField("score"));

		Phone.set(race, "lives", 1);
		hit(0);
		Phone.paint(race);
		race.pointerPressed(race.getWidth() - 1, race.getHeight() - 1);
		Phone.waitFor(() -> Phone.current() == midlet.mainCanvas);
	}

	@Test
	public void backWhilePlayingOrPausedThenPlayAgainStartsFreshRound() throws Exception {
		play();
		for (int i = 0; i < 12; i++)
			Phone.paint(race);
		race.keyPressed(-7);
		Phone.waitFor(() -> Phone.current() == midlet.mainCanvas);
		midlet.callGameCanvas();
		Phone.waitFor(() -> Phone.current() == race);
		assertEquals(1, intField("state"));
		// A score of 1 or less shows that the menu started a new round rather than resuming the
		// old one.
		assertTrue(intField("score") <= 1);

		race.pointerPressed(race.getWidth() - 1, race.getHeight() - 1);
		Phone.waitFor(() -> Phone.current() == midlet.mainCanvas);

		midlet.callGameCanvas();
		race.keyPressed(-6);
		Phone.paint(race);
		// A Command of its own is stored in backCommand so that commandAction sees the same object
		// the canvas compares against.
		Command back = new Command("BACK", Command.BACK, 1);
		Phone.set(race, "backCommand", back);
		race.commandAction(back, race);
		Phone.waitFor(() -> Phone.current() == midlet.mainCanvas);
	}

	/** A player that only knows whether it was closed. */
	private static Player player(boolean[] closed) {
		// Calling close sets the flag, and after that getState reports CLOSED instead of
		// PREFETCHED. Methods that return long get 0, because a null result cannot be unboxed to a
		// primitive.
		return (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] { Player.class },
				(proxy, method, args) -> {
					if (method.getName().equals("close"))
						closed[0] = true;
					if (method.getName().equals("getState"))
						return closed[0] ? Player.CLOSED : Player.PREFETCHED;
					return method.getReturnType() == long.class ? Long.valueOf(0) : null;
				});
	}

	@Test
	public void musicStartsOncePrefetchedAndStopsOnPause() throws Exception {
		play();
		boolean[] prefetched = new boolean[1];
		// With soundState 0 and a prefetched player, one paint must close that player and move
		// soundState to 1.
		race.soundState = 0;
		race.sound.musicPlayer = player(prefetched);
		Phone.paint(race);
		assertEquals(1, race.soundState);
		assertTrue("the prefetched player makes way for the looping one", prefetched[0]);

		boolean[] playing = new boolean[1];
		race.sound.musicPlayer = player(playing);
		race.keyPressed(-6);
		assertEquals(0, race.soundState);
		assertTrue(playing[0]);
		// The second press resumes play, so the game is not left paused.
		race.keyPressed(-6);
	}
}
