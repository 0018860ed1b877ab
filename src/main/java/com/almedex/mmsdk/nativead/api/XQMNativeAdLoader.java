/*
 * Public entry point for native ads, forwarding each call to an AdDelegate built for the NATIVE
 * format. Unlike the interstitial and rewarded classes it has no showAd or isReady; after
 * onAdLoaded hands back an XQMNativeAdView and XQMAdInfo, the caller passes them to render, or to
 * bindViews with its own views and container. The listener, placement and parameter setters all
 * act on the same delegate.
 */
package com.almedex.mmsdk.nativead.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almedex.mmsdk.core.api.XQMAdExListener;
import com.almedex.mmsdk.core.api.XQMAdFormat;
import com.almedex.mmsdk.core.api.XQMAdInfo;
import com.almedex.mmsdk.core.api.XQMAdRevenueListener;
import com.almedex.mmsdk.core.api.XQMLoadConfig;
import com.almedex.mmsdk.core.api.XQMNativeAd;
import com.almedex.mmsdk.core.api.XQMNativeAdView;
import com.almedex.mmsdk.core.tracking.AdDelegate;

import java.util.List;
import java.util.Map;

/**
 * 原生广告入口类
 */
public class XQMNativeAdLoader {
    /**
     * Public and reassignable, so every forwarding method acts on whatever delegate it holds at
     * call time.
     */
    public AdDelegate adDelegate;

    public XQMNativeAdLoader(Context context, String unitId) {
        // The fourth constructor argument is null here, as in the other entry classes.
        this.adDelegate = new AdDelegate(context, unitId, XQMAdFormat.NATIVE, null);
    }

    public void loadAd() {
        adDelegate.loadAd();
    }

    public void bindViews(List<View> views, ViewGroup container, XQMAdInfo adInfo) {
        adDelegate.bindViews(views, container, adInfo);
    }

    public void destroy() {
        adDelegate.destroy();
    }

    /**
     * Passes one XQMNativeAd to the delegate's destroy overload, whereas destroy() passes nothing.
     */
    public void destroy(XQMNativeAd nativeAd) {
        adDelegate.destroy(nativeAd);
    }

    public void setNativeAdListener(XQMNativeAdListener listener) {
        adDelegate.setNativeAdListener(listener);
    }

    public void setAdExListener(XQMAdExListener adExListener) {
        adDelegate.setAdExListener(adExListener);
    }

    public void setLoadExtraParameter(Map<String, Object> params) {
        adDelegate.setLoadExtraParameter(params);
    }

    public void render(XQMNativeAdView xqmNativeAdView, XQMAdInfo adInfo) {
        adDelegate.render(xqmNativeAdView, adInfo);
    }

    public XQMLoadConfig getLoadConfig() {
        return adDelegate.getLoadConfig();
    }

    public void setPlacement(String placement) {
        adDelegate.setPlacement(placement);
    }

    public void setCustomData(String customData) {
        adDelegate.setCustomData(customData);
    }

    public void setRevenueListener(XQMAdRevenueListener adRevenueListener) {
        adDelegate.setRevenueListener(adRevenueListener);
    }

    public void setExtraParameter(Map<String, String> params) {
        adDelegate.setExtraParameter(params);
    }
}
