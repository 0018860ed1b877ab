/*
 * Stand-in for the Baidu ad SDK: an interstitial. A load answers on the main looper with a fill
 * whose eCPM level is standin.ecpm.bd, or onAdFailed "no fill" when it is 0; a show puts the
 * stand-in placeholder over the activity (show, a click when it is clicked, close); bid notices
 * only log.
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import standin.sdk.StandinFill;

public class InterstitialAd {
    public interface InterstitialAdListener {
        void onAdLoaded();

        void onAdFailed(int code, String message);

        void onAdShow();

        void onAdClick();

        void onAdClose();
    }

    private final InterstitialAdListener listener;
    private String ecpmLevel;

    public InterstitialAd(Context context, String adPlaceId, InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        int ecpm = StandinFill.ecpm("bd");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onAdFailed(90001, "no fill");
            } else {
                ecpmLevel = String.valueOf(ecpm);
                listener.onAdLoaded();
            }
        });
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }

    public void show(Activity activity) {
        StandinFill.showInterstitial(activity, listener::onAdShow, listener::onAdClick, listener::onAdClose);
    }

    public void biddingSuccess(String secondPrice) {
        Log.i("standin", "InterstitialAd.biddingSuccess");
    }

    public void biddingFail(String winPrice) {
        Log.i("standin", "InterstitialAd.biddingFail");
    }
}
