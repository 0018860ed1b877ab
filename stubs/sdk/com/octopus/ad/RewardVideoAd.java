/*
 * Stand-in for the Octopus ad SDK: a rewarded video. A load answers on the main looper with a fill
 * at the eCPM of standin.ecpm.zy, or a load failure when it is 0 (no fill); a show plays, rewards,
 * completes and closes; bid notices only log.
 */
package com.octopus.ad;

import android.content.Context;
import android.util.Log;
import standin.sdk.StandinFill;

public class RewardVideoAd {
    private final RewardVideoAdListener listener;
    private int price;

    public RewardVideoAd(Context context, String adUnitId, RewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void openAdInNativeBrowser(boolean nativeBrowser) {
    }

    public void loadAd() {
        int ecpm = StandinFill.ecpm("zy");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onRewardVideoAdFailedToLoad(3001);
            } else {
                price = ecpm;
                listener.onRewardVideoAdLoaded();
                listener.onRewardVideoCached(true);
            }
        });
    }

    public int getPrice() {
        return price;
    }

    public void show(Context context) {
        listener.onRewardVideoAdShown();
        listener.onRewarded(new RewardItem());
        listener.onRewardVideoAdComplete();
        listener.onRewardVideoAdClosed();
    }

    public void destroy() {
        Log.i("standin", "RewardVideoAd.destroy");
    }

    public void sendWinNotice(int price) {
        Log.i("standin", "RewardVideoAd.sendWinNotice");
    }

    public void sendLossNotice(int price, String sourceId, String reason) {
        Log.i("standin", "RewardVideoAd.sendLossNotice");
    }
}
