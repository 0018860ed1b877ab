/*
 * Initializes third-party adapter SDKs, loads an ad of a given format through them, shows the
 * loaded ad, and turns the adapter's callbacks into tracking records and LoadCallback calls. One
 * manager per integer key is kept in a shared static map. init queues a PendingInit and then calls
 * the adapter's initSDK. When the adapter completes, InitListener reports the result and flushes
 * every queued entry with success or failure. loadAd chains on init: its Callback installs an
 * AdListener2 and calls the load method for the format, and that listener relays load, show, click
 * and reward events back to the caller.
 */
package com.almedex.mmsdk.core.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.almedex.mmsdk.banner.api.XQMBannerSize;
import com.almedex.mmsdk.core.api.IAdInfo;
import com.almedex.mmsdk.core.api.InitializationStatus;
import com.almedex.mmsdk.core.api.PrivacyInfo;
import com.almedex.mmsdk.core.api.XQMAdFormat;
import com.almedex.mmsdk.core.api.XQMAdapterError;
import com.almedex.mmsdk.core.api.XQMAdapterInitListener;
import com.almedex.mmsdk.core.api.XQMAdapterListener;
import com.almedex.mmsdk.core.api.XQMLoadInfo;
import com.almedex.mmsdk.core.api.XQMMediationAdapter;
import com.almedex.mmsdk.core.api.XQMMediationInfo;
import com.almedex.mmsdk.core.api.XQMNativeAd;
import com.almedex.mmsdk.core.api.XQMReward;
import com.almedex.mmsdk.core.listener.LoadCallback;
import com.almedex.mmsdk.core.mediation2.AdapterHolder;
import com.almedex.mmsdk.core.mediation2.LoadResult;
import com.almedex.mmsdk.core.mediation2.PlayStatus;
import com.almedex.mmsdk.core.mediation2.TrackingInfo;
import com.almedex.mmsdk.core.report.AdFailureReporter;
import com.almedex.mmsdk.core.report.AdStatsReporter;
import com.almedex.mmsdk.core.task.SafeRunnable;
import com.almedex.mmsdk.core.tracking.TrackingEvents;
import com.almedex.mmsdk.core.util.AdLog;
import com.almedex.mmsdk.core.util.AdapterRegistry;
import com.almedex.mmsdk.core.util.MediationUnitHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediationManager {
    /**
     * Receives the outcome of one init request. onSuccess gets the adapter that was initialized,
     * and onFailure gets a readable error string.
     */
    public interface Callback {
        void onSuccess(XQMMediationAdapter adapter);
        void onFailure(String error);
    }

    /**
     * One queued init request, held in pending until flushSuccess or flushFailure runs. It keeps
     * the adapter so that the success path can pass it back through the callback.
     */
    public class PendingInit {
        public Callback callback;
        public XQMMediationInfo mediationInfo;
        public XQMMediationAdapter adapter;

        public PendingInit(Callback callback, XQMMediationInfo mediationInfo, XQMMediationAdapter adapter) {
            this.callback = callback;
            this.mediationInfo = mediationInfo;
            this.adapter = adapter;
        }
    }

    /**
     * The key this manager was created under in getInstance. It is used as the map key in
     * INSTANCES.
     */
    public int key;
    public static final String MEDIATION_TAG = "mediation_manager";
    /**
     * The three static notify helpers only forward to the matching instance method. They let the
     * nested listener and runnable reach a given manager.
     */
    public static void notifyFailure(MediationManager mediationManager, String error) {
        mediationManager.flushFailure(error);
    }

    public static void notifyResult(MediationManager mediationManager, boolean success, XQMMediationInfo mediationInfo, String error, TrackingInfo adRecord) {
        mediationManager.reportResult(success, mediationInfo, error, adRecord);
    }

    public static void notifySuccess(MediationManager mediationManager) {
        mediationManager.flushSuccess();
    }

    /**
     * Bridges an adapter's init completion back to the manager that started it. It carries the
     * info, tracking record and adapter needed to report the result and to unbind tracking
     * afterwards.
     */
    private class InitListener implements XQMAdapterInitListener {
        private final XQMMediationAdapter adapter;
        private final XQMMediationInfo info;
        private final MediationManager manager;
        private final TrackingInfo tracking;

        InitListener(MediationManager manager, XQMMediationInfo info, TrackingInfo tracking, XQMMediationAdapter adapter) {
            this.manager = manager;
            this.info = info;
            this.tracking = tracking;
            this.adapter = adapter;
        }
        /**
         * When the completion arrives on the main thread, the queued callbacks run on a background
         * task instead. In loadAd those callbacks start the actual ad load.
         */
        public void onCompletion(InitializationStatus status, String error) {
            InitRunnable initRunnable = new InitRunnable(this, status, error);
            // 主线程回调时交给SdkContext执行，否则直接执行
            if (Looper.getMainLooper() == Looper.myLooper()) {
                SdkContext.getInstance().runOnBackground(initRunnable);
            } else {
                initRunnable.run();
            }
        }
        /**
         * Runs the completion work inside a SafeRunnable. When that wrapper reports a failure
         * through onFailure, the pending callbacks are still released as failures.
         */
        private class InitRunnable extends SafeRunnable {
            private final InitializationStatus status;
            private final String message;
            private final InitListener listener;
            InitRunnable(InitListener listener, InitializationStatus status, String message) {
                this.listener = listener;
                this.status = status;
                this.message = message;
            }
            @Override
            public void run() {
                try {
                    // Tracking is unbound first, so that it happens even when reporting or a
                    // callback throws afterwards.
                    MediationUnitHelper.unbindTracking(this.listener.adapter, this.listener.tracking);
                    // Only the two explicit statuses are handled. Any other status reports nothing
                    // and leaves the pending entries queued until a later completion flushes them.
                    if (this.status == InitializationStatus.INITIALIZED_SUCCESS) {
                        MediationManager.notifyResult(this.listener.manager, true, this.listener.info, "", this.listener.tracking);
                        MediationManager.notifySuccess(this.listener.manager);
                    } else if (this.status == InitializationStatus.INITIALIZED_FAILURE) {
                        // A null adapter message becomes a fixed text, so callbacks never receive
                        // a null error.
                        String error = message != null ? message : "adapter init failed, unknown error msg";
                        MediationManager.notifyResult(this.listener.manager, false, this.listener.info, error, this.listener.tracking);
                        MediationManager.notifyFailure(this.listener.manager, error);
                    }
                } catch (Throwable t) {
                    // Any throw from reporting or from a success callback is turned into a failure
                    // flush. Entries still queued at that point then get onFailure.
                    MediationManager.notifyResult(this.listener.manager, false, this. listener.info, t.getMessage(), this.listener.tracking);
                    AdLog.error(MEDIATION_TAG, "unexpected error: " + t);
                    MediationManager.notifyFailure(this.listener.manager, "unexpected error: " + t.getMessage());
                }

            }

            /**
             * Called when the runnable itself fails. The error is prefixed so the caller can tell
             * it apart from an adapter-reported failure.
             */
            @Override
            public void onFailure(String error) {
                MediationManager.notifyResult(this.listener.manager, false, this.listener.info, error, this.listener.tracking);
                MediationManager.notifyFailure(this.listener.manager, "unexpected runnable error: " + error);
            }
        }
    }

    /**
     * Shared between init, which adds entries, and the two flush methods, which drain them. Adds
     * and flushes both synchronize on this manager, so a flush never runs while an entry is being
     * added.
     */
    public final List<PendingInit> pending;
    /**
     * Holds one manager per key for the whole process. Entries are created in getInstance and are
     * not removed anywhere in this class.
     */
    public static Map<Integer, MediationManager> INSTANCES = new ConcurrentHashMap();
    /**
     * These flags make reportResult record at most one success and at most one failure per
     * manager. They are independent, so one success and one failure can both be recorded.
     */
    public AtomicBoolean successReported = new AtomicBoolean(false);
    public AtomicBoolean failureReported = new AtomicBoolean(false);

    public MediationManager(int key) {
        this.key = key;
        this.pending = Collections.synchronizedList(new ArrayList());
    }

    /**
     * Writes the init outcome into the tracking record and records stats event 17. For example,
     * two successful inits on the same manager record only the first, because getAndSet(true)
     * returns true on the second call.
     */
    public final void reportResult(boolean success, XQMMediationInfo mediationInfo, String message, TrackingInfo tracking) {
        // A null record returns before the flags are touched. A later call that does carry a
        // record can therefore still be the one that gets recorded.
        if (tracking == null) {
            return;
        }
        if (success) {
            if (successReported.getAndSet(true)) {
                return;
            }
        } else if (failureReported.getAndSet(true)) {
            return;
        }
        tracking.setMediationId(mediationInfo.getMediationId());
        // Status is 1 for success and 2 for failure.
        tracking.setStatus(success ? 1 : 2);
        tracking.setMessage(message);
        AdStatsReporter.of(SdkContext.getInstance().getContext()).record(17, tracking);
    }

    /**
     * Double-checked creation. The lock-free get serves the common case, and the second get inside
     * the class lock makes sure two threads asking for a new id share one instance.
     */
    public static MediationManager getInstance(int mediationId) {
        MediationManager instance = INSTANCES.get(mediationId);
        if (instance == null) {
            synchronized (MediationManager.class) {
                instance = INSTANCES.get(mediationId);
                if (instance == null) {
                    instance = new MediationManager(mediationId);
                    INSTANCES.put(mediationId, instance);
                }
            }
        }
        return instance;
    }

    /**
     * Sends success to every queued entry, not just the one whose adapter completed, and empties
     * the queue. A null entry or a null callback is skipped but still removed.
     */
    public final synchronized void flushSuccess() {
        Iterator<PendingInit> iterator = this.pending.iterator();
        while (iterator.hasNext()) {
            PendingInit init = iterator.next();
            if (init != null) {
                AdLog.info("xqmsdk", "mediation init success: " + init.mediationInfo);
                if (init.callback != null) {
                    init.callback.onSuccess(init.adapter);
                }
            }
            // Removal goes through the iterator, so the synchronized list is drained safely while
            // it is being walked.
            iterator.remove();
        }
    }

    /**
     * Mirror of flushSuccess for the failure case. Every queued entry gets the same error and is
     * removed, and the error is logged once per entry.
     */
    public final synchronized void flushFailure(String error) {
        Iterator<PendingInit> iterator = this.pending.iterator();
        while (iterator.hasNext()) {
            PendingInit init = iterator.next();
            AdLog.error(MEDIATION_TAG, "init mediation failed: " + error);
            if (init != null) {
                if (init.callback != null) {
                    init.callback.onFailure(error);
                }
            }
            iterator.remove();
        }
    }

    /**
     * Prepares the adapter that AdapterRegistry finds for this info, then starts its SDK init. The
     * callback is answered later by a flush, or straight away when no adapter exists.
     */
    public void init(Context context, XQMMediationInfo mediationInfo, TrackingInfo tracking, Callback callback) {
        // Marks that the callback is already queued, so that the catch block does not call it a
        // second time.
        boolean queued = false;
        try {
            String adapterClassName = mediationInfo.getMediationAdapterClass();
            AdapterHolder adapterHolder = this.getAdapterHolder(mediationInfo);
            XQMMediationAdapter adapterObj = adapterHolder == null ? null : adapterHolder.adapter;
            if (adapterObj != null) {
                // Settings are applied before initSDK in this order: context, log flag, custom
                // rules with privacy info, and then personalized state. The adapter therefore has
                // them in place when init starts.
                adapterObj.setApplicationContext(context.getApplicationContext());
                boolean isLogDebug = SdkContext.getInstance().isLogDebug();
                AdLog.info("xqmsdk", "initSDK, setLogDebug=" + isLogDebug + ", adapter=" + adapterObj);
                adapterObj.setLogDebug(isLogDebug);

                Map<String, Object> customRule = SdkContext.getInstance().getCustomRules();
                PrivacyInfo privacyInfo = SdkContext.getInstance().getPrivacyInfo();
                AdLog.info("xqmsdk", "initSDK, setCustomMaps, customRule=" + customRule + ", privacyInfo=" + privacyInfo + ", adapter=" + adapterObj);
                adapterObj.setCustomMaps(context, customRule, privacyInfo);
                // Reads personalizedState from the privacy info directly, so a null PrivacyInfo
                // throws here and lands in the catch block below.
                adapterObj.setPersonalizedAdState(privacyInfo.personalizedState);
                // Tracking is bound before init and unbound by InitRunnable when the adapter
                // completes.
                MediationUnitHelper.bindTracking(adapterObj, tracking);
                synchronized (this) {
                    // The entry is queued before initSDK is called, so an adapter that completes
                    // at once, inside initSDK, still finds it to flush.
                    this.pending.add(new PendingInit(callback, mediationInfo, adapterObj));
                }
                queued = true;
                adapterObj.initSDK(context, mediationInfo, new InitListener(this, mediationInfo, tracking, adapterObj));
            } else {
                // With no adapter, nothing is queued. The callback is answered right away, with
                // the holder's error formatting applied when a holder exists.
                AdLog.error(MEDIATION_TAG, "init mediation failed, adapter is not exist: " + mediationInfo);
                if (callback != null) {
                    String errorMsg = "Adapter is not exist: " + adapterClassName;
                    callback.onFailure(adapterHolder != null ? adapterHolder.formatError(errorMsg) : errorMsg);
                }
            }
        } catch (Throwable t) {
            // The error is reported and every queued entry is failed, including this call's entry
            // if it was already queued.
            MediationManager.notifyResult(this, false, mediationInfo, t.getMessage(), tracking);
            AdLog.error(MEDIATION_TAG, "init mediation error: " + t);
            MediationManager.notifyFailure(this, "init mediation error: " + t.getMessage());
            // When the throw came before queueing, the flush cannot reach this callback, so it is
            // failed directly here.
            if (!queued && callback != null) {
                callback.onFailure("init mediation error: " + t.getMessage());
            }
        }
    }

    /**
     * Unpacks the request, notes the start time, and runs init with a Callback that starts the
     * load. Load outcomes then reach request.listener through AdListener2, and an init failure
     * reaches it as error -5204.
     */
    public void loadAd(LoadRequest request) {
        // 接收外部传入的信息
        final Context context = request.context;
        final XQMAdFormat format = request.format;
        final XQMMediationInfo mediationInfo = request.mediationInfo;
        final XQMLoadInfo loadInfo = request.loadInfo;
        final XQMBannerSize bannerSize = request.bannerSize;
        final Boolean bannerAutoRefresh = request.refreshEnabled;
        final String placementId = request.placementId;
        final String scene = request.scene;
        final LoadCallback listener = request.listener;
        final TrackingInfo adRecord = request.adRecord;
        // 在开始加载时，先记录一个开始时间，之后记录耗时以此时为开始。
        final long startTime = SystemClock.elapsedRealtime();
        // 输出加载入参信息.
        AdLog.debug(MEDIATION_TAG, "loadAd: " + mediationInfo + "\n " + loadInfo
                + (format == XQMAdFormat.BANNER && bannerSize != null ? ("\n bannerSize: " + bannerSize) : ""));
        // 初始化渠道SDK.
        this.init(context, mediationInfo, adRecord, new Callback() {
            // Runs after a successful init flush, so it may be on a background thread. Format and
            // load info are set on the adapter before the listener is installed and the load is
            // called.
            @Override
            public void onSuccess(XQMMediationAdapter adapter) {
                try {
                    AdLog.debug(MEDIATION_TAG, "loadAd, init mediation success: " + mediationInfo);
                    // 信息注入到外援渠道SDK.
                    adapter.setFormat(format);
                    adapter.setLoadInfo(loadInfo);
                    // 创建一个监听器监听渠道加载广告结果.
                    AdListener2 adListener2 = new AdListener2(mediationInfo, loadInfo, format, listener, adapter, startTime);
                    adapter.setAdapterListener(adListener2);
                    // Format checks are tried in this order: native, rewarded, any ad-view format,
                    // interstitial, then app open. A format that matches none of them starts no
                    // load and calls nothing on the listener.
                    if (XQMAdFormat.NATIVE.equals(format)) {
                        // 原生广告
                        adapter.internalSetPlacementParams(placementId, scene);
                        adapter.loadNativeAd(context, loadInfo, adListener2);
                    } else if (XQMAdFormat.REWARDED.equals(format)) {
                        // 激励广告
                        adapter.loadRewardedAd(context, loadInfo, adListener2);
                    } else if (format.isAdViewAd()) {
                        // 横幅广告
                        adapter.setBannerAutoRefresh(bannerAutoRefresh);
                        adapter.internalSetPlacementParams(placementId, scene);
                        adapter.loadAdViewAd(context, loadInfo, bannerSize, adListener2);
                    } else if (XQMAdFormat.INTERSTITIAL.equals(format)) {
                        // 插屏广告
                        adapter.loadInterstitialAd(context, loadInfo, adListener2);
                    } else if (XQMAdFormat.APP_OPEN.equals(format)) {
                        // 开屏广告
                        adapter.loadAppOpenAd(context, loadInfo, adListener2);
                    }
                } catch (Throwable t) {
                    // Any throw while setting up or starting the load is reported to the listener
                    // as error -5200. This includes a null format, which reaches
                    // format.isAdViewAd().
                    AdLog.error(MEDIATION_TAG, "loadAd error", t);
                    if (listener != null) {
                        listener.onFailure(new XQMAdapterError(-5200, "unknown error: " + t.getMessage()));
                    }
                }
            }

            // Init failure for this load, passed on as error -5204 with the init error text
            // appended.
            @Override
            public void onFailure(String error) {
                AdLog.error(MEDIATION_TAG, "loadAd, init mediation failed: " + error);
                if (listener != null) {
                    listener.onFailure(new XQMAdapterError(-5204, "init failed: " + error));
                }
            }
        });
    }

    /**
     * Records event 13 and asks the winning adapter to show itself, passing the listener it was
     * loaded with. A null adapter is only logged.
     */
    public void showAd(Activity activity, XQMMediationAdapter winAdapter, XQMAdFormat format, XQMLoadInfo loadInfo, ViewGroup bannerContainerView, Map<String, Object> extras) {
        try {
            if (winAdapter != null) {
                AdLog.error(MEDIATION_TAG, "show ad, "+loadInfo);
                // Event 13 is recorded before show is called, so it is counted even if show then
                // throws. Failures here are logged and reported as a display failure.
                AdStatsReporter.of(activity).record(13, winAdapter.getTrackingInfo());
                winAdapter.show(activity, bannerContainerView, extras, winAdapter.getAdapterListener());
            } else {
                AdLog.error(MEDIATION_TAG, "show ad failed, winAdapter is null: " + loadInfo);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            AdLog.error(MEDIATION_TAG, "show ad error", t);
            // A display failure is sent only when the adapter's listener is an AdListener2 that
            // reached a successful load, because loadedAdInfo is set only there. In every other
            // case the throw is only logged.
            XQMAdapterListener listener = winAdapter != null ? winAdapter.getAdapterListener() : null;
            if (listener instanceof AdListener2 && ((AdListener2) listener).loadedAdInfo != null) {
                listener.onAdDisplayFailed(((AdListener2) listener).loadedAdInfo, new XQMAdapterError(-5200, "show ad error: " + t.getMessage()));
            }
        }
    }

    /**
     * All adapter lookups in this class go through AdapterRegistry.find.
     */
    public final AdapterHolder getAdapterHolder(XQMMediationInfo mediationInfo) {
        return AdapterRegistry.find(mediationInfo);
    }

    /**
     * Opens the adapter's own debugger screen. A missing adapter and any throw are both only
     * logged.
     */
    public void showDebugger(Context context, XQMMediationInfo mediationInfo) {
        try {
            String errorMsg = "showMediationDebugger failed, adapter is not exist: " + mediationInfo;
            AdapterHolder adapterHolder = this.getAdapterHolder(mediationInfo);
            XQMMediationAdapter adapterObj = adapterHolder == null ? null : adapterHolder.adapter;
            if (adapterObj != null) {
                adapterObj.showMediationDebugger(context);
            } else {
                AdLog.error(MEDIATION_TAG, adapterHolder != null ? adapterHolder.formatError(errorMsg) : errorMsg);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Per-load listener that an adapter calls back. Each event is logged, written into the
     * adapter's tracking record, and forwarded to the LoadCallback as a MediationResult carrying
     * this listener's mediation id and format.
     */
    public static class AdListener2 implements XQMAdapterListener {
        public XQMMediationInfo mediationInfo;
        public XQMLoadInfo loadInfo;
        public XQMAdFormat format;
        public LoadCallback callback;
        /**
         * Set by onAdVideoEnd and read by the reward callbacks, so the reward play status shows
         * whether the video had finished first.
         */
        public boolean videoEnded;
        public XQMMediationAdapter adapter;
        /**
         * elapsedRealtime taken in loadAd before init started. Load durations therefore include
         * the adapter's init time.
         */
        public long startTime;
        /**
         * Makes the first load outcome final. After onAdLoadSuccess or onAdLoadFail has run once,
         * any later load callback from the adapter is ignored.
         */
        public boolean reported;
        /**
         * Set only on a successful load. showAd uses it to decide whether a show error can be
         * reported as a display failure.
         */
        public IAdInfo loadedAdInfo;

        public AdListener2(XQMMediationInfo mediationInfo, XQMLoadInfo loadInfo, XQMAdFormat format, LoadCallback callback, XQMMediationAdapter adapter, long startTime) {
            this.mediationInfo = mediationInfo;
            this.loadInfo = loadInfo;
            this.format = format;
            this.callback = callback;
            this.adapter = adapter;
            this.startTime = startTime;
        }

        /**
         * Records stats event 6 for the click, then forwards it.
         */
        public void onAdClick(IAdInfo iAdInfo) {
            AdLog.debug(MEDIATION_TAG, "mediation clicked, "+loadInfo);
            TrackingInfo trackingInfo = adapter.getTrackingInfo();
            AdLog.logEvent(trackingInfo, TrackingEvents.Event.CLICK, TrackingEvents.Event.SUCCESS, "");
            AdStatsReporter.of(SdkContext.getInstance().getContext()).record(6, trackingInfo);
            if (callback != null) {
                callback.onAdClick(new MediationResult(mediationInfo.getMediationId(), iAdInfo, format, null));
            }
        }

        /**
         * A close hands the tracking record to AdFailureReporter before the caller is notified.
         */
        public void onAdClose(IAdInfo iAdInfo) {
            AdLog.debug(MEDIATION_TAG, "mediation closed, "+loadInfo);
            TrackingInfo trackingInfo = adapter.getTrackingInfo();
            AdLog.logEvent(trackingInfo, TrackingEvents.Event.CLOSE, TrackingEvents.Event.SUCCESS, "");
            AdFailureReporter.report(trackingInfo);
            if (callback != null) {
                callback.onAdClose(new MediationResult(mediationInfo.getMediationId(), iAdInfo, format, null));
            }
        }

        public void onAdCollapsed(IAdInfo iAdInfo) {
            AdLog.debug(MEDIATION_TAG, "mediation banner collapsed, "+loadInfo);
            if (callback != null) {
                callback.onAdCollapsed(new MediationResult(mediationInfo.getMediationId(), iAdInfo, format, null));
            }
        }

        /**
         * Passes the adapter's error both to AdFailureReporter and to the caller.
         */
        public void onAdDisplayFailed(IAdInfo iAdInfo, XQMAdapterError error) {
            AdLog.debug(MEDIATION_TAG, "mediation impression failed, "+loadInfo+ "\n "+error);
            TrackingInfo trackingInfo = adapter.getTrackingInfo();
            AdLog.logEvent(trackingInfo, TrackingEvents.Event.DISPLAY_FAILED, TrackingEvents.Event.FAILURE, "");
            AdFailureReporter.report(trackingInfo, error);
            if (callback != null) {
                callback.onAdDisplayFailed(new MediationResult(mediationInfo.getMediationId(), iAdInfo, format, null), error);
            }
        }

        public void onAdExpanded(IAdInfo iAdInfo) {
            AdLog.debug(MEDIATION_TAG, "mediation banner expanded, "+loadInfo);
            if (callback != null) {
                callback.onAdExpanded(new MediationResult(mediationInfo.getMediationId(), iAdInfo, format, null));
            }
        }

        /**
         * For example, with a start time of 10000 ms and a failure at 10350 ms, the load-fail
         * duration stored is 350 ms.
         */
        public void onAdLoadFail(XQMAdapterError error) {
            if (reported) return;
            reported = true;
            adapter.getTrackingInfo().setLoadFailDuration(SystemClock.elapsedRealtime() - startTime);
            AdLog.error(MEDIATION_TAG, "mediation load failed, "+loadInfo+ "\n "+error);
            if (callback != null) callback.onFailure(error);
        }

        /**
         * Delegates with a null native ad. For the NATIVE format this form therefore always fails
         * the check in the two-argument overload.
         */
        public void onAdLoadSuccess(IAdInfo iAdInfo) {
            onAdLoadSuccess(iAdInfo,null);
        }

        public void onAdRevenuePaid(IAdInfo iAdInfo) {
            AdLog.debug(MEDIATION_TAG, "mediation revenue paid, " + loadInfo);
            AdLog.logEvent(adapter.getTrackingInfo(), TrackingEvents.Event.REVENUE, TrackingEvents.Event.SUCCESS, "");
            if (callback != null) callback.onAdRevenuePaid(new MediationResult(mediationInfo.getMediationId(), iAdInfo, format, null));
        }

        /**
         * Adds a play status, records stats event 25 and then forwards the reward.
         */
        public void onAdReward(IAdInfo iAdInfo, XQMReward reward) {
            AdLog.debug(MEDIATION_TAG, "mediation video rewarded, "+loadInfo);
            TrackingInfo trackingInfo = adapter.getTrackingInfo();
            // Play status carries videoEnded, which is true only if onAdVideoEnd came first,
            // plus whether the reward succeeded.
            trackingInfo.addPlayStatus(PlayStatus.create(1, videoEnded,true));
            AdLog.logEvent(trackingInfo, TrackingEvents.Event.REWARD, TrackingEvents.Event.SUCCESS, "");
            AdStatsReporter.of(SdkContext.getInstance().getContext()).record(25, trackingInfo);
            if (callback != null) {
                callback.onAdReward(new MediationResult(mediationInfo.getMediationId(), iAdInfo, format, null),reward);
            }
        }

        /** 激励验证失败 */
        public void onAdRewardFailed(IAdInfo iAdInfo) {
            // Same tracking as onAdReward, but the play status carries false and a REWARD_FAILED
            // event is logged. Stats event 25 is recorded here too.
            AdLog.debug(MEDIATION_TAG, "mediation video reward failed, "+loadInfo);
            TrackingInfo trackingInfo = adapter.getTrackingInfo();
            trackingInfo.addPlayStatus(PlayStatus.create(1, videoEnded,false));
            AdLog.logEvent(trackingInfo, TrackingEvents.Event.REWARD_FAILED, TrackingEvents.Event.FAILURE, "");
            AdStatsReporter.of(SdkContext.getInstance().getContext()).record(25, trackingInfo);
            if (callback != null) callback.onAdRewardFailed(new MediationResult(mediationInfo.getMediationId(), iAdInfo, format, null));
        }

        /**
         * Saves the show time and records events 4 and, for banner or native only, 13 before the
         * caller hears of the impression.
         */
        public void onAdShow(IAdInfo iAdInfo) {
            AdLog.debug(MEDIATION_TAG, "mediation impression, "+loadInfo);
            TrackingInfo trackingInfo = adapter.getTrackingInfo();
            trackingInfo.setShowTime(SystemClock.elapsedRealtime());
            // The format in this result comes from the tracking record's numeric format code, not
            // from this listener's format field. A code that is not an integer makes parseInt
            // throw here.
            XQMAdFormat xqmAdFormat = TrackingEvents.AdFormats.fromCode(Integer.parseInt(trackingInfo.getAdFormatCode()));
            MediationResult mediationResult = new MediationResult(mediationInfo.getMediationId(), iAdInfo, xqmAdFormat, null);
            MediationUnitHelper.recordResult(trackingInfo, mediationResult);
            AdLog.logEvent(trackingInfo, TrackingEvents.Event.SHOW, TrackingEvents.Event.SUCCESS, "");
            if (format == XQMAdFormat.BANNER || format == XQMAdFormat.NATIVE) AdStatsReporter.of(SdkContext.getInstance().getContext()).record(13, trackingInfo);
            AdStatsReporter.of(SdkContext.getInstance().getContext()).record(4, trackingInfo);
            if (callback != null) {
                callback.onAdShown(mediationResult);
            }
        }

        /**
         * The flag is set before anything else, so that a reward callback arriving after this sees
         * the video as ended.
         */
        public void onAdVideoEnd(IAdInfo iAdInfo) {
            AdLog.debug(MEDIATION_TAG, "mediation video playing finished, "+loadInfo);
            videoEnded = true;
            TrackingInfo trackingInfo = adapter.getTrackingInfo();
            AdLog.logEvent(trackingInfo, TrackingEvents.Event.VIDEO_END, TrackingEvents.Event.SUCCESS, "");
            AdStatsReporter.of(SdkContext.getInstance().getContext()).record(9, trackingInfo);
            if (callback != null) {
                callback.onAdVideoEnd(new MediationResult(mediationInfo.getMediationId(), iAdInfo, format, null));
            }
        }

        public void onAdVideoStart(IAdInfo iAdInfo) {
            AdLog.debug(MEDIATION_TAG, "mediation video start to playing, " + loadInfo);
            TrackingInfo trackingInfo = adapter.getTrackingInfo();
            AdLog.logEvent(trackingInfo, TrackingEvents.Event.VIDEO_START, TrackingEvents.Event.SUCCESS, "");
            AdStatsReporter.of(SdkContext.getInstance().getContext()).record(8, trackingInfo);
            if (callback != null) {
                callback.onAdVideoStart(new MediationResult(mediationInfo.getMediationId(), iAdInfo, format, null));
            }
        }

        /**
         * Checks that the ad is usable before accepting it. A native load must supply an
         * XQMNativeAd and a banner load must expose a banner view. When a check fails, the load
         * goes through onAdLoadFail, which still respects the reported flag.
         */
        public void onAdLoadSuccess(IAdInfo iAdInfo, XQMNativeAd xqmNativeAd) {
            // native广告，需校验是否返回NativeAd对象
            if (format == XQMAdFormat.NATIVE) {
                if (xqmNativeAd == null) {
                    onAdLoadFail(new XQMAdapterError(1, "Available XQMNativeAd must be returned by MediationAdapterListener.onAdLoadSuccess()"));
                    return;
                }
            } else if (format == XQMAdFormat.BANNER) {
                if (adapter.getBannerView() == null) {
                    onAdLoadFail(new XQMAdapterError(1, "Available views must be returned by MediationAdapter.getBannerView()"));
                    return;
                }
            }
            // 回调成功
            if (reported) return;
            // Checked after validation, so a second success from the adapter returns here without
            // building another LoadResult.
            reported = true;
            loadedAdInfo = iAdInfo;
            AdLog.debug(MEDIATION_TAG, "mediation load success, "+loadInfo+ (xqmNativeAd != null ? "\n xqmNativeAd="+xqmNativeAd : ""));
            LoadResult loadResult = new LoadResult();
            // 重要信息，大多信息都需要这些信息来补充进去
            loadResult.loadInfo = loadInfo;
            loadResult.mediationInfo = mediationInfo;
            // The result's mediation id comes from loadInfo here, while the other callbacks in
            // this listener take it from mediationInfo.
            loadResult.mediationResult = new MediationResult(loadResult.loadInfo.getMediationId(), iAdInfo, format, xqmNativeAd);
            loadResult.adInfo = loadResult.mediationResult;
            loadResult.adapter = adapter;
            loadResult.nativeAd = xqmNativeAd;
            TrackingInfo trackingInfo = loadResult.adapter.getTrackingInfo();
            // Measured from the same startTime as the fail duration. For example, a start of 10000
            // ms and a success at 10420 ms store 420 ms.
            trackingInfo.setLoadSuccessDuration(SystemClock.elapsedRealtime() - startTime);
            MediationUnitHelper.recordResult(trackingInfo, loadResult.mediationResult);
            if (callback != null) {
                callback.onSuccess(loadResult);
            }
        }
    }
}
