/*
 * Holds static settings read elsewhere: the privacy page address, and the help and about texts
 * that the static initializer sets when the class is first used.
 */
package com.dortavex.BikeRaceGuru;

public final class GameConfig {

	/**
	 * Opened through iOpenUrl from the about screen's privacy button, whether it is chosen by key
	 * or by touch.
	 */
	public static String privacyUrl = "http://studio.example/pp/pp.html";

	public static String helpTitle;

	public static String aboutTitle;

	static {
		new StringBuffer()
				.append("This game is developed purely for fun by ")
				.append(GameStrings.developerName).toString();
		// MainCanvas.tick passes one of these two to the help view, chosen by isFullVersion, and
		// both hold the same text.
		helpTitle = "Image";
		aboutTitle = "Image";
		new StringBuffer()
				.append("\" ")
				.append(GameStrings.gameTitle)
				.append(" \" from steeplechase. Here you need to clear an obstacle course by making the character jump over various obstacles at the right time. or you can also avoid by sliding Beware of the barrier or otherwise you might get yourself hurt end this will result in game over. ! Tap on the screen or press up arrow key to make the character jump over the obstacle. ! If you fall from Line your game will be over. ! Collect energy boosters to keep up your energy, otherwise you will slow down in the obstacle race.")
				.toString();
		int[][] obstacles = {
				{ 179, 200, 2 },
				{ 133, 172, 1 },
				{ 196, 296, 2 },
				{ 38, 277, 1 },
				{ 62, 275, 2 },
				{ 83, 290, 1 },
				{ 5, 277, 1 },
				{ 25, 277, 1 },
				{ 5, 230, 2 },
				{ 35, 230, 2 },
				{ 40, 230, 2 },
				{ 220, 298, 2 }
		};
	}

}
