/*
 * Stand-in for the Octopus ad SDK: the rewarded video's listener.
 */
package com.octopus.ad;

public interface RewardVideoAdListener {
    void onRewardVideoAdLoaded();

    void onRewardVideoCached(boolean cached);

    void onRewardVideoAdFailedToLoad(int code);

    void onRewardVideoAdShown();

    void onRewardVideoAdClicked();

    void onRewarded(RewardItem item);

    void onRewardVideoAdComplete();

    void onRewardVideoAdClosed();
}
