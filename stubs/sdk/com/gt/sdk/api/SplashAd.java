/*
 * Stand-in for the GT (sy) ad SDK: a splash ad. A load answers on the main looper with a fill at the
 * eCPM of standin.ecpm.sy, or onAdLoadFailed "no fill" when it is 0; show puts a placeholder view in
 * the container, reports the show and closes after 5 s; bid notices only log.
 */
package com.gt.sdk.api;

import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import java.util.Map;
import standin.sdk.StandinFill;
import standin.sdk.StandinView;

public class SplashAd {
    private final SplashAdListener listener;
    private int ecpm;

    public SplashAd(AdRequest request, SplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        int fill = StandinFill.ecpm("sy");
        StandinFill.post(fill, () -> {
            if (fill == 0) {
                listener.onAdLoadFailed(40001, "no fill");
            } else {
                ecpm = fill;
                listener.onAdLoaded();
            }
        });
    }

    public int getEcpm() {
        return ecpm;
    }

    public void show(ViewGroup container) {
        container.addView(StandinView.create(container.getContext(), Color.rgb(66, 66, 66), null, null, null));
        listener.onAdShow();
        StandinFill.closeAfter(5, listener::onAdClose);
    }

    public void sendWinNotification(Map<String, Object> info) {
        Log.i("standin", "SplashAd.sendWinNotification");
    }

    public void sendLossNotification(Map<String, Object> info) {
        Log.i("standin", "SplashAd.sendLossNotification");
    }
}
