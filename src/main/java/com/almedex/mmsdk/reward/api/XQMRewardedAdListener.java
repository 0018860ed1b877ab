/*
 * Rewarded-ad callbacks on top of XQMAdListener, reporting reward success with an XQMReward or
 * failure.
 */
package com.almedex.mmsdk.reward.api;

import com.almedex.mmsdk.core.api.XQMAdInfo;
import com.almedex.mmsdk.core.api.XQMAdListener;
import com.almedex.mmsdk.core.api.XQMReward;

/**
 * 激励视频相关事件回调的监听接口
 */
public interface XQMRewardedAdListener extends XQMAdListener {
    /**
     * Deprecated, yet still abstract, so implementers must still provide it.
     */
    @Deprecated
    void onRewardedVideoStarted(XQMAdInfo adInfo);

    @Deprecated
    void onRewardedVideoCompleted(XQMAdInfo adInfo);

    void onUserRewarded(XQMAdInfo adInfo, XQMReward reward);

    void onUserRewardFailed(XQMAdInfo adInfo);
}
