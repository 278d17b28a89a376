/*
 * Stand-in for the ad SDK's callback type: the SDK itself can't be had, and this shows no ads.
 */
package smapps;

public interface AppCallback {

    void startMainApp();

    void ExisMainApp();
}
