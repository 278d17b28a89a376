/*
 * Stand-in for the ad SDK's manager: the SDK itself can't be had, and this shows no ads. It only
 * hands start and stop on to the app's callbacks.
 */
package smapps;

import javax.microedition.midlet.MIDlet;

public class AdManager {

    private AppCallback callback;

    public AdManager(MIDlet midlet, int smId, String stats, AppCallback callback) {
        this.callback = callback;
    }

    public void start() {
        callback.startMainApp();
    }

    public void stop() {
        callback.ExisMainApp();
    }
}
