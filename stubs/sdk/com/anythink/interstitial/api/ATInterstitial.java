/*
 * Stand-in for the TopOn (AnyThink) ad SDK: an interstitial. A load answers on the main looper with
 * a fill at the eCPM of standin.ecpm.tk (in fen; the SDK reports yuan), or a failure "no fill" when
 * it is 0; a show puts the stand-in placeholder over the activity (show, a click when it is
 * clicked, close).
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import standin.sdk.StandinFill;

public class ATInterstitial {
    private ATInterstitialListener listener;
    private ATAdInfo info;

    public ATInterstitial(Context context, String placementId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        int ecpm = StandinFill.ecpm("tk");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onInterstitialAdLoadFail(new AdError("4001", "no fill"));
            } else {
                info = new ATAdInfo(ecpm / 100.0);
                listener.onInterstitialAdLoaded();
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return info == null ? null : new ATAdStatusInfo(info);
    }

    public void show(Activity activity) {
        StandinFill.showInterstitial(activity, () -> listener.onInterstitialAdShow(info),
                () -> listener.onInterstitialAdClicked(info), () -> listener.onInterstitialAdClose(info));
    }
}
