/*
 * Stand-in for the BeiZi ad SDK: a splash ad. A load answers on the main looper with a fill at the
 * eCPM of standin.ecpm.as, or onAdFailedToLoad when it is 0 (no fill); show puts a placeholder view
 * in the container, reports the show and closes after 5 s.
 */
package com.beizi.fusion;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import standin.sdk.StandinFill;
import standin.sdk.StandinView;

public class SplashAd {
    private final AdListener listener;
    private int ecpm;

    public SplashAd(Context context, View skipView, String adUnitId, AdListener listener, long timeout) {
        this.listener = listener;
    }

    public void loadAd(int width, int height) {
        int fill = StandinFill.ecpm("as");
        StandinFill.post(fill, () -> {
            if (fill == 0) {
                listener.onAdFailedToLoad(30001);
            } else {
                ecpm = fill;
                listener.onAdLoaded();
            }
        });
    }

    public int getECPM() {
        return ecpm;
    }

    public void show(ViewGroup container) {
        container.addView(StandinView.create(container.getContext(), Color.rgb(40, 53, 147), null, null, null));
        listener.onAdShown();
        StandinFill.closeAfter(5, listener::onAdClosed);
    }
}
