/*
 * Stand-in for the GT (sy) ad SDK: the events of an interstitial.
 */
package com.gt.sdk.api;

public interface InterstitialAdListener {
    void onInterstitialAdLoadSuccess();

    void onInterstitialAdLoadError(int code, String message);

    void onInterstitialAdShow();

    void onInterstitialAdClick();

    void onInterstitialAdClosed();
}
