package com.dortavex.BikeRaceGuru;

import java.util.TimerTask;

/**
 * Repaints the main canvas, and runs its selected item once keyPressed has set pendingSelect.
 */
public final class RepaintTask extends TimerTask {

	private MainCanvas canvas;

	public RepaintTask(MainCanvas canvas) {
		this.canvas = canvas;
	}

	public void run() {
		canvas.repaint();
		// Runs the item on the timer thread, after the repaint is requested.
		if (canvas.pendingSelect != 0)
			canvas.tick();
	}
}
