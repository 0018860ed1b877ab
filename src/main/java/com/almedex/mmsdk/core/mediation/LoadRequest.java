/*
 * Request handed to a MediationManager's loadAd. AdLoadTask2.startLoad sets every field: the load
 * and mediation info come from its params, the other settings from AdConfig, and it adds a
 * per-unit tracking record and a listener that routes results back to the task.
 */
package com.almedex.mmsdk.core.mediation;

import android.content.Context;

import com.almedex.mmsdk.banner.api.XQMBannerSize;
import com.almedex.mmsdk.core.api.XQMAdFormat;
import com.almedex.mmsdk.core.api.XQMLoadInfo;
import com.almedex.mmsdk.core.api.XQMMediationInfo;
import com.almedex.mmsdk.core.listener.LoadCallback;
import com.almedex.mmsdk.core.mediation2.TrackingInfo;

/**
 * 广告请求
 */
public class LoadRequest {

    public Context context;
    public XQMLoadInfo loadInfo;
    public XQMMediationInfo mediationInfo;
    public XQMAdFormat format;
    public XQMBannerSize bannerSize;
    public Boolean refreshEnabled;
    public String placementId;
    public String scene;
    public TrackingInfo adRecord;
    public LoadCallback listener;
}
