package com.dortavex.BikeRaceGuru;

/**
 * Hands the descriptor's values on to the titles the about page draws.
 */
public final class GameLoader {

	public GameLoader(BikeRaceGuruMidlet midlet) {
		// The descriptor's values must be read first, or these copy null.
		GameStrings.gameTitle = GameStrings.midletName;
		GameStrings.developerName = GameStrings.vendor;
		GameStrings.gameSubtitle = GameStrings.versionText;
	}
}
