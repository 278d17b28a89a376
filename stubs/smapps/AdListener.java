/*
 * Stand-in for the ad SDK's listener type: the SDK itself can't be had, and this shows no ads.
 */
package smapps;

public interface AdListener {
}
