/*
 * Specializes AdHandler for ad-view formats by holding the XQMAdView, a BannerRefresher tied to
 * it, a banner size and a pending auto-refresh flag. buildRequest adds the size and flag to the
 * base request. On a cache hit it removes the entry, makes that entry's adapter the showing one,
 * and then, on the main thread, puts the adapter's banner view into the ad view, starts the
 * refresh timer and reports the load. The timer is cancelled when a load starts and on destroy. It
 * is restarted after a failed load unless it is already refreshing.
 */
package com.almedex.mmsdk.core.mediation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.almedex.mmsdk.banner.api.XQMAdView;
import com.almedex.mmsdk.banner.api.XQMAdViewAdListener;
import com.almedex.mmsdk.banner.api.XQMBannerSize;
import com.almedex.mmsdk.core.api.XQMAdFormat;
import com.almedex.mmsdk.core.api.XQMAdInfo;
import com.almedex.mmsdk.core.api.XQMAdListener;
import com.almedex.mmsdk.core.api.XQMError;
import com.almedex.mmsdk.core.api.XQMLoadInfo;
import com.almedex.mmsdk.core.api.XQMMediationConfig;
import com.almedex.mmsdk.core.api.XQMNativeAd;
import com.almedex.mmsdk.core.mediation2.TrackingInfo;
import com.almedex.mmsdk.core.banner.BannerRefresher;
import com.almedex.mmsdk.core.util.AdLog;

public class BannerAd extends AdHandler {

    /**
     * Used for every request until setBannerSize changes it.
     */
    public XQMBannerSize bannerSize = XQMBannerSize.BANNER;
    public BannerRefresher refreshTimer;
    public XQMAdView adView;
    /**
     * Stays null until enable or disable is called while no adapter is showing. It reaches
     * adapters as LoadRequest.refreshEnabled.
     */
    public Boolean autoRefreshEnabled;

    public BannerAd(Context context, String placementId, XQMAdFormat adFormat, XQMAdView xqmAdView) {
        super(context, placementId, adFormat);
        adView = xqmAdView;
        // The refresher is bound to the same view that cached banners are placed into.
        refreshTimer = new BannerRefresher(xqmAdView);
        refreshTimer.setPlacementId(placementId);
    }

    @Override
    public boolean useWinnerSelection() {
        return true;
    }

    @Override
    public AdConfig buildRequest(XQMMediationConfig mediationConfig, TrackingInfo adRecord) {
        AdConfig mediationRequest = super.buildRequest(mediationConfig, adRecord);
        mediationRequest.bannerSize = bannerSize;
        mediationRequest.refreshEnabled = autoRefreshEnabled;
        return mediationRequest;
    }

    @Override
    public synchronized void destroy() {
        // The base class is torn down before the refresh timer is stopped.
        super.destroy();

        if (refreshTimer != null) {
            AdLog.warn("xqmsdk", "stop refresh timer");
            refreshTimer.cancelTimer();
        }
    }

    @Override
    public void notifyAdCollapsed(XQMAdInfo ad) {
        AdLog.info("xqmsdk", "[callback] onAdCollapsed, " + ad);
        // The listener is read when the runnable runs, not when it is posted. The event reaches
        // the listener only if it is an XQMAdViewAdListener and is otherwise dropped.
        SdkContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                XQMAdListener listener = xqmAdListener;
                if (listener instanceof XQMAdViewAdListener) {
                    ((XQMAdViewAdListener) listener).onAdCollapsed(ad);
                }
            }
        });
    }

    @Override
    public void notifyAdExpanded(XQMAdInfo ad) {
        AdLog.info("xqmsdk", "[callback] onAdExpanded, " + ad);
        SdkContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                XQMAdListener listener = xqmAdListener;
                if (listener instanceof XQMAdViewAdListener) {
                    ((XQMAdViewAdListener) listener).onAdExpanded(ad);
                }
            }
        });
    }

    @Override
    public void onLoadStart() {
        // Clears any pending refresh tick while this load runs; the timer restarts after a cached
        // load is shown or a load fails.
        if (refreshTimer != null) {
            refreshTimer.cancelTimer();
        }
    }

    /**
     * 打开自刷新
     */
    public void enableAutoRefresh() {
        // Non-ad-view formats ignore this call.
        if (!adFormat.isAdViewAd()) {
            return;
        }

        // A showing adapter handles refresh itself. Otherwise the flag is kept for the next
        // buildRequest.
        if (showingAdapter != null) {
            showingAdapter.startAutoRefresh();
        } else {
            autoRefreshEnabled = true;
        }
    }

    /**
     * 关闭自刷新
     */
    public void disableAutoRefresh() {
        if (!adFormat.isAdViewAd()) {
            return;
        }

        if (showingAdapter != null) {
            showingAdapter.stopAutoRefresh();
        } else {
            autoRefreshEnabled = false;
        }
    }

    /**
     * 设置广告视图的尺寸
     *
     * @param size 尺寸
     */
    public void setBannerSize(XQMBannerSize size) {
        // Takes effect on the next buildRequest and leaves an already shown view unchanged.
        bannerSize = size;
    }

    @Override
    public void notifyAdLoadedFromCache(XQMLoadInfo loadInfo, CachedAd cachedAd, XQMAdInfo xqmAdInfo, XQMNativeAd xqmNativeAd) {
        AdLog.info("xqmsdk", "remove cache, ad info=" + cachedAd.getAd() + ", adapter=" + cachedAd.getAdapter()
                + (cachedAd.getNativeAd() != null ? ", xqmNativeAd=" + cachedAd.getNativeAd() : ""));

        // The entry leaves the cache before its adapter becomes the showing one, so it cannot be
        // served twice.
        cacheList.remove(cachedAd);
        showingAdapter = cachedAd.getAdapter();

        SdkContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                View bannerView = showingAdapter.getBannerView();
                AdLog.info("xqmsdk", "[callback] onAdLoaded, xqmAdView=" + adView + ", bannerView=" + bannerView);

                // A width of 0 or missing layout params becomes WRAP_CONTENT. Negative widths such
                // as MATCH_PARENT are kept.
                int width = bannerView.getLayoutParams() != null ? bannerView.getLayoutParams().width : 0;
                if (width == 0) {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                int height = bannerView.getLayoutParams() != null ? bannerView.getLayoutParams().height : 0;
                // Heights of zero or below all become WRAP_CONTENT. For example, params of
                // MATCH_PARENT by 0 end up as MATCH_PARENT by WRAP_CONTENT, centered in the
                // parent.
                if (height <= 0) {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                bannerView.setLayoutParams(lp);

                // Removes the previous banner so the ad view holds only the new one.
                adView.removeAllViews();
                adView.addView(bannerView, lp);

                if (refreshTimer != null) {
                    // The timer starts only after the new view is attached.
                    refreshTimer.startTimer();
                }

                // No native ad is passed, even if the cache entry had one.
                notifyAdLoaded(loadInfo, xqmAdInfo, null);
            }
        });
    }

    @Override
    public void notifyAdLoadFailed(XQMError err) {
        if (refreshTimer != null) {
            // Starting the timer after a failure keeps a failed load from ending the refresh
            // cycle; it is skipped when a refresh is already under way.
            if (!refreshTimer.isRefreshing()) {
                refreshTimer.startTimer();
            }
        }
        super.notifyAdLoadFailed(err);
    }
}
