package com.almedex.mmsdk.core.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.almedex.mmsdk.banner.api.XQMBannerSize;
import com.almedex.mmsdk.core.mediation2.TrackingInfo;

import java.util.Map;

/**
 * A mediation network's adapter, created by class name from the strategy (AdapterRegistry). The
 * SDK sets it up (context, log, privacy, tracking), inits its network, then loads and shows
 * through it; the adapter reports back through its XQMAdapterListener. Network callbacks are
 * handed to one adapter thread (runOnAdapterThread).
 */
public abstract class XQMMediationAdapter {
    private static Handler adapterHandler;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Context applicationContext;
    private XQMAdFormat format;
    private XQMLoadInfo loadInfo;
    private XQMAdapterListener adapterListener;
    private TrackingInfo trackingInfo;
    protected String placementId;
    protected String scene;
    protected Boolean bannerAutoRefresh;

    public abstract String getSdkVersion();

    public abstract void initSDK(Context context, XQMMediationInfo mediationInfo, XQMAdapterInitListener listener);

    public abstract void loadNativeAd(Context context, XQMLoadInfo loadInfo, XQMAdapterListener listener);

    public abstract void loadRewardedAd(Context context, XQMLoadInfo loadInfo, XQMAdapterListener listener);

    public abstract void loadInterstitialAd(Context context, XQMLoadInfo loadInfo, XQMAdapterListener listener);

    public abstract void loadAppOpenAd(Context context, XQMLoadInfo loadInfo, XQMAdapterListener listener);

    public abstract void loadAdViewAd(Context context, XQMLoadInfo loadInfo, XQMBannerSize bannerSize, XQMAdapterListener listener);

    public abstract void show(Activity activity, ViewGroup container, Map<String, Object> extras, XQMAdapterListener listener);

    public abstract boolean isAdReady();

    public abstract void destroy();

    public View getBannerView() {
        return null;
    }

    public void setCustomMaps(Context context, Map<String, Object> customMaps, PrivacyInfo privacyInfo) {
    }

    public void setPersonalizedAdState(int state) {
    }

    public void showMediationDebugger(Context context) {
    }

    /** The ad won the auction; extras: weight, second_price, bidding_name, origin_irld, waterfall_info. */
    public void notifyWin(Map<String, Object> extras) {
        log("notifyWin " + extras);
    }

    /** The ad lost (102 to an exact price, 103 to an estimated one) to the winner's price. */
    public void notifyLoss(String lossType, double winnerPrice, Map<String, Object> extras) {
        log("notifyLoss " + lossType + " " + winnerPrice + " " + extras);
    }

    /** The ad's entry in a waterfall report; none by default. */
    public org.json.JSONObject getWfJSONObject() {
        return null;
    }

    public void startAutoRefresh() {
        bannerAutoRefresh = true;
    }

    public void stopAutoRefresh() {
        bannerAutoRefresh = false;
    }

    public void setLogDebug(boolean logDebug) {
    }

    public void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setFormat(XQMAdFormat format) {
        this.format = format;
    }

    public void setLoadInfo(XQMLoadInfo loadInfo) {
        this.loadInfo = loadInfo;
    }

    public XQMLoadInfo getLoadInfo() {
        return loadInfo;
    }

    public void setAdapterListener(XQMAdapterListener listener) {
        adapterListener = listener;
    }

    public XQMAdapterListener getAdapterListener() {
        return adapterListener;
    }

    public void setTrackingInfo(TrackingInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    public void internalSetPlacementParams(String placementId, String scene) {
        this.placementId = placementId;
        this.scene = scene;
    }

    public void setBannerAutoRefresh(Boolean autoRefresh) {
        bannerAutoRefresh = autoRefresh;
    }

    public void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /** Runs the task on the one thread all adapters report on. */
    public void runOnAdapterThread(Runnable task) {
        synchronized (XQMMediationAdapter.class) {
            if (adapterHandler == null) {
                HandlerThread thread = new HandlerThread("xqm-adapter");
                thread.start();
                adapterHandler = new Handler(thread.getLooper());
            }
        }
        adapterHandler.post(task);
    }

    public void log(String message) {
        Log.i(getClass().getSimpleName(), message);
    }

    public void loge(String message, Throwable throwable) {
        Log.e(getClass().getSimpleName(), message, throwable);
    }
}
