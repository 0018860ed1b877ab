/*
 * Stand-in for the Baidu ad SDK: a rewarded video. A load answers on the main looper with a fill
 * whose eCPM level is standin.ecpm.bd, or onAdFailed "no fill" when it is 0; a show plays, rewards,
 * completes and closes; bid notices only log.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.util.Log;
import standin.sdk.StandinFill;

public class RewardVideoAd {
    public interface RewardVideoAdListener {
        void onAdLoaded();

        void onAdFailed(int code, String message);

        void onAdShow();

        void onAdClick();

        void onRewardVerify();

        void onPlayCompletion();

        void onAdClose();
    }

    private final RewardVideoAdListener listener;
    private String ecpmLevel;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        int ecpm = StandinFill.ecpm("bd");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onAdFailed(90001, "no fill");
            } else {
                ecpmLevel = String.valueOf(ecpm);
                listener.onAdLoaded();
            }
        });
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }

    public void show() {
        listener.onAdShow();
        listener.onRewardVerify();
        listener.onPlayCompletion();
        listener.onAdClose();
    }

    public void biddingSuccess(String secondPrice) {
        Log.i("standin", "RewardVideoAd.biddingSuccess");
    }

    public void biddingFail(String winPrice) {
        Log.i("standin", "RewardVideoAd.biddingFail");
    }
}
