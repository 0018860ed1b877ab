/*
 * Stand-in for the TopOn (AnyThink) ad SDK: a rewarded video. A load answers on the main looper
 * with a fill at the eCPM of standin.ecpm.tk (in fen; the SDK reports yuan), or a failure "no fill"
 * when it is 0; a show plays, rewards, ends and closes.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import standin.sdk.StandinFill;

public class ATRewardVideoAd {
    private ATRewardVideoListener listener;
    private ATAdInfo info;

    public ATRewardVideoAd(Context context, String placementId) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        int ecpm = StandinFill.ecpm("tk");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onRewardedVideoAdFailed(new AdError("4001", "no fill"));
            } else {
                info = new ATAdInfo(ecpm / 100.0);
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return info == null ? null : new ATAdStatusInfo(info);
    }

    public void show(Activity activity) {
        listener.onRewardedVideoAdPlayStart(info);
        listener.onReward(info);
        listener.onRewardedVideoAdPlayEnd(info);
        listener.onRewardedVideoAdClosed(info);
    }
}
