/*
 * Public entry point for interstitial ads: every method forwards unchanged to one AdDelegate built
 * for the INTERSTITIAL format, so loading, readiness, showing, status and listeners all act on
 * that shared delegate. A caller sets listeners and parameters, calls loadAd, checks isReady, then
 * calls showAd with an Activity, and calls destroy when done.
 */
package com.almedex.mmsdk.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.almedex.mmsdk.core.api.XQMAdExListener;
import com.almedex.mmsdk.core.api.XQMAdFormat;
import com.almedex.mmsdk.core.api.XQMAdListener;
import com.almedex.mmsdk.core.api.XQMAdRevenueListener;
import com.almedex.mmsdk.core.api.XQMAdStatusInfo;
import com.almedex.mmsdk.core.api.XQMLoadConfig;
import com.almedex.mmsdk.core.tracking.AdDelegate;

import java.util.Map;

public class XQMInterstitialAd {
    /**
     * Public and reassignable; replacing it redirects every later call on this object to another
     * delegate.
     */
    public AdDelegate adDelegate;

    public XQMInterstitialAd(Context context, String unitId) {
        this.adDelegate = new AdDelegate(context, unitId, XQMAdFormat.INTERSTITIAL, null);
    }

    public void loadAd() {
        adDelegate.loadAd();
    }

    public boolean isReady() {
        return adDelegate.isReady();
    }

    public void showAd(Activity activity, Map<String, Object> paramsMap) {
        // The second argument is passed as null; only the Activity and the caller's map go
        // through.
        adDelegate.showAd(activity, null, paramsMap);
    }

    public void destroy() {
        adDelegate.destroy();
    }

    public XQMAdStatusInfo checkStatusInfo() {
        return adDelegate.checkStatusInfo();
    }

    public void setListener(XQMAdListener xqmInterstitialListener) {
        adDelegate.setListener(xqmInterstitialListener);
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
