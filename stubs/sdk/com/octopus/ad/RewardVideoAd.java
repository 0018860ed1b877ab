/*
 * Stand-in for the Octopus ad SDK: a rewarded video. A load answers on the main looper with a fill
 * at the eCPM of standin.ecpm.zy, or a load failure when it is 0 (no fill); a show plays, rewards,
 * completes and closes; bid notices only log.
 */
package com.octopus.ad;

import android.content.Context;
import android.util.Log;

public class RewardVideoAd extends StandinAd {
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adUnitId, RewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void openAdInNativeBrowser(boolean nativeBrowser) {
    }

    public void loadAd() {
        fill(listener::onRewardVideoAdFailedToLoad, () -> {
            listener.onRewardVideoAdLoaded();
            listener.onRewardVideoCached(true);
        });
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
}
