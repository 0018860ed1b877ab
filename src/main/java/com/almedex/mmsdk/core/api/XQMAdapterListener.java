package com.almedex.mmsdk.core.api;

/**
 * Told by a network adapter what happens to the ad it loads and shows.
 */
public interface XQMAdapterListener {
    void onAdLoadSuccess(IAdInfo adInfo);

    void onAdLoadSuccess(IAdInfo adInfo, XQMNativeAd nativeAd);

    void onAdLoadFail(XQMAdapterError error);

    void onAdShow(IAdInfo adInfo);

    void onAdClick(IAdInfo adInfo);

    void onAdClose(IAdInfo adInfo);

    void onAdCollapsed(IAdInfo adInfo);

    void onAdExpanded(IAdInfo adInfo);

    void onAdVideoStart(IAdInfo adInfo);

    void onAdVideoEnd(IAdInfo adInfo);

    void onAdRevenuePaid(IAdInfo adInfo);

    void onAdReward(IAdInfo adInfo, XQMReward reward);

    void onAdRewardFailed(IAdInfo adInfo);

    void onAdDisplayFailed(IAdInfo adInfo, XQMAdapterError error);
}
