package com.almedex.mmsdk.core.tracking;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almedex.mmsdk.banner.api.XQMAdView;
import com.almedex.mmsdk.banner.api.XQMBannerSize;
import com.almedex.mmsdk.core.api.XQMAdExListener;
import com.almedex.mmsdk.core.api.XQMAdFormat;
import com.almedex.mmsdk.core.api.XQMAdInfo;
import com.almedex.mmsdk.core.api.XQMAdListener;
import com.almedex.mmsdk.core.api.XQMAdRevenueListener;
import com.almedex.mmsdk.core.api.XQMAdStatusInfo;
import com.almedex.mmsdk.core.api.XQMError;
import com.almedex.mmsdk.core.api.XQMLoadConfig;
import com.almedex.mmsdk.core.api.XQMNativeAd;
import com.almedex.mmsdk.core.api.XQMNativeAdView;
import com.almedex.mmsdk.core.mediation.AdHandler;
import com.almedex.mmsdk.core.mediation.BannerAd;
import com.almedex.mmsdk.core.mediation.CachedAd;
import com.almedex.mmsdk.core.util.AdLog;
import com.almedex.mmsdk.nativead.api.XQMNativeAdListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The one façade the public ad classes drive (XQMRewardedAd, XQMInterstitialAd, XQMNativeAdLoader,
 * and XQMAdView, whose banner handler places its ads in the view): it holds the placement's
 * handler (a BannerAd for a banner, else an AdHandler) and forwards each call to it. A native ad
 * is put into the app's container by render or bindViews, and from then on it is the one shown.
 */
public class AdDelegate {
    public final AdHandler handler;
    private CachedAd bound;

    public AdDelegate(Context context, String placementId, XQMAdFormat format, XQMAdView adView) {
        handler = format == XQMAdFormat.BANNER ? new BannerAd(context, placementId, format, adView)
                : new AdHandler(context, placementId, format);
    }

    public void loadAd() {
        handler.loadAd(0);
    }

    /** A load that the banner's refresh asks for (sourceType 1). */
    public void refreshAd(int sourceType) {
        handler.loadAd(sourceType);
    }

    public boolean isReady() {
        return handler.hasLoadedAds();
    }

    public void showAd(Activity activity, ViewGroup container, Map<String, Object> extra) {
        handler.showAd(activity, container, extra);
    }

    public void destroy() {
        handler.destroy();
    }

    public XQMAdStatusInfo checkStatusInfo() {
        return handler.getAdStatus();
    }

    public void setListener(XQMAdListener listener) {
        handler.setAdListener(listener);
    }

    public void setAdExListener(XQMAdExListener listener) {
        handler.setAdExListener(listener);
    }

    public void setRevenueListener(XQMAdRevenueListener listener) {
        handler.setRevenueListener(listener);
    }

    public void setLoadExtraParameter(Map<String, Object> params) {
        handler.replaceExtraParams(params);
    }

    public void setExtraParameter(Map<String, String> params) {
        handler.replaceExtraStrings(params);
    }

    public XQMLoadConfig getLoadConfig() {
        return handler.getLoadConfig();
    }

    public void setPlacement(String placement) {
        handler.setPlacement(placement);
    }

    public void setCustomData(String customData) {
        handler.setCustomData(customData);
    }

    public void setBannerSize(XQMBannerSize size) {
        ((BannerAd) handler).setBannerSize(size);
    }

    /** A native ad's events reach the listener; a loaded one comes with an XQMNativeAdView to render it in. */
    public void setNativeAdListener(final XQMNativeAdListener listener) {
        handler.setAdListener(listener == null ? null : new XQMAdListener() {
            @Override
            public void onAdLoaded(XQMAdInfo adInfo) {
                Context context = handler.context;
                if (context != null) {
                    listener.onAdLoaded(new XQMNativeAdView(context), adInfo);
                }
            }

            @Override
            public void onAdLoadFailed(XQMError error) {
                listener.onAdLoadFailed(error);
            }

            @Override
            public void onAdDisplayed(XQMAdInfo adInfo) {
                listener.onAdDisplayed(adInfo);
            }

            @Override
            public void onAdHidden(XQMAdInfo adInfo) {
                listener.onAdHidden(adInfo);
            }

            @Override
            public void onAdClicked(XQMAdInfo adInfo) {
                listener.onAdClicked(adInfo);
            }

            @Override
            public void onAdDisplayFailed(XQMAdInfo adInfo, XQMError error) {
                AdLog.error("xqmsdk", "native display failed: " + error);
            }
        });
    }

    /** Renders the loaded native ad into the view onAdLoaded gave: the view is its clickable area. */
    public void render(XQMNativeAdView view, XQMAdInfo adInfo) {
        bindViews(Collections.<View>singletonList(view), view, adInfo);
    }

    /** Binds the loaded native ad to the app's container and clickable views; it leaves the cache. */
    public void bindViews(List<View> views, ViewGroup container, XQMAdInfo adInfo) {
        CachedAd cached = take(adInfo, null);
        if (cached == null || cached.getNativeAd() == null) {
            AdLog.error("xqmsdk", "bindViews: no loaded native ad for " + adInfo);
            return;
        }
        bound = cached;
        handler.showingAdapter = cached.getAdapter();
        cached.getNativeAd().prepareForInteraction(views, container);
    }

    /** Destroys the adapter that holds this native ad, cached or bound. */
    public void destroy(XQMNativeAd nativeAd) {
        CachedAd cached = bound != null && bound.getNativeAd() == nativeAd ? bound : take(null, nativeAd);
        if (cached != null) {
            cached.getAdapter().destroy();
        }
    }

    /** Takes the cached ad out of the cache, found by its ad info or by its native ad. */
    private CachedAd take(XQMAdInfo adInfo, XQMNativeAd nativeAd) {
        synchronized (handler.cacheList) {
            for (CachedAd cached : handler.cacheList) {
                if (adInfo != null ? cached.getAd() == adInfo : cached.getNativeAd() == nativeAd) {
                    handler.cacheList.remove(cached);
                    return cached;
                }
            }
        }
        return null;
    }
}
