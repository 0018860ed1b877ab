/*
 * Stand-in for the yt ad SDK: the answer to an ad load.
 */
package yt;

public interface YtAdLoadListener {
    void onLoadStart();

    void onError(int code, String message);

    void onAdLoaded(YtAd ad);
}
