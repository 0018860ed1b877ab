package com.almedex.mmsdk.core.listener;

import com.almedex.mmsdk.core.api.XQMAdInfo;
import com.almedex.mmsdk.core.api.XQMAdapterError;
import com.almedex.mmsdk.core.api.XQMReward;
import com.almedex.mmsdk.core.mediation2.LoadResult;

/**
 * Told what happens to one network load and to the ad it gave.
 */
public interface LoadCallback {
    void onSuccess(LoadResult result);

    void onFailure(XQMAdapterError error);

    void onTimeout();

    void onAdClick(XQMAdInfo adInfo);

    void onAdClose(XQMAdInfo adInfo);

    void onAdVideoStart(XQMAdInfo adInfo);

    void onAdVideoEnd(XQMAdInfo adInfo);

    void onAdRevenuePaid(XQMAdInfo adInfo);

    void onAdCollapsed(XQMAdInfo adInfo);

    void onAdExpanded(XQMAdInfo adInfo);

    void onAdShown(XQMAdInfo adInfo);

    void onAdRewardFailed(XQMAdInfo adInfo);

    void onAdReward(XQMAdInfo adInfo, XQMReward reward);

    void onAdDisplayFailed(XQMAdInfo adInfo, XQMAdapterError error);
}
