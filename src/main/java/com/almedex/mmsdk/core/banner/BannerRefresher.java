/*
 * Schedules one banner refresh at a time for a placement. startTimer reads the placement's refresh
 * time from the current strategy, cancels any pending timer and starts a RefreshTimer that runs
 * refreshTask. When it fires, refreshTask clears the refreshing flag and asks the listener to
 * refresh its view; if the listener is already gone, the timer is cancelled instead.
 * setPlacementId must be called before startTimer, which otherwise returns without doing anything.
 */
package com.almedex.mmsdk.core.banner;

import android.text.TextUtils;

import com.almedex.mmsdk.core.listener.BannerListener;
import com.almedex.mmsdk.core.mediation.SdkContext;
import com.almedex.mmsdk.core.timer.RefreshTimer;
import com.almedex.mmsdk.core.util.AdLog;
import com.almedex.mmsdk.core.strategy.AdStrategy;
import com.almedex.mmsdk.core.strategy.PlaceConfig;

import java.lang.ref.WeakReference;

/**
 * 刷新管理类.
 */
public class BannerRefresher {

    public static String TIMER_TAG = "xqmsdk_banner_refresh_timer";

    public RefreshTimer timer;

    public boolean refreshing = false;

    public String placementId;

    /**
     * Held weakly so a pending refresh does not keep the banner listener alive; a cleared
     * reference makes notifyRefresh cancel the timer.
     */
    public WeakReference<BannerListener> listenerRef;


    public Runnable refreshTask;

    /**
     *
     * @param listener bannerListener
     */
    public BannerRefresher(BannerListener listener) {
        this.listenerRef = new WeakReference<>(listener);

        refreshTask = new Runnable() {
            @Override
            public void run() {
                // Cleared before notifying, so isRefreshing already reports false while the
                // listener rebuilds its view and perhaps calls startTimer again.
                refreshing = false;
                notifyRefresh();

            }
        };
    }

    public final void notifyRefresh() {
        BannerListener listener = null;
        if (listenerRef != null) {
            listener = listenerRef.get();
        }
        if (listener != null) {
            listener.timeUpRefreshView();
        } else {
            cancelTimer();
        }
    }

    /**
     * 关闭定时器.
     */
    public synchronized void cancelTimer()  {
        if (null != timer) {
            timer.cancel();
        }
        this.timer = null;
    }

    /**
     * 设置一个定时器.
     */
    public synchronized void startTimer() {
        if (TextUtils.isEmpty(placementId)) return;
        AdStrategy adStrategy = SdkContext.getInstance().getStrategy();
        long timeUp = 0;
        PlaceConfig placeConfig = null;
        if (adStrategy != null) {
            placeConfig = adStrategy.getPlaceConfig(placementId);
        }
        if (null == placeConfig) {
            timeUp = 0;
        } else {
            timeUp = placeConfig.getRefreshTime();
        }
        // Drops the earlier timer so each startTimer call leaves at most one timer from this
        // instance armed.
        if (timer != null) cancelTimer();
        AdLog.debug(TIMER_TAG, "Start open refresh timer.");
        if (timeUp > 0) {
            refreshing = true;
            // 刷新间隔最小为2000毫秒
            if (timeUp <= 2000) timeUp = 2000;
            AdLog.info(TIMER_TAG, "Start refresh timer, final refresh time :" + timeUp);
            timer = new RefreshTimer(timeUp, refreshTask);
            // Fires once; the next refresh needs another startTimer call.
            timer.repeat = false;
            timer.start();
        } else {
            AdLog.warn(TIMER_TAG,"Placement refresh switch is off.", null);
        }
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     *
     * @return 是否有刷新定时器在等待触发
     */
    public boolean isRefreshing() {
        return refreshing;
    }
}
