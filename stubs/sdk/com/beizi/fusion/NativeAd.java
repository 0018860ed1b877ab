/*
 * Stand-in for the BeiZi ad SDK: a native ad. A load answers on the main looper with the ad's view,
 * the plain AD placeholder (which reports its show when shown and its clicks), at the eCPM of
 * standin.ecpm.as, or onAdFailed when it is 0 (no fill).
 */
package com.beizi.fusion;

import android.content.Context;
import android.view.View;
import standin.sdk.StandinFill;

public class NativeAd {
    private final Context context;
    private final NativeAdListener listener;
    private int ecpm;

    public NativeAd(Context context, String adUnitId, NativeAdListener listener, long timeout, int count) {
        this.context = context;
        this.listener = listener;
    }

    public void loadAd(float width, float height) {
        ecpm = StandinFill.ecpm("as");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onAdFailed(80001);
                return;
            }
            View view = StandinFill.adView(context);
            StandinFill.watch(view, listener::onAdShown, listener::onAdClick);
            listener.onAdLoaded(view);
        });
    }

    public int getECPM() {
        return ecpm;
    }
}
