package com.dortavex.BikeRaceGuru;

/**
 * Text shared by the screens: the descriptor's values, read by BikeRaceGuruMidlet.init(), and the
 * titles that GameLoader makes of them.
 */
public final class GameStrings {

	public static String versionText;

	public static String vendor;

	public static String midletName;

	public static String smId;

	public static String stats;

	public static String iof;

	public static int smIdValue;

	/**
	 * Set by GameLoader from midletName, vendor and versionText; null until then.
	 */
	public static String gameTitle;

	public static String gameSubtitle;

	public static String developerName;
}
