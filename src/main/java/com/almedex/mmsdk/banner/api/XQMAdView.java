/*
 * Banner container view that hands loading and refreshing to an AdDelegate created in the
 * constructor and forwards every configuration setter to it. Refresh is gated: the delegate's
 * timeUpRefreshView callback only marks a refresh as due. The refresh itself runs at the first
 * later attach, visibility or focus event that finds the view attached, visible and focused.
 * destroy releases the delegate.
 */
package com.almedex.mmsdk.banner.api;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.almedex.mmsdk.core.listener.BannerListener;
import com.almedex.mmsdk.core.api.XQMAdExListener;
import com.almedex.mmsdk.core.api.XQMAdFormat;
import com.almedex.mmsdk.core.api.XQMAdRevenueListener;
import com.almedex.mmsdk.core.api.XQMLoadConfig;
import com.almedex.mmsdk.core.tracking.AdDelegate;
import com.almedex.mmsdk.core.util.AdLog;

import java.util.Map;

public class XQMAdView extends RelativeLayout implements BannerListener {

    public AdDelegate adController;
    /**
     * Tracked by the attach and detach overrides because isInView needs it.
     */
    public boolean attachedToWindow = false;
    // Set when the refresh timer fires; cleared once a refresh is requested
    public boolean refreshDue = false;

    public XQMAdView(Context context, String placementId) {
        super(context);
        initAdController(context, placementId);
    }

    public final void initAdController(Context context, String placementId) {
        // Passing this registers the view as the delegate's BannerListener, which is how
        // timeUpRefreshView gets called.
        adController = new AdDelegate(context, placementId, XQMAdFormat.BANNER,this);
    }

    public void destroy() {
        adController.destroy();
    }

    public XQMLoadConfig getLoadConfig() {
        return adController.getLoadConfig();
    }

    public boolean isInView() {
        // All four must hold: window visible, window focused, view attached, and the view plus its
        // ancestors shown.
        return getWindowVisibility() == VISIBLE && hasWindowFocus() && attachedToWindow && isShown();
    }

    public void loadAd() {
        adController.loadAd();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
        // Below API level 23, this also tries a pending refresh right on attach when the view is
        // visible.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && getVisibility() == VISIBLE) {
            loadWhenVisible();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            loadWhenVisible();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            loadWhenVisible();
        }
    }

    public void setAdExListener(XQMAdExListener adExListener) {
        adController.setAdExListener(adExListener);
    }

    public void setBannerSize(XQMBannerSize size) {
        adController.setBannerSize(size);
    }

    public void setCustomData(String customData) {
        adController.setCustomData(customData);
    }

    public void setExtraParameter(Map<String, String> extraParameter) {
        adController.setExtraParameter(extraParameter);
    }

    public void setListener(XQMAdViewAdListener adViewAdListener) {
        adController.setListener(adViewAdListener);
    }

    public void setLoadExtraParameter(Map<String, Object> extraParameter) {
        adController.setLoadExtraParameter(extraParameter);
    }

    public void setPlacement(String placement) {
        adController.setPlacement(placement);
    }

    public void setRevenueListener(XQMAdRevenueListener adRevenueListener) {
        adController.setRevenueListener(adRevenueListener);
    }

    @Override
    public void timeUpRefreshView() {
        // Sets the flag first so that, if the view is hidden now, a later visibility or focus
        // event can still perform the refresh.
        refreshDue = true;
        loadWhenVisible();
    }

    /**
     * Clears the flag before refreshing, so one timer tick yields at most one refresh; when no
     * refresh is due or the view is not in view, it only logs and leaves the flag unchanged.
     */
    public final void loadWhenVisible() {
        if (refreshDue) {
            if (isInView()) {
                refreshDue = false;
                adController.refreshAd(1);
            } else {
                AdLog.info("xqmsdk", "not visible, no need to load banner!");
            }
        }else{
            AdLog.info("xqmsdk", "not yet time to load banner!");
        }

    }

}
