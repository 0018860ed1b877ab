/*
 * Stand-in for the GT (sy) ad SDK: an interstitial. A load answers on the main looper with a fill
 * at the eCPM of standin.ecpm.sy, or a load error "no fill" when it is 0; a show puts the stand-in
 * placeholder over the activity (show, a click when it is clicked, close); bid notices and destroy
 * only log.
 */
package com.gt.sdk.api;

import android.app.Activity;
import android.util.Log;
import java.util.Map;
import standin.sdk.StandinFill;

public class InterstitialAd {
    private final InterstitialAdListener listener;
    private int ecpm;

    public InterstitialAd(AdRequest request, InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        int fill = StandinFill.ecpm("sy");
        StandinFill.post(fill, () -> {
            if (fill == 0) {
                listener.onInterstitialAdLoadError(80001, "no fill");
            } else {
                ecpm = fill;
                listener.onInterstitialAdLoadSuccess();
            }
        });
    }

    public int getECPM() {
        return ecpm;
    }

    public void showAd(Activity activity) {
        StandinFill.showInterstitial(activity, listener::onInterstitialAdShow, listener::onInterstitialAdClick,
                listener::onInterstitialAdClosed);
    }

    public void destroyAd() {
        Log.i("standin", "InterstitialAd.destroyAd");
    }

    public void sendWinNotification(Map<String, Object> info) {
        Log.i("standin", "InterstitialAd.sendWinNotification");
    }

    public void sendLossNotification(Map<String, Object> info) {
        Log.i("standin", "InterstitialAd.sendLossNotification");
    }
}
