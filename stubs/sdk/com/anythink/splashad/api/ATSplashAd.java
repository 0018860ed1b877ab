/*
 * Stand-in for the TopOn (AnyThink) ad SDK: a splash ad. A load answers on the main looper with a
 * fill at the eCPM of standin.ecpm.tk (in yuan, as ecpm / 100 CNY), or onNoAdError "no fill" when it
 * is 0; show puts a placeholder view in the container, reports the show and dismisses after 5 s.
 */
package com.anythink.splashad.api;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import standin.sdk.StandinFill;
import standin.sdk.StandinView;

public class ATSplashAd {
    private final ATSplashAdListener listener;
    private ATAdInfo info;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int timeout) {
        this.listener = listener;
    }

    public void loadAd() {
        int ecpm = StandinFill.ecpm("tk");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onNoAdError(new AdError("4001", "no fill"));
            } else {
                info = new ATAdInfo(ecpm / 100.0);
                listener.onAdLoaded(false);
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return info == null ? null : new ATAdStatusInfo(info);
    }

    public void show(ViewGroup container) {
        container.addView(StandinView.create(container.getContext(), Color.rgb(230, 81, 0), null, null, null));
        listener.onAdShow(info);
        StandinFill.closeAfter(5, () -> listener.onAdDismiss(info, new ATSplashAdExtraInfo()));
    }
}
