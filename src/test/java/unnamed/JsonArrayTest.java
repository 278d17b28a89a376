/*
 * Checks how JsonArray parses, reads and prints values, and the message and position of each
 * syntax error.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class JsonArrayTest {

	/**
	 * Returns the parse error's message, and fails the test if the text parses.
	 */
	private static String error(String text) {
		try {
			new JsonArray(text);
		} catch (JsonException e) {
			return e.getMessage();
		}
		throw new AssertionError("no error for " + text);
	}

	@Test
	public void parsesValuesAndPrintsThemBack() throws Exception {
		JsonArray array = new JsonArray("[\"a\", 1, true, null, [2], \"q\\\"\\n\", 2.5]");
		assertEquals(7, array.length());
		assertEquals("a", array.getString(0));
		assertEquals("1", array.getString(1));
		assertEquals("q\"\n", array.getString(5));
		assertEquals("[\"a\",1,true,null,[2],\"q\\\"\\n\",2.5]", array.toString());
	}

	@Test
	public void emptySlotsAndTrailingSeparator() throws Exception {
		JsonArray holes = new JsonArray("[,1]");
		assertEquals(2, holes.length());
		assertEquals("1", holes.getString(1));
		try {
			holes.getString(0);
			fail();
		} catch (JsonException e) {
			assertEquals("JSONArray[0] not found.", e.getMessage());
		}
		// A trailing comma adds nothing, and ';' separates like ','.
		assertEquals(1, new JsonArray("[1,]").length());
		assertEquals(2, new JsonArray("[1;2]").length());
		assertEquals(0, new JsonArray(" [ ] ").length());
	}

	@Test
	public void syntaxErrorsNameWhatAndWhere() {
		// The position is the tokenizer's index, one past the last character read. In "[1 2]" it
		// stands just after the '2', the fourth character. Reading past the end of "[1" still
		// moves it on, to 3.
		assertEquals("A JSONArray text must start with '[' at character 1", error("1]"));
		assertEquals("Expected a ',' or ']' at character 4", error("[1 2]"));
		assertEquals("Expected a ',' or ']' at character 3", error("[1"));
		assertEquals("Unterminated string at character 5", error("[\"ab"));
		assertEquals("Missing value at character 1", error("[}"));
	}
}
