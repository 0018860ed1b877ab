/*
 * Stand-in for the TopOn (AnyThink) ad SDK: a banner, itself the view the app shows. A load answers
 * on the main looper with a fill at the eCPM of standin.ecpm.tk (in fen; the SDK reports yuan), or
 * onBannerFailed "no fill" when it is 0; the view is an orange placeholder: shown, it reports its
 * show, a click on it a click and its "×" a close.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import standin.sdk.StandinFill;
import standin.sdk.StandinView;

public class ATBannerView extends FrameLayout {
    private ATBannerExListener listener;
    private ATAdInfo info;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        int ecpm = StandinFill.ecpm("tk");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onBannerFailed(new AdError("4001", "no fill"));
                return;
            }
            info = new ATAdInfo(ecpm / 100.0);
            addView(StandinView.create(getContext(), Color.rgb(230, 81, 0), () -> listener.onBannerShow(info),
                    () -> listener.onBannerClicked(info), () -> listener.onBannerClose(info)));
            listener.onBannerLoaded();
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return info == null ? null : new ATAdStatusInfo(info);
    }

    public void destroy() {
        Log.i("standin", "ATBannerView.destroy");
    }
}
