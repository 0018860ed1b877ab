/*
 * Runs one adapter load attempt for a placement. setParams reads the timeout delay and setCallback
 * stores the consumer, and both must precede startLoad. startLoad schedules the timeout, builds a
 * LoadRequest and hands it to the MediationManager for the load's mediation id. Results come back
 * through ListenerForwarder into the synchronized onLoadSuccess and onLoadFailure, where the first
 * result sets loadResult and any later one is ignored. A timeout only sets timedOut and tells the
 * callback, so a result that arrives later is still delivered, with its tracking record marked.
 */
package com.almedex.mmsdk.core.mediation;

import com.almedex.mmsdk.core.api.XQMAdInfo;
import com.almedex.mmsdk.core.api.XQMAdapterError;
import com.almedex.mmsdk.core.api.XQMLoadInfo;
import com.almedex.mmsdk.core.api.XQMReward;
import com.almedex.mmsdk.core.listener.LoadCallback;
import com.almedex.mmsdk.core.mediation2.LoadResult;
import com.almedex.mmsdk.core.mediation2.TrackingInfo;
import com.almedex.mmsdk.core.report.AdFailureReporter;
import com.almedex.mmsdk.core.report.AdStatsReporter;
import com.almedex.mmsdk.core.task.TaskScheduler;
import com.almedex.mmsdk.core.task.TimeoutTask;
import com.almedex.mmsdk.core.tracking.TrackingEvents;
import com.almedex.mmsdk.core.util.AdLog;
import com.almedex.mmsdk.core.util.MediationUnitHelper;

public class AdLoadTask2 {

    public static final String TAG = "ad_task";

    /**
     * Built from the current time in milliseconds, an underscore and this object's identity hash.
     */
    public String taskId;
    public LoadParams params;
    /**
     * Works as a three-state value: null while pending, true after success, false after failure.
     */
    public Boolean loadResult;
    public boolean timedOut;
    public TimeoutTask timeoutTask;
    public LoadCallback callback;
    /**
     * Delay handed to the scheduler for the timeout task; setParams sets it.
     */
    public long adInterval;

    public AdLoadTask2() {
        taskId = System.currentTimeMillis() + "_" + hashCode();
    }

    public XQMLoadInfo getLoadInfo() {
        return params.loadInfo;
    }

    public String getPlacementId() {
        XQMLoadInfo loadInfo = params.loadInfo;
        if (loadInfo != null) {
            return loadInfo.getPlacementId();
        }
        // A missing load info gives an empty placement id instead of a null.
        return "";
    }

    public Boolean getLoadResult() {
        return loadResult;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * 加载超时处理
     */
    public final synchronized void onTimeout() {
        // Once a result is in, a late timeout changes nothing.
        if (loadResult != null) {
            return;
        }

        AdLog.debug(TAG, "the placement 's load has timeout, " + params.loadInfo);

        // loadResult stays null here, so the adapter can still report a success or failure after
        // the timeout.
        timedOut = true;
        if (callback != null) {
            callback.onTimeout();
        }
    }

    public final void startShortTimeout() {
        timeoutTask = new TimeoutTask() {
            @Override
            public void run() {
                AdLoadTask2.this.onTimeout();
            }
        };

        AdLog.debug(TAG, "startShortTimeout, timeout=" + adInterval + ", " + params.loadInfo);

        TaskScheduler.getInstance().schedule(timeoutTask, adInterval, false);
    }

    public void startLoad() {
        // The timeout is scheduled before the request is built, so its delay also covers the time
        // spent building the request.
        startShortTimeout();

        AdConfig config = params.config;
        LoadRequest loadRequest = new LoadRequest();

        loadRequest.mediationInfo = params.mediationInfo;
        loadRequest.loadInfo = params.loadInfo;
        loadRequest.context = config.context;
        loadRequest.format = config.format;
        loadRequest.bannerSize = config.bannerSize;
        loadRequest.refreshEnabled = config.refreshEnabled;
        loadRequest.placementId = config.placementId;
        loadRequest.scene = config.scene;

        // Events and stats for this load go to a copy of the placement record, which is then
        // filled with this unit's info.
        TrackingInfo adRecord = config.record.copyForUnit();

        MediationUnitHelper.fillUnitInfo(adRecord, params.loadInfo.getMediationUnitInfo());

        loadRequest.adRecord = adRecord;

        AdStatsReporter.of(config.context).record(1, adRecord.getTrackingId());
        AdLog.logEvent(adRecord, TrackingEvents.Event.START, TrackingEvents.Event.REQUEST, "");

        // The forwarder captures the callback set at this moment; a later setCallback does not
        // reach this load.
        loadRequest.listener = new ListenerForwarder(callback, adRecord);

        // The manager instance is chosen by the load info's mediation id.
        MediationManager.getInstance(params.loadInfo.getMediationId()).loadAd(loadRequest);
    }

    /**
     * Does nothing if startShortTimeout never ran.
     */
    public final void cancelTimeout() {
        if (timeoutTask != null) {
            TaskScheduler.getInstance().remove(timeoutTask);
        }
    }

    /**
     * Synchronized with onTimeout and onLoadFailure, so the check and set of loadResult cannot
     * interleave. The callback argument is the one the forwarder captured.
     */
    public final synchronized void onLoadSuccess(LoadCallback callback, LoadResult loadRes, TrackingInfo adRecord) {
        if (loadResult != null) {
            return;
        }

        cancelTimeout();

        // A success that arrives after the timeout is still reported, but its record is marked
        // first.
        if (timedOut) {
            adRecord.markStatus(1);
        }

        loadResult = true;

        AdStatsReporter.of(params.config.context).record(2, adRecord);
        AdLog.logEvent(adRecord, TrackingEvents.Event.RESULT, TrackingEvents.Event.SUCCESS, "");

        if (callback != null) {
            callback.onSuccess(loadRes);
        }
    }

    /**
     * Follows the same guard and timeout marking as onLoadSuccess. It also logs errInfo's text and
     * sends it to the failure reporter, with the record's sequence number as a string.
     */
    public final synchronized void onLoadFailure(LoadCallback callback, XQMAdapterError errInfo, TrackingInfo adRecord) {
        if (loadResult != null) {
            return;
        }

        cancelTimeout();

        if (timedOut) {
            adRecord.markStatus(1);
        }

        loadResult = false;

        AdLog.logEvent(adRecord, TrackingEvents.Event.RESULT, TrackingEvents.Event.FAILURE, errInfo.toString());
        AdFailureReporter.report(adRecord, errInfo, String.valueOf(adRecord.getSequence()), false);

        if (callback != null) {
            callback.onFailure(errInfo);
        }
    }

    public static void notifyLoaded(AdLoadTask2 loadTask, LoadCallback callback, LoadResult loadResult,
                                    TrackingInfo adRecord) {
        loadTask.onLoadSuccess(callback, loadResult, adRecord);
    }

    public static void notifyFailed(AdLoadTask2 loadTask, LoadCallback callback, XQMAdapterError errInfo,
                                    TrackingInfo adRecord) {
        loadTask.onLoadFailure(callback, errInfo, adRecord);
    }

    public static void handleTimeout(AdLoadTask2 loadTask) {
        loadTask.onTimeout();
    }

    /**
     * Non-static, so it can read params and call into the task. Success, failure and timeout pass
     * through the task's guarded methods. Every other event goes straight to the captured callback
     * and is dropped when that callback is null.
     */
    public class ListenerForwarder implements LoadCallback {

        public LoadCallback callback;
        public TrackingInfo adRecord;

        public ListenerForwarder(LoadCallback callback, TrackingInfo adRecord) {
            this.callback = callback;
            this.adRecord = adRecord;
        }

        @Override
        public void onSuccess(LoadResult loadRes) {
            AdLoadTask2.this.onLoadSuccess(callback, loadRes, adRecord);
        }

        @Override
        public void onFailure(XQMAdapterError errInfo) {
            // Tags the error with the mediation id before the task records it.
            if (errInfo != null) {
                XQMLoadInfo loadInfo = params.loadInfo;
                if (loadInfo != null) {
                    errInfo.setMediationId(loadInfo.getMediationId());
                }
            }

            AdLoadTask2.this.onLoadFailure(callback, errInfo, adRecord);
        }

        @Override
        public void onAdClick(XQMAdInfo info) {
            if (callback != null) {
                callback.onAdClick(info);
            }
        }

        @Override
        public void onTimeout() {
            // A timeout reported by the adapter runs through the same guard as the scheduled one.
            handleTimeout(AdLoadTask2.this);
        }

        @Override
        public void onAdReward(XQMAdInfo info, XQMReward reward) {
            if (callback != null) {
                callback.onAdReward(info, reward);
            }
        }

        @Override
        public void onAdClose(XQMAdInfo info) {
            if (callback != null) {
                callback.onAdClose(info);
            }
        }

        @Override
        public void onAdVideoStart(XQMAdInfo info) {
            if (callback != null) {
                callback.onAdVideoStart(info);
            }
        }

        @Override
        public void onAdVideoEnd(XQMAdInfo info) {
            if (callback != null) {
                callback.onAdVideoEnd(info);
            }
        }

        @Override
        public void onAdRevenuePaid(XQMAdInfo info) {
            if (callback != null) {
                callback.onAdRevenuePaid(info);
            }
        }

        @Override
        public void onAdCollapsed(XQMAdInfo info) {
            if (callback != null) {
                callback.onAdCollapsed(info);
            }
        }

        @Override
        public void onAdExpanded(XQMAdInfo info) {
            if (callback != null) {
                callback.onAdExpanded(info);
            }
        }

        @Override
        public void onAdDisplayFailed(XQMAdInfo info, XQMAdapterError errInfo) {
            // Display failures get the same mediation-id tag but bypass loadResult, since they
            // happen after loading.
            if (errInfo != null) {
                XQMLoadInfo loadInfo = params.loadInfo;
                if (loadInfo != null) {
                    errInfo.setMediationId(loadInfo.getMediationId());
                }
            }

            if (callback != null) {
                callback.onAdDisplayFailed(info, errInfo);
            }
        }

        @Override
        public void onAdShown(XQMAdInfo info) {
            if (callback != null) {
                callback.onAdShown(info);
            }
        }

        @Override
        public void onAdRewardFailed(XQMAdInfo info) {
            if (callback != null) {
                callback.onAdRewardFailed(info);
            }
        }
    }

    public void setParams(LoadParams params) {
        this.params = params;

        // The timeout delay is read here from the placement config, so setParams must run before
        // startLoad.
        adInterval = params.config.placementConfig.getNextAdInterval();
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    public boolean isPending() {
        // Returns false only when a result exists and timedOut is set. For example, a success with
        // no timeout returns true.
        return loadResult == null || !timedOut;
    }
}
