/*
 * Stand-in for the TopOn (AnyThink) ad SDK: where a custom rewarded video adapter reports its show,
 * implemented by the host SDK.
 */
package com.anythink.rewardvideo.unitgroup.api;

public interface CustomRewardedVideoEventListener {
    void onRewardedVideoAdPlayStart();

    void onRewardedVideoAdPlayEnd();

    void onRewardedVideoAdPlayClicked();

    void onRewardedVideoAdClosed();

    void onReward();
}
