/*
 * Stand-in for the Baidu ad SDK: a rewarded video. A load answers on the main looper with a fill
 * whose eCPM level is standin.ecpm.bd, or onAdFailed "no fill" when it is 0; a show plays, rewards,
 * completes and closes; bid notices only log.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class RewardVideoAd extends StandinAd {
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

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        fill(listener::onAdFailed, listener::onAdLoaded);
    }

    public void show() {
        listener.onAdShow();
        listener.onRewardVerify();
        listener.onPlayCompletion();
        listener.onAdClose();
    }
}
