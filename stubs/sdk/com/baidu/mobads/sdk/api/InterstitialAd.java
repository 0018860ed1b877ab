/*
 * Stand-in for the Baidu ad SDK: an interstitial. A load answers on the main looper with a fill
 * whose eCPM level is standin.ecpm.bd, or onAdFailed "no fill" when it is 0; a show puts the
 * stand-in placeholder over the activity (show, a click when it is clicked, close); bid notices
 * only log.
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import standin.sdk.StandinFill;

public class InterstitialAd extends StandinAd {
    public interface InterstitialAdListener {
        void onAdLoaded();

        void onAdFailed(int code, String message);

        void onAdShow();

        void onAdClick();

        void onAdClose();
    }

    private final InterstitialAdListener listener;

    public InterstitialAd(Context context, String adPlaceId, InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        fill(listener::onAdFailed, listener::onAdLoaded);
    }

    public void show(Activity activity) {
        StandinFill.showInterstitial(activity, listener::onAdShow, listener::onAdClick, listener::onAdClose);
    }
}
