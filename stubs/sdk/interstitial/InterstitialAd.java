/*
 * Stand-in for the yt ad SDK: a loaded ad.
 */
package interstitial;

public class InterstitialAd {
}
