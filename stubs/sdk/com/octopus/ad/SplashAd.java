/*
 * Stand-in for the Octopus ad SDK: a splash ad, which starts loading when made: it answers on the
 * main looper with a fill at the eCPM of standin.ecpm.zy, or a load failure when it is 0 (no fill);
 * show puts a placeholder view in the container, reports the show and closes after 5 s; bid notices
 * only log.
 */
package com.octopus.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import standin.sdk.StandinFill;
import standin.sdk.StandinView;

public class SplashAd extends StandinAd {
    private final SplashAdListener listener;

    public SplashAd(Context context, String adUnitId, SplashAdListener listener) {
        this.listener = listener;
        fill(listener::onAdFailedToLoad, () -> {
            listener.onAdLoaded();
            listener.onAdCacheLoaded(true);
        });
    }

    public void show(ViewGroup container) {
        container.addView(StandinView.create(container.getContext(), Color.rgb(136, 14, 79), null, null, null));
        listener.onAdShown();
        StandinFill.closeAfter(5, listener::onAdClosed);
    }
}
