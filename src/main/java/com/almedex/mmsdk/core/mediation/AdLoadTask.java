package com.almedex.mmsdk.core.mediation;

import com.almedex.mmsdk.core.api.XQMAdInfo;
import com.almedex.mmsdk.core.api.XQMAdapterError;
import com.almedex.mmsdk.core.api.XQMLoadConfig;
import com.almedex.mmsdk.core.api.XQMLoadInfo;
import com.almedex.mmsdk.core.api.XQMReward;
import com.almedex.mmsdk.core.listener.LoadCallback;
import com.almedex.mmsdk.core.mediation2.LoadResult;
import com.almedex.mmsdk.core.util.AdLog;

import java.util.HashMap;
import java.util.Map;

/**
 * One load of a placement: starts a unit load (AdLoadTask2) for each unit of its load config at
 * once and tells the handler's callback of each result, whether all units have answered (a unit
 * that has timed out counts as answered), and, when none gave an ad, why: -5201 when they all
 * failed, -5203 when one of them timed out. The events of the loaded ads go to the callback too.
 */
public class AdLoadTask {
    public static final int ERROR_NO_FILL = -5201;
    public static final int ERROR_TIMEOUT = -5203;

    public AdHandler.MediationCallback callback;
    private final AdConfig config;
    private final Map<String, XQMAdapterError> errors = new HashMap<>();
    private int pending;
    private boolean loaded;
    private boolean timedOut;
    private volatile boolean finished;

    public AdLoadTask(AdConfig config) {
        this.config = config;
    }

    public void start() {
        XQMLoadConfig loadConfig = config.loadConfig;
        config.placementConfig = loadConfig.placeConfig;
        pending = loadConfig.loadInfos.size();
        for (int i = 0; i < loadConfig.loadInfos.size(); i++) {
            LoadParams params = new LoadParams();
            params.mediationInfo = loadConfig.mediationInfos.get(i);
            params.loadInfo = loadConfig.loadInfos.get(i);
            params.config = config;
            AdLoadTask2 unit = new AdLoadTask2();
            unit.setParams(params);
            unit.setCallback(new UnitCallback(params.loadInfo));
            unit.startLoad();
        }
    }

    public boolean isFinished() {
        return finished;
    }

    /** A unit has answered (or timed out), with an ad or not: whether it was the last one. */
    private synchronized boolean answered(boolean[] counted, boolean withAd) {
        loaded |= withAd;
        if (!counted[0]) {
            counted[0] = true;
            pending--;
        }
        return pending == 0;
    }

    private void finish() {
        if (!finished) {
            finished = true;
            callback.onLoaderFinished();
        }
    }

    private class UnitCallback implements LoadCallback {
        private final XQMLoadInfo loadInfo;
        private final boolean[] counted = new boolean[1];

        UnitCallback(XQMLoadInfo loadInfo) {
            this.loadInfo = loadInfo;
        }

        @Override
        public void onSuccess(LoadResult result) {
            boolean last = answered(counted, true);
            callback.onLoadResult(result, last);
            if (last) {
                finish();
            }
        }

        @Override
        public void onFailure(XQMAdapterError error) {
            failed(error);
        }

        /** A unit that has not answered in time counts as failed; a later ad of it is still kept. */
        @Override
        public void onTimeout() {
            AdLog.info("xqmsdk", "unit load timed out, " + loadInfo);
            timedOut = true;
            failed(new XQMAdapterError(ERROR_TIMEOUT, "unit load timeout"));
        }

        private void failed(XQMAdapterError error) {
            boolean repeat;
            boolean last;
            synchronized (AdLoadTask.this) {
                repeat = counted[0];
                last = answered(counted, false);
            }
            if (repeat) {
                return;
            }
            synchronized (errors) {
                errors.put(loadInfo.getPlacementId(), error);
            }
            callback.onPartialFailure(error, last);
            if (last) {
                failIfNothingLoaded();
            }
        }

        private void failIfNothingLoaded() {
            boolean nothing;
            synchronized (AdLoadTask.this) {
                nothing = !loaded;
            }
            if (nothing) {
                callback.onLoadError(timedOut ? new AdError2(ERROR_TIMEOUT, "load timeout", errors)
                        : new AdError2(ERROR_NO_FILL, "no fill", errors));
            }
            finish();
        }

        @Override
        public void onAdClick(XQMAdInfo adInfo) {
            callback.onAdClickedCallback(adInfo);
        }

        @Override
        public void onAdClose(XQMAdInfo adInfo) {
            callback.onAdClosed(adInfo);
        }

        @Override
        public void onAdVideoStart(XQMAdInfo adInfo) {
            callback.onAdVideoStarted(adInfo);
        }

        @Override
        public void onAdVideoEnd(XQMAdInfo adInfo) {
            callback.onAdVideoEnded(adInfo);
        }

        @Override
        public void onAdRevenuePaid(XQMAdInfo adInfo) {
            callback.onAdRevenuePaid(adInfo);
        }

        @Override
        public void onAdCollapsed(XQMAdInfo adInfo) {
            callback.onAdCollapsed(adInfo);
        }

        @Override
        public void onAdExpanded(XQMAdInfo adInfo) {
            callback.onAdExpanded(adInfo);
        }

        @Override
        public void onAdShown(XQMAdInfo adInfo) {
            callback.onAdShown(adInfo);
        }

        @Override
        public void onAdRewardFailed(XQMAdInfo adInfo) {
            callback.onAdRewardFailed(adInfo);
        }

        @Override
        public void onAdReward(XQMAdInfo adInfo, XQMReward reward) {
            callback.onAdRewarded(adInfo, reward);
        }

        @Override
        public void onAdDisplayFailed(XQMAdInfo adInfo, XQMAdapterError error) {
            callback.onAdDisplayFailed(adInfo, error);
        }
    }
}
