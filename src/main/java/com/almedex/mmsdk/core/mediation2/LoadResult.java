package com.almedex.mmsdk.core.mediation2;

import com.almedex.mmsdk.core.api.XQMAdInfo;
import com.almedex.mmsdk.core.api.XQMLoadInfo;
import com.almedex.mmsdk.core.api.XQMMediationAdapter;
import com.almedex.mmsdk.core.api.XQMMediationInfo;
import com.almedex.mmsdk.core.api.XQMNativeAd;
import com.almedex.mmsdk.core.mediation.MediationResult;

/**
 * One successful network load: the ad, where it was loaded from and the adapter that holds it.
 */
public class LoadResult {
    public XQMAdInfo adInfo;
    public XQMLoadInfo loadInfo;
    public XQMMediationInfo mediationInfo;
    public XQMMediationAdapter adapter;
    public XQMNativeAd nativeAd;
    public MediationResult mediationResult;
}
