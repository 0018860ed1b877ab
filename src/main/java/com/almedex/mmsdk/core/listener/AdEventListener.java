package com.almedex.mmsdk.core.listener;

import com.almedex.mmsdk.core.api.XQMAdInfo;
import com.almedex.mmsdk.core.api.XQMAdapterError;
import com.almedex.mmsdk.core.api.XQMReward;

/**
 * Told by a placement's load task what happens to the ads it loaded once they are shown.
 */
public interface AdEventListener {
    void onAdClosed(XQMAdInfo adInfo);

    void onAdVideoEnded(XQMAdInfo adInfo);

    void onAdShown(XQMAdInfo adInfo);

    void onAdVideoStarted(XQMAdInfo adInfo);

    void onAdCollapsed(XQMAdInfo adInfo);

    void onAdExpanded(XQMAdInfo adInfo);

    void onAdRevenuePaid(XQMAdInfo adInfo);

    void onAdClickedCallback(XQMAdInfo adInfo);

    void onAdDisplayFailed(XQMAdInfo adInfo, XQMAdapterError error);

    void onAdRewarded(XQMAdInfo adInfo, XQMReward reward);

    void onAdRewardFailed(XQMAdInfo adInfo);
}
