package com.dortavex.BikeRaceGuru;

/**
 * The help text area: its size, as MainCanvas fits it between the ad bars, its text and how far
 * it is scrolled, in lines.
 */
public final class HelpView {

	public int contentWidth;

	public int contentHeight;

	public int borderWidth = 1;

	public int padding = 2;

	public int scrollBarWidth = 4;

	private String text;

	private int scrollLine;

	public void setText(String text) {
		this.text = text;
		// New text always starts at its top line.
		scrollLine = 0;
	}

	public void scrollUp() {
		// Stops at the first line, so scrollLine never goes below 0.
		if (scrollLine > 0)
			scrollLine--;
	}

	public void scrollDown() {
		scrollLine++;
	}
}
