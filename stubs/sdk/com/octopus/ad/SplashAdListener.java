/*
 * Stand-in for the Octopus ad SDK: a splash ad's listener, implemented by the app.
 */
package com.octopus.ad;

public interface SplashAdListener {
    void onAdTick(long millisUntilFinished);

    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onAdFailedToLoad(int code);

    void onAdCacheLoaded(boolean cached);

    void onAdLoaded();
}
