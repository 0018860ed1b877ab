/*
 * Stand-in for the Baidu ad SDK: a splash ad. A load answers on the main looper with a fill whose
 * eCPM level is standin.ecpm.bd, or onAdFailed "no fill" when it is 0; show puts a placeholder view
 * in the container, reports the show and closes after 5 s; bid notices only log.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import standin.sdk.StandinFill;
import standin.sdk.StandinView;

public class SplashAd extends StandinAd {
    public interface SplashAdListener {
        void onAdLoaded();

        void onAdFailed(int code, String message);

        void onAdShow();

        void onAdClick();

        void onAdClose();
    }

    private final SplashAdListener listener;

    public SplashAd(Context context, String adPlaceId, SplashAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        fill(listener::onAdFailed, listener::onAdLoaded);
    }

    public void show(ViewGroup container) {
        container.addView(StandinView.create(container.getContext(), Color.rgb(0, 105, 92), null, null, null));
        listener.onAdShow();
        StandinFill.closeAfter(5, listener::onAdClose);
    }
}
