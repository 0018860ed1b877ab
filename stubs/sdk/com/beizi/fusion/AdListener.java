/*
 * Stand-in for the BeiZi ad SDK: a splash ad's listener, implemented by the app.
 */
package com.beizi.fusion;

public interface AdListener {
    void onAdTick(long millisUntilFinished);

    void onAdFailedToLoad(int errorCode);

    void onAdLoaded();

    void onAdShown();

    void onAdClicked();

    void onAdClosed();
}
