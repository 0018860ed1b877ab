/*
 * Stand-in for the GT (sy) ad SDK: a splash ad's listener, implemented by the app.
 */
package com.gt.sdk.api;

public interface SplashAdListener {
    void onAdLoaded();

    void onAdLoadFailed(int code, String message);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
