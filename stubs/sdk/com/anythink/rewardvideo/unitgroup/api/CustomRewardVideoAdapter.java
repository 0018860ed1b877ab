/*
 * Stand-in for the TopOn (AnyThink) ad SDK: the base of a custom network's rewarded video adapter,
 * which the host SDK creates by its configured class name; the host sets the two listeners before
 * it loads and shows.
 */
package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;
import android.content.Context;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATCustomLoadListener;
import java.util.Map;

public abstract class CustomRewardVideoAdapter {
    public ATCustomLoadListener mLoadListener;
    public CustomRewardedVideoEventListener mImpressionListener;

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    public abstract boolean startBiddingRequest(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener);

    public abstract void show(Activity activity);

    public abstract boolean isAdReady();

    public abstract String getNetworkName();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public abstract void destory();

    public abstract boolean setUserDataConsent(Context context, boolean isEUTraffic, boolean result);
}
