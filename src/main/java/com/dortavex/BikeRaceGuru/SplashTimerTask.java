package com.dortavex.BikeRaceGuru;

import java.util.TimerTask;

/**
 * Repaints the splash on each tick; SplashCanvas schedules it once a second.
 */
public final class SplashTimerTask extends TimerTask {

    private SplashCanvas splash;

    public SplashTimerTask(SplashCanvas splash) {
        this.splash = splash;
    }

    public void run() {
        // Each repaint is one second of splash; the hint bar shows on the sixth.
        splash.requestRepaint();
    }
}
