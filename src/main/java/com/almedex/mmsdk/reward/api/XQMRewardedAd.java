/*
 * Public entry point for rewarded ads, forwarding each call to an AdDelegate built for the
 * REWARDED format. It mirrors the interstitial class except that setListener takes an
 * XQMRewardedAdListener, which adds reward callbacks to the base listener; the caller loads,
 * checks isReady, shows with an Activity and destroys, all on one shared delegate.
 */
package com.almedex.mmsdk.reward.api;

import android.app.Activity;
import android.content.Context;

import com.almedex.mmsdk.core.api.XQMAdExListener;
import com.almedex.mmsdk.core.api.XQMAdFormat;
import com.almedex.mmsdk.core.api.XQMAdRevenueListener;
import com.almedex.mmsdk.core.api.XQMAdStatusInfo;
import com.almedex.mmsdk.core.api.XQMLoadConfig;
import com.almedex.mmsdk.core.tracking.AdDelegate;

import java.util.Map;

/**
 * 激励视频广告入口类
 */
public class XQMRewardedAd {
    /**
     * Public and reassignable; every method reads it at call time.
     */
    public AdDelegate adDelegate;

    public XQMRewardedAd(Context context, String unitId) {
        this.adDelegate = new AdDelegate(context, unitId, XQMAdFormat.REWARDED, null);
    }

    public void loadAd() {
        adDelegate.loadAd();
    }

    public void showAd(Activity activity, Map<String, Object> paramsMap) {
        // Passes null as the middle argument, so only the Activity and parameter map reach the
        // delegate.
        adDelegate.showAd(activity, null, paramsMap);
    }

    public boolean isReady() {
        return adDelegate.isReady();
    }

    public void destroy() {
        adDelegate.destroy();
    }

    public XQMAdStatusInfo checkStatusInfo() {
        return adDelegate.checkStatusInfo();
    }

    public void setListener(XQMRewardedAdListener xqmRewardedAdListener) {
        adDelegate.setListener(xqmRewardedAdListener);
    }

    public void setAdExListener(XQMAdExListener adExListener) {
        adDelegate.setAdExListener(adExListener);
    }

    public void setLoadExtraParameter(Map<String, Object> params) {
        adDelegate.setLoadExtraParameter(params);
    }

    public XQMLoadConfig getLoadConfig() {
        return adDelegate.getLoadConfig();
    }

    public void setRevenueListener(XQMAdRevenueListener adRevenueListener) {
        adDelegate.setRevenueListener(adRevenueListener);
    }

    public void setExtraParameter(Map<String, String> params) {
        adDelegate.setExtraParameter(params);
    }
}
