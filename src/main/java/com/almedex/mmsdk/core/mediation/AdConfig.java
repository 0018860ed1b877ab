package com.almedex.mmsdk.core.mediation;

import android.content.Context;

import com.almedex.mmsdk.banner.api.XQMBannerSize;
import com.almedex.mmsdk.core.api.XQMAdFormat;
import com.almedex.mmsdk.core.api.XQMLoadConfig;
import com.almedex.mmsdk.core.api.XQMMediationConfig;
import com.almedex.mmsdk.core.mediation2.TrackingInfo;
import com.almedex.mmsdk.core.strategy.PlaceConfig;

/**
 * One load of a placement, as its handler builds it (AdHandler.buildRequest) for the load task:
 * what to load, where, and the tracking it reports on. bannerSize and refreshEnabled are a
 * banner's; refreshEnabled may be null.
 */
public class AdConfig {
    public Context context;
    public XQMAdFormat format;
    public XQMMediationConfig mediationConfig;
    public XQMLoadConfig loadConfig;
    public TrackingInfo record;
    public String placementId;
    public String scene;
    public String customData;
    public XQMBannerSize bannerSize;
    public Boolean refreshEnabled;
    public PlaceConfig placementConfig;
}
