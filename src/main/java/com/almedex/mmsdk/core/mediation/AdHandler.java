/*
 * Manages the ad lifecycle of one placement. loadAd checks SDK initialization, the destroyed flag
 * and any load already in progress, then posts a LoadCallback that works out a timeout, loads the
 * strategy, validates the place config and starts an AdLoadTask. That task's MediationCallback
 * feeds results back through onLoadSuccess, handleLoadResult and addToCache into cacheList, and
 * checkToCallbackResult settles the load's AdCache and notifies the listener. showAd, getAdStatus
 * and hasLoadedAds read a sorted copy of the cache and drop adapters that are no longer ready,
 * while selectWinner sends win and loss notices. Listener callbacks are posted to the main thread
 * and read the listener field only when they run, so clearing it in destroy silences callbacks
 * still queued.
 */
package com.almedex.mmsdk.core.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.almedex.mmsdk.core.api.IAdInfo;
import com.almedex.mmsdk.core.api.XQMAdExListener;
import com.almedex.mmsdk.core.api.XQMAdFormat;
import com.almedex.mmsdk.core.api.XQMAdInfo;
import com.almedex.mmsdk.core.api.XQMAdListener;
import com.almedex.mmsdk.core.api.XQMAdRevenueListener;
import com.almedex.mmsdk.core.api.XQMAdStatusInfo;
import com.almedex.mmsdk.core.api.XQMAdapterError;
import com.almedex.mmsdk.core.api.XQMError;
import com.almedex.mmsdk.core.api.XQMInitListener;
import com.almedex.mmsdk.core.api.XQMInitResult;
import com.almedex.mmsdk.core.api.XQMLoadConfig;
import com.almedex.mmsdk.core.api.XQMLoadInfo;
import com.almedex.mmsdk.core.api.XQMMediationAdapter;
import com.almedex.mmsdk.core.api.XQMMediationConfig;
import com.almedex.mmsdk.core.api.XQMNativeAd;
import com.almedex.mmsdk.core.api.XQMReward;
import com.almedex.mmsdk.core.api.XQMSDK;
import com.almedex.mmsdk.core.api.XQMSDKUtil;
import com.almedex.mmsdk.reward.api.XQMRewardedAdListener;
import com.almedex.mmsdk.splash.api.XQMAppOpenAdListener;
import com.almedex.mmsdk.core.listener.AdEventListener;
import com.almedex.mmsdk.core.task.TimeoutTask;
import com.almedex.mmsdk.core.report.AdFailureReporter;
import com.almedex.mmsdk.core.report.AdStatsReporter;
import com.almedex.mmsdk.core.util.AdLog;
import com.almedex.mmsdk.core.util.AdScoreHelper;
import com.almedex.mmsdk.core.util.ErrorTextHelper;
import com.almedex.mmsdk.core.util.MediationConfigParser;
import com.almedex.mmsdk.core.util.MediationUnitHelper;
import com.almedex.mmsdk.core.task.LoadCallback;
import com.almedex.mmsdk.core.task.TaskExecutor;
import com.almedex.mmsdk.core.strategy.AdStrategy;
import com.almedex.mmsdk.core.strategy.ConfigManager;
import com.almedex.mmsdk.core.strategy.PlaceConfig;
import com.almedex.mmsdk.core.mediation2.AdCache;
import com.almedex.mmsdk.core.mediation2.AdUnitInfo;
import com.almedex.mmsdk.core.mediation2.LoadResult;
import com.almedex.mmsdk.core.mediation2.MediationInfo;
import com.almedex.mmsdk.core.mediation2.TrackingInfo;
import com.almedex.mmsdk.core.mediation2.TrackingMerger;
import com.almedex.mmsdk.core.tracking.TrackingEvents;
import com.almedex.mmsdk.core.tracking.OptPluginHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses hook in by overriding onLoadStart, notifyAdCollapsed, notifyAdExpanded,
 * useWinnerSelection and the non-final notify methods. The final methods hold the shared cache,
 * timeout and settlement logic.
 */
public class AdHandler {
    /**
     * Scene name set by setPlacement and copied into AdConfig.scene by buildRequest. It is
     * separate from placementId, which keys the strategy lookup.
     */
    public String placement;
    /**
     * destroy sets this to null. buildRequest copies whatever value it holds at that moment into
     * each new AdConfig.
     */
    public Context context;
    /**
     * Reassigned on every strategy load in loadAd, including to null when buildLoadConfig finds no
     * usable source. It is null before the first load.
     */
    public XQMLoadConfig loadConfig;
    /**
     * Must equal the format decoded from the place config's format code, or the strategy callback
     * fails the load with a mismatch message.
     */
    public XQMAdFormat adFormat;
    /**
     * Synchronized list of loaded ads. addToCache re-sorts it after each change, and
     * checkToCallbackResult reports index 0 as the loaded ad.
     */
    public final List<CachedAd> cacheList;
    // 所有加载中的任务
    public List<AdLoadTask> loaders;
    // 入口传入的额外参数
    public final Map<String, Object> extraParams;
    // 额外的字符串参数
    public final Map<String, String> extraStrings;
    // 加载时间限制
    public Integer defaultTimeout;
    // 是否已经销毁
    public boolean destroyed;
    // 当前正在加载的广告位ID
    public String placementId;
    // 当前正在加载中的广告
    public AdLoadTask currentLoader;
    // 正在加载策略，尚未创建加载任务
    private volatile boolean strategyPending;

    // 正在展示的广告mediation
    public XQMMediationAdapter showingAdapter;
    /**
     * Set from the tracking info in onAdSourceReady, so it stays null until a strategy load first
     * succeeds. selectWinner substitutes an empty string for null.
     */
    public String requestId;
    // 广告事件回调
    public XQMAdListener xqmAdListener;
    // 收益回调
    public XQMAdRevenueListener xqmAdRevenueListener;
    // 广告加载完成回调
    public XQMAdExListener xqmAdExListener;

    /**
     * Copied into each AdConfig by buildRequest, so a change reaches only loads whose request is
     * built afterwards.
     */
    public String customData;

    /**
     * Empty hook. loadAd calls it on the caller's thread after setting strategyPending and before
     * posting any work.
     */
    public void onLoadStart() {

    }

    /**
     * Empty hook reached from MediationCallback.onAdCollapsed; notifyAdExpanded below is its
     * counterpart for onAdExpanded.
     */
    public void notifyAdCollapsed(XQMAdInfo adInfo) {

    }

    public void notifyAdExpanded(XQMAdInfo adInfo) {

    }

    /**
     * When a subclass returns true, checkToCallbackResult runs selectWinner on cacheList at load
     * time. It then sends win and loss notices instead of just taking the first entry.
     */
    public boolean useWinnerSelection() {
        return false;
    }

    /**
     * Fallback that computeTimeout uses when the strategy gives no enabled timeout. Zero or
     * negative values are ignored and keep the previous value. The initial null means no early
     * timer.
     */
    public void setDefaultTimeout(int timeout) {
        if (timeout > 0) {
            defaultTimeout = timeout;
        }
    }

    /**
     * The shared maps start empty and are filled only through replaceExtraParams and
     * replaceExtraStrings.
     */
    public AdHandler(Context context, String placementId, XQMAdFormat adFormat) {
        this.context = context;
        this.placementId = placementId;
        this.adFormat = adFormat;
        cacheList = Collections.synchronizedList(new ArrayList<CachedAd>());
        loaders = Collections.synchronizedList(new ArrayList<AdLoadTask>());
        extraParams = new HashMap<>();
        extraStrings = new HashMap<>();
        // Only a handler created while the SDK has no context sets it. It stores the application
        // context obtained from the given context, not the given context itself.
        if (SdkContext.getInstance().getContext() == null && context != null) {
            SdkContext.getInstance().setContext(context.getApplicationContext());
        }
    }

    public XQMLoadConfig getLoadConfig() {
        return loadConfig;
    }


    /**
     * Takes index 0 of a list the caller has already sorted, after removeOutdatedCache removes
     * entries whose adapter is no longer ready. The passed list is modified in place. When nothing
     * is left it reports the empty cache and returns null without calling any listener.
     */
    public final CachedAd selectWinner(List<CachedAd> sortedCache) {
        CachedAd result = null;
        // 获取一个可用的缓存
        JSONArray trackingRecords = new JSONArray();
        // Fills trackingRecords with one entry per examined cache item. The no-cache report below
        // sends these records.
        removeOutdatedCache(sortedCache, trackingRecords);
        if (sortedCache.size() == 0) {
            AdStrategy strategy = SdkContext.getInstance().getStrategy();
            String requestId = this.requestId == null ? "" : this.requestId;
            // The status passed is 4 when no strategy is available and 1 otherwise. The request id
            // falls back to an empty string before the first successful load.
            AdFailureReporter.reportNoCache(MediationUnitHelper.createTrackingInfo(requestId, placementId, strategy, 0, adFormat),
                    strategy == null ? 4 : 1,
                    trackingRecords.toString());
            return result;
        }
        // With a single candidate there is no runner-up. The win notice carries only the weight,
        // and the tracking merge gets null for the runner-up.
        if (sortedCache.size() == 1) {
            try {
                result = sortedCache.get(0);
                XQMMediationAdapter adapter = result.getAdapter();
                XQMAdInfo winnerInfo = result.getAd();
                Map<String, Object> notifyExtra = new HashMap<>();
                notifyExtra.put("weight", adapter.getLoadInfo().getWeight());
                AdLog.info("xqmsdk", "getWinMediationAdapter, notify win ad info=" + winnerInfo
                        + "\n, notifyExtra=" + notifyExtra
                        + "\n " + adapter.getLoadInfo());
                mergeTrackingInfo(adapter.getTrackingInfo(), null);
                adapter.notifyWin(notifyExtra);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else { // > 1的时候，需要进行对比
            XQMMediationAdapter adapter = null;
            XQMAdInfo winnerInfo = null;
            String wfJoin = null;
            try {
                result = sortedCache.get(0);
                adapter = result.getAdapter();
                winnerInfo = result.getAd();
                CachedAd cachedAd = sortedCache.get(1);
                IAdInfo runnerUpInfo = cachedAd.getAd();
                HashMap<String, Object> notifyExtra = new HashMap<>();
                notifyExtra.put("second_price", AdScoreHelper.getScore(runnerUpInfo) * 1000.0);
                try {
                    notifyExtra.put("bidding_name", cachedAd.getAdapter().getLoadInfo().getMediationName());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                notifyExtra.put("origin_irld", runnerUpInfo.getOriginJsonString());
                // Computed once and reused for the winner and every loser. It is attached only to
                // entries whose mediation id is 1, while buildWaterfallInfo itself leaves out
                // those entries.
                wfJoin = buildWaterfallInfo(sortedCache);
                if (winnerInfo.getMediationId() == 1 && wfJoin != null) {
                    notifyExtra.put("waterfall_info", wfJoin);
                }
                notifyExtra.put("weight", adapter.getLoadInfo().getWeight());
                mergeTrackingInfo(adapter.getTrackingInfo(), cachedAd.getAdapter().getTrackingInfo());
                adapter.notifyWin(notifyExtra);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Loss notices go out only if the winner's adapter and ad were read before any
            // exception in the block above. Each loser has its own try, so one failing loser does
            // not stop the rest.
            if (adapter != null && winnerInfo != null) {
                double winnerScore = AdScoreHelper.getScore(winnerInfo);
                for (int i = 1; i < sortedCache.size(); i++) {
                    try {
                        CachedAd loser = sortedCache.get(i);

                        XQMAdInfo loserInfo = loser.getAd();
                        XQMMediationAdapter loserAdapter = loser.getAdapter();

                        HashMap<String, Object> lossExtra = new HashMap<>();
                        try {
                            lossExtra.put("bidding_name", adapter.getLoadInfo().getMediationName());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        lossExtra.put("origin_irld", winnerInfo.getOriginJsonString());
                        if (loserInfo.getMediationId() == 1 && wfJoin != null) {
                            lossExtra.put("waterfall_info", wfJoin);
                        }
                        lossExtra.put("weight", loserAdapter.getLoadInfo().getWeight());
                        // send loss
                        String lossType;
                        // The loss type is "102" when the winner's revenue precision equals
                        // "exact", and "103" otherwise, including when the precision is null.
                        if (TextUtils.equals(winnerInfo.getRevenuePrecision(), "exact")) {
                            lossType = "102";
                        } else {
                            lossType = "103";
                        }
                        // Loss tracking is recorded before the losing adapter is told. Each loss
                        // uses the winner's tracking info as the reference.
                        reportLossTracking(adapter.getTrackingInfo(), loserAdapter.getTrackingInfo(), lossType);
                        loserAdapter.notifyLoss(lossType, winnerScore * 1000.0, lossExtra);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * AdView formats keep every entry. For other formats, each entry whose adapter is not ready is
     * removed and its destroy is posted to the UI thread. A null trackingRecords skips recording,
     * as pruneCache does. An entry whose check throws stays in the list, and iteration continues.
     */
    public void removeOutdatedCache(List<CachedAd> sortedCache, JSONArray trackingRecords) {
        if (this.adFormat.isAdViewAd()) {
            // AdView 类广告不做清理
        } else {
            if (sortedCache.size() == 0) {
                return;
            }
            for (Iterator<CachedAd> iterator = sortedCache.iterator(); iterator.hasNext(); ) {
                try {
                    final CachedAd eachAd = iterator.next();
                    final XQMMediationAdapter adapter = eachAd.getAdapter();

                    if (adapter.isAdReady()) {
                        if (trackingRecords != null) {
                            appendTrackingRecord(trackingRecords, adapter.getTrackingInfo(), true, -1);
                        }
                    } else {
                        if (XQMSDK.isLogDebug()) {
                            AdLog.info("xqmsdk", "removeOutdatedCache: " + eachAd.getAd());
                        }
                        if (trackingRecords != null) {
                            appendTrackingRecord(trackingRecords, adapter.getTrackingInfo(), false, 0);
                        }
                        iterator.remove();
                        // The entry has already left the list when this runs, so the deferred
                        // destroy cannot race with a later lookup of that entry.
                        XQMSDKUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.destroy();
                            }
                        });
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Builds one JSON record for a cache entry. A reason of -1 leaves the reason key out, so ready
     * entries carry result 1 with no reason and dropped ones carry result 0 with reason 0. A null
     * trackingInfo still produces a record holding only the result.
     */
    public final void appendTrackingRecord(JSONArray trackingRecords, TrackingInfo trackingInfo, boolean result, int reason) {
        JSONObject sub = new JSONObject();
        try {
            if (trackingInfo != null) {
                sub.put("mediation_id", trackingInfo.getMediationId()); // 渠道
                sub.put("unit_id", trackingInfo.getNetworkUnitId()); // 广告位ID
                sub.put("nw_firm_id", trackingInfo.getNetworkFirmId()); // 网络ID
                sub.put("nw_firm_name", trackingInfo.getNetworkFirmName()); // 网络名称
                sub.put("mm_nw_ver", trackingInfo.getMediationNetworkVersion());
            }
            sub.put("result", result ? 1 : 0);
            if (reason != -1) {
                sub.put("reason", reason); //理由
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The record is appended even if a put above threw, keeping whatever keys were written
        // before the failure.
        trackingRecords.put(sub);
    }

    /**
     * Collects the waterfall JSON of each entry whose mediation id is not 1. It returns null when
     * no entry adds a non-null object, so callers attach waterfall_info only when there is
     * something to send. Entries that throw are skipped silently.
     */
    public final String buildWaterfallInfo(List<CachedAd> sortedCache) {
        JSONArray result = new JSONArray();
        for (CachedAd cachedAd : sortedCache) {
            try {
                if (cachedAd.getAd().getMediationId() == 1) {// mediationId 为 1 的不计入瀑布流信息
                    continue;
                }
                JSONObject json = cachedAd.getAdapter().getWfJSONObject();
                if (json != null) {
                    result.put(json);
                }
            } catch (Throwable e) {

            }
        }
        if (result.length() == 0) {
            return null;
        }
        return result.toString();
    }

    /**
     * Copies under the synchronized list's own lock, then sorts the copy outside it. Callers can
     * iterate or remove from the result freely, and removals there do not touch cacheList.
     */
    public final List<CachedAd> getSortedCache() {
        ArrayList<CachedAd> list;
        synchronized (cacheList) {
            list = new ArrayList<>(cacheList);
        }
        Collections.sort(list);
        return list;
    }

    /**
     * Fired from onLoaderFinished and handleLoadFailure. The listener field is read when the
     * runnable runs on the main thread, not when it is posted.
     */
    public void notifyAdLoadFinished() {
        AdLog.info("xqmsdk", "[callback] onAdLoadFinished, " + loadConfig);
        SdkContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                XQMAdExListener listener = xqmAdExListener;
                if (listener != null) {
                    listener.onAdLoadFinished();
                }
            }
        });
    }

    /**
     * Forwards only adInfo to onAdLoaded on the main thread. Subclasses that override this also
     * receive the load info and native ad.
     */
    public void notifyAdLoaded(XQMLoadInfo adapterLoadInfo, XQMAdInfo adInfo, final XQMNativeAd xqmNativeAd) {
        SdkContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                XQMAdListener listener = xqmAdListener;
                if (listener != null) {
                    listener.onAdLoaded(adInfo);
                }
            }
        });
    }

    /**
     * Click, revenue, shown and close notifications share one pattern: log the event, then post to
     * the main thread. Each reads its listener field only at run time, so a listener cleared by
     * destroy gets nothing.
     */
    public void notifyAdClick(final XQMAdInfo adInfo) {
        AdLog.info("xqmsdk", "[callback] onAdClick, " + adInfo);
        SdkContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                XQMAdListener listener = xqmAdListener;
                if (listener != null) {
                    listener.onAdClicked(adInfo);
                }
            }
        });
    }


    public void notifyAdRevenuePaid(final XQMAdInfo adInfo) {
        AdLog.info("xqmsdk", "[callback] onAdRevenuePaid, " + adInfo);
        SdkContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                XQMAdRevenueListener listener = xqmAdRevenueListener;
                if (listener != null) {
                    listener.onAdRevenuePaid(adInfo);
                }
            }
        });
    }


    public void notifyAdShown(final XQMAdInfo adInfo) {
        AdLog.info("xqmsdk", "[callback] onAdShow, " + adInfo);
        // 通知执行展示，出去
        SdkContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                XQMAdListener listener = xqmAdListener;
                if (listener != null) {
                    listener.onAdDisplayed(adInfo);
                }
            }
        });
    }


    /**
     * Reached from loadAd when the SDK is not initialized, from the LoadCallback error path, from
     * handleLoadFailure and from failLoad.
     */
    public void notifyAdLoadFailed(final XQMError error) {
        AdLog.info("xqmsdk", "[callback] onAdLoadFailed, " + error);

        SdkContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                XQMAdListener listener = xqmAdListener;
                if (listener != null) {
                    listener.onAdLoadFailed(error);
                }
            }
        });
    }

    /**
     * The specific adapter error is keyed by the ad's mediation placement id, and an empty or null
     * id leaves the map empty. The listener receives the generic AD_DISPLAY_FAILED code and
     * message, with the adapter error only inside the map.
     */
    public void notifyAdDisplayFailed(final XQMAdInfo notShowingAdInfo, final XQMAdapterError adapterError) {
        AdLog.info("xqmsdk", "[callback] onAdDisplayFailed, " + notShowingAdInfo + ", " + adapterError);
        SdkContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                XQMAdListener listener = xqmAdListener;
                if (listener != null) {
                    HashMap<String, XQMAdapterError> adapterErrorMap = new HashMap<>();
                    String mipId = notShowingAdInfo.getMediationPlacementId();
                    if (!TextUtils.isEmpty(mipId)) {
                        adapterErrorMap.put(mipId, adapterError);
                    }
                    XQMAdapterError displayFailed = XQMAdapterError.AD_DISPLAY_FAILED;
                    listener.onAdDisplayFailed(
                            notShowingAdInfo,
                            new AdError2(
                                    displayFailed.getErrorCode(),
                                    displayFailed.getErrorMessage(),
                                    adapterErrorMap));
                }
            }
        });
    }


    public void notifyAdClose(final XQMAdInfo notShowingAdInfo) {
        AdLog.info("xqmsdk", "[callback] onAdClose, " + notShowingAdInfo);
        // 通知回调执行用户关闭事件
        SdkContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                XQMAdListener listener = xqmAdListener;
                if (listener != null) {
                    listener.onAdHidden(notShowingAdInfo);
                }
            }
        });
    }


    /**
     * Returns true from the moment loadAd sets strategyPending until onAdSourceReady hands over to
     * a task, and afterwards while currentLoader is unfinished. Copying currentLoader to a local
     * keeps the null check and isFinished on the same object even if onLoaderFinished clears the
     * field meanwhile.
     */
    public final boolean isLoading() {
        AdLoadTask loader = this.currentLoader;
        return strategyPending || (loader != null && !loader.isFinished());
    }

    /**
     * A second call does nothing because of the destroyed flag. The showing adapter and every
     * cached adapter are destroyed on the calling thread, then the listeners and context are
     * cleared. This method does not stop running loaders; results that arrive later are destroyed
     * by onLoadSuccess and addToCache because destroyed is set.
     */
    public synchronized void destroy() {
        AdLog.info("call destroy, placementId=" + placementId);
        if (destroyed) {
            AdLog.info("destroy api has been called, do nothing, " + loadConfig);
            return;
        }
        destroyed = true;
        if (showingAdapter != null) {
            AdLog.info("xqmsdk", "the destroy method is called, start to destroy showing ad, " + showingAdapter.getLoadInfo());
            showingAdapter.destroy();
        }
        try {
            List<CachedAd> cacheAds = getSortedCache();
            // A failure destroying one adapter is logged and the loop moves on. The cache is
            // cleared only when it had entries.
            if (cacheAds != null && cacheAds.size() > 0) {
                for (CachedAd cacheAd : cacheAds) {
                    try {
                        XQMMediationAdapter adapter = cacheAd.getAdapter();
                        AdLog.info("xqmsdk", "the destroy method is called, start to destroy cached ad, " + adapter.getLoadInfo());
                        adapter.destroy();
                    } catch (Throwable e) {
                        AdLog.error("xqmsdk", "destroy error", e);
                        e.printStackTrace();
                    }
                }
                cacheList.clear();
            }
        } catch (Throwable e) {
            // An unexpected error is reported rather than thrown. The listener and context fields
            // below are cleared either way.
            AdFailureReporter.reportError(
                    "unexpected destroy error",
                    e.getMessage() + ", " + ErrorTextHelper.stackTraceToString(e.getStackTrace()),
                    SdkContext.getInstance().getPsid(),
                    ""
            );
        }
        this.xqmAdListener = null;
        this.xqmAdRevenueListener = null;
        this.xqmAdExListener = null;
        this.context = null;
    }

    /**
     * The outer block runs on the main thread under the handler lock, the same lock that destroy
     * and onLoadSuccess take. If selectWinner finds no ready entry, it returns without any
     * listener callback. Otherwise the winner becomes showingAdapter and leaves cacheList, so it
     * cannot be shown twice or destroyed with the cache.
     */
    public void showAd(final Activity activity, final ViewGroup container, final Map<String, Object> extra) {
        AdLog.info("xqmsdk", "call showAd, " + loadConfig);
        SdkContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                synchronized (AdHandler.this) {
                    List<CachedAd> sortedCache = getSortedCache();
                    CachedAd cachedAd = selectWinner(sortedCache);
                    if (cachedAd == null) {
                        return;
                    }
                    showingAdapter = cachedAd.getAdapter();
                    final XQMMediationAdapter adapter = showingAdapter;
                    AdLog.info("xqmsdk",
                            "remove cache cache, ad info=" + cachedAd.getAd()
                            + ", adapter=" + cachedAd.getAdapter()
                            + (cachedAd.getNativeAd() != null ? ", xqmNativeAd=" + cachedAd.getNativeAd() : ""));
                    // Removal is by object from the real cacheList, since sortedCache is only a
                    // copy.
                    cacheList.remove(cachedAd);
                    // The actual display is posted again, so it runs after this block has released
                    // the handler lock. It goes through the MediationManager for the adapter's
                    // mediation id.
                    SdkContext.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            XQMLoadInfo loadInfo = adapter.getLoadInfo();
                            MediationManager showHelper = MediationManager.getInstance(loadInfo.getMediationId());
                            showHelper.showAd(activity, adapter, adFormat, loadInfo, container, extra);
                        }
                    });
                }
            }
        });
    }

    public void setCustomData(String customData) {
        AdLog.info("xqmsdk", "setCustomData, customData=" + customData);
        this.customData = customData;
    }

    public void setPlacement(String placement) {
        AdLog.info("xqmsdk", "setPlacement, placement=" + placement);
        this.placement = placement;
    }

    /**
     * The listener setters lock the handler, the same lock destroy holds when it clears these
     * fields.
     */
    public synchronized void setAdListener(XQMAdListener adListener) {
        this.xqmAdListener = adListener;
    }

    public synchronized void setAdExListener(XQMAdExListener adExListener) {
        this.xqmAdExListener = adExListener;
    }

    public synchronized void setRevenueListener(XQMAdRevenueListener revenueListener) {
        this.xqmAdRevenueListener = revenueListener;
    }

    /**
     * Replaces the whole map, and a null model just clears it. buildLoadConfig reads the map
     * during the next strategy load, so a change affects only later loads.
     */
    public final void replaceExtraParams(Map<String, Object> model) {
        extraParams.clear();
        if (model != null) {
            try {
                extraParams.putAll(model);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same replace-or-clear rule as replaceExtraParams, applied to the string map.
     */
    public final void replaceExtraStrings(Map<String, String> model) {
        extraStrings.clear();
        if (model != null) {
            try {
                extraStrings.putAll(model);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the handler's current fields into a fresh AdConfig for one load task. Later
     * assignments to placement, customData or loadConfig do not change a request that is already
     * built.
     */
    public AdConfig buildRequest(XQMMediationConfig config, TrackingInfo trackingInfo) {
        AdConfig request = new AdConfig();
        request.context = context;
        request.format = adFormat;
        request.mediationConfig = config;
        request.loadConfig = loadConfig;
        request.record = trackingInfo;
        request.placementId = placementId;
        request.scene = placement;
        request.customData = customData;
        return request;

    }


    /**
     * If the SDK is not initialized, it reports and fails with code -5204. Otherwise it starts the
     * SDK with a no-op listener. It then returns quietly, with a status report but no listener
     * callback, when destroyed or already loading. Only if all checks pass does it set
     * strategyPending and post the LoadCallback to a worker. sourceType is used only in the
     * TrackingInfo.
     */
    public void loadAd(final int sourceType) {
        if (!SdkContext.getInstance().isInitialized()) {
            AdFailureReporter.reportLoadStatus(
                    -1,
                    placementId,
                    "",
                    "Please call init() first for initialization");
            notifyAdLoadFailed(new AdError2(-5204,
                    "Please call init() first for initialization"));
            return;
        }
        // Called on every load attempt. The result is ignored, and loading continues without
        // waiting for it.
        SdkContext.getInstance().startSdk(new XQMInitListener() {
            @Override
            public void onMediationInitFinished(XQMInitResult result) {

            }
        });
        if (destroyed) {
            AdLog.info("xqmsdk", "can not load, ad handler has been destroyed");
            AdFailureReporter.reportLoadStatus(1, placementId, requestId, "");
            return;
        }
        // A call made while an earlier load is still waiting for its strategy or task is rejected
        // with status 2.
        if (isLoading()) {
            AdLog.info("xqmsdk", "can not load, ad loader is loading");
            AdFailureReporter.reportLoadStatus(2, placementId, requestId, "");
            return;
        }
        // Set before any work is posted, so isLoading is already true when this method returns.
        // Each exit of the callback (onError, onFailed, onAdSourceReady) clears it again.
        strategyPending = true;
        onLoadStart();
        final LoadCallback loadCallback = new LoadCallback() {
            @Override
            public void run() {
                // Start of the timeout budget. Time spent loading the strategy is later subtracted
                // from it.
                long startTimeMs = SystemClock.elapsedRealtime();
                final AdCache adCache = new AdCache();
                final AdStrategy strategy = SdkContext.getInstance().getStrategy();
                // Uses the strategy already held by the SDK, or defaultTimeout when it has no
                // enabled timeout. When the result is positive, a fetch timer starts before the
                // strategy load begins.
                int timeout = computeTimeout(adCache, strategy);
                startFetchTimerIfPositive(adCache, timeout);
                // Each load gets a fresh request id, which goes into this load's tracking info.
                String newRequestId = AdScoreHelper.createRequestId(context);
                //构建TrackingInfo
                final TrackingInfo trackingInfo = MediationUnitHelper.createTrackingInfo(newRequestId, placementId, strategy, sourceType, adFormat);
                adCache.trackingInfo = trackingInfo;
                //加载策略
                ConfigManager.getInstance(context).loadStrategy(strategy, new ConfigManager.ConfigListener() {
                    @Override
                    public void onStrategyLoaded(AdStrategy strategy) {
                        // Here strategy is the listener's parameter, which shadows the outer
                        // local. Parsing and the checks below therefore use the strategy that
                        // loadStrategy delivered.
                        XQMMediationConfig adConfig = MediationConfigParser.parse(strategy);
                        if (adConfig == null) {
                            onFailed("Failed to load ad, mediation config error");
                            return;
                        }
                        // Each validation failure goes through onFailed, which settles this load's
                        // AdCache and reports with the tracking info built above.
                        PlaceConfig unitConfig = strategy.getPlaceConfig(placementId);
                        if (unitConfig == null) {
                            onFailed("Failed to load ad, place config error");
                            return;
                        }
                        if (!unitConfig.hasMediationUnits()) {
                            onFailed("Failed to load ad, no mediation unit in place config");
                            return;
                        }
                        XQMAdFormat format = TrackingEvents.AdFormats.fromCode(unitConfig.getAdFormatType());
                        if (adFormat != format) {
                            // 格式不一致
                            onFailed("Failed to load ad, call api for mismatch format");
                            return;
                        }
                        MediationUnitHelper.updateTrackingInfo(trackingInfo, strategy, unitConfig);
                        // Keeps the early timeout when it was positive. Otherwise it uses the
                        // place config's timeout if enabled, or stays at the early value. Example:
                        // early 0, config enabled with 5000, strategy loading took 300 ms, so
                        // baseTimeout is 5000 and editedTimeout is 4700.
                        int baseTimeout = timeout > 0 || !unitConfig.isTimeoutEnabled() ? timeout : unitConfig.getTimeout();
                        int editedTimeout = baseTimeout > 0 ? baseTimeout - (int) (SystemClock.elapsedRealtime() - startTimeMs) : 0;
                        // Starts a timer only if the config enables timeouts and none was started
                        // before the strategy load. An early timer keeps its original duration.
                        startTimerAfterStrategy(adCache, editedTimeout, unitConfig);
                        // Assigned even when null, so a failed build also clears the previous
                        // load's config.
                        loadConfig = MediationConfigParser.buildLoadConfig(adConfig, unitConfig, extraParams, extraStrings, editedTimeout, trackingInfo);
                        if (loadConfig == null) {
                            onFailed("Failed to load ad, no ad source or any valid source");
                        } else {
                            onAdSourceReady(adCache, adConfig, trackingInfo);
                        }
                    }

                    @Override
                    public void onFailed(String info) {
                        // Setting settled makes later checkToCallbackResult and failLoad calls on
                        // this AdCache return before notifying. strategyPending is cleared before
                        // the failure callbacks are posted.
                        adCache.settled.set(true);
                        adCache.release();
                        strategyPending = false;
                        handleLoadFailure(true, info, trackingInfo);
                    }
                });

                // Runs right after loadStrategy is called, using the strategy the SDK held at the
                // start. The refresh is skipped when there was none.
                boolean isStartPlugin = SdkContext.getInstance().shouldStartPlugin();
                if (isStartPlugin && strategy != null) {
                    OptPluginHandler optPluginHandler = SdkContext.getInstance().getOptHandler();
                    if (optPluginHandler != null) {
                        optPluginHandler.startRefreshes(strategy.getRefreshParams());
                    }
                }
            }

            @Override
            public void onError(String info) {
                // Failure before the callback body ran. It clears the pending flag, reports with
                // an empty request id and fails with code -5200, without a load-finished notice.
                strategyPending = false;
                AdFailureReporter.reportLoadStatus(3, placementId, "", info);
                notifyAdLoadFailed(new AdError2(-5200, info));
            }
        };
        SdkContext.getInstance().postWork(loadCallback);
    }

    /**
     * With zero or negative, no timer starts before the strategy loads. startTimerAfterStrategy
     * can still start one afterwards.
     */
    public final void startFetchTimerIfPositive(AdCache adCache, int timeout) {
        if (timeout > 0) {
            startFetchTimer(adCache, timeout);
        }
    }

    /**
     * Only an enabled config starts a timer here. hasFetchTimer stops the timer from being started
     * twice for one AdCache.
     */
    public final void startTimerAfterStrategy(AdCache adCache, int timeout, PlaceConfig unitConfig) {
        if (unitConfig.isTimeoutEnabled()) {
            //尚未拉取到广告，则开启超时计时器
            if (!adCache.hasFetchTimer()) {
                AdLog.info("xqmsdk", placementId + ", need to start timer after get strategy");
                startFetchTimer(adCache, timeout);
            }
        }
    }

    /**
     * Also records the place config state on adCache. Examples: no strategy and defaultTimeout
     * 3000 gives 3000. Config present but timeout disabled falls back to defaultTimeout. Neither
     * source gives 0.
     */
    public final int computeTimeout(AdCache adCache, AdStrategy strategy) {
        Integer timeout = null;
        if (strategy != null) {
            PlaceConfig config = strategy.getPlaceConfig(placementId);
            if (config != null) {
                adCache.setState(config.getState());
                if (config.isTimeoutEnabled()) {
                    timeout = config.getTimeout();
                }
            }
        }
        if (timeout == null) {
            timeout = defaultTimeout;
        }
        return timeout == null ? 0 : timeout;
    }


    /**
     * When the timer fires, onFetchTimeout is posted to a worker rather than run directly on the
     * thread that fires the TimeoutTask.
     */
    public final void startFetchTimer(final AdCache adCache, int timeout) {
        // 超时后处理拉取超时
        final TimeoutTask fetchAdTimeoutTask = new TimeoutTask() {
            @Override
            public void run() {
                SdkContext.getInstance().postWork(new Runnable() {
                    @Override
                    public void run() {
                        onFetchTimeout(adCache);
                    }
                });
            }
        };
        AdLog.info("xqmsdk", placementId + ", start fetch timer, timeout=" + timeout);
        adCache.startFetchTimer(fetchAdTimeoutTask, timeout);
    }

    /**
     * Runs under the handler lock, like onLoadSuccess, so a timeout and a result cannot
     * interleave. checkToCallbackResult is called with cacheCompleted true, which flushes any held
     * results and delivers the best one if this load is not yet settled.
     */
    public final synchronized void onFetchTimeout(AdCache adCache) {
        AdLog.info("xqmsdk", placementId + ", fetch ad has timeout");
        // Marking the cache timed out records the timeout. reportLoadTracking passes this same
        // flag as the timeout value, and onLoadSuccess stops waiting once it is set.
        adCache.markTimedOut();
        checkToCallbackResult(adCache, true);
        // Still unsettled here means the cache was empty and no failure had been reported. Only an
        // app-open listener is told about the timeout; the load keeps running, and a later result
        // can still deliver.
        if (!adCache.settled.get()) {
            AdLog.info("xqmsdk", placementId + ", callback timeout");
            notifyAppOpenTimeout();
        }
    }

    /**
     * The early null check skips the post. The listener is read again on the main thread because
     * destroy may clear it in between.
     */
    public void notifyAppOpenTimeout() {
        if (xqmAdListener == null) {
            return;
        }
        SdkContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                XQMAdListener listener = xqmAdListener;
                if (listener != null && listener instanceof XQMAppOpenAdListener) {
                    ((XQMAppOpenAdListener) listener).onAdLoadTimeout();
                }
            }
        });
    }

    /**
     * Fails with code -5202. Stats and failure reports are made only when the failure came from
     * the strategy step. Both the load-failed and load-finished notices are posted.
     */
    public final void handleLoadFailure(final boolean isFromStrategy, String message, final TrackingInfo trackingInfo) {
        AdError2 error = new AdError2(-5202, message);
        if (isFromStrategy) {
            AdStatsReporter.of(context).record(10, trackingInfo);
            AdFailureReporter.reportLoadFailed(trackingInfo, error);
        }
        notifyAdLoadFailed(error);
        notifyAdLoadFinished();
    }

    /**
     * Runs under the handler lock. The task is registered in loaders and as currentLoader before
     * strategyPending is cleared, so isLoading does not read false in between.
     */
    public synchronized void onAdSourceReady(final AdCache adCache, XQMMediationConfig config, TrackingInfo trackingInfo) {
        // The request id is kept for the status reports made by later calls.
        this.requestId = trackingInfo.getRequestId();
        // This start time is what checkToCallbackResult later subtracts when it computes the load
        // duration.
        trackingInfo.setLoadStartTime(SystemClock.elapsedRealtime());
        trackingInfo.setSuccess(true);
        AdStatsReporter.of(context).record(10, trackingInfo);
        AdConfig adapterLoadRequest = buildRequest(config, trackingInfo);
        final AdLoadTask task = new AdLoadTask(adapterLoadRequest);
        // The callback is tied to this task and its AdCache, so results from an older task still
        // settle their own AdCache.
        MediationCallback callback = new MediationCallback(task, adCache);
        task.callback = callback;
        loaders.add(task);
        this.currentLoader = task;
        strategyPending = false;
        task.start();
    }

    /**
     * Like removeOutdatedCache, but without tracking records. addToCache uses it before inserting.
     */
    public void pruneCache(List<CachedAd> sortedCache) {
        removeOutdatedCache(sortedCache, null);
    }


    // 广告SDK 返回结果
    public class MediationCallback implements AdEventListener {
        /**
         * Links one AdLoadTask and its AdCache back to the handler. Load results go through the
         * handler's synchronized methods, and display events go to the notify methods.
         */
        public AdLoadTask loader;
        public AdCache adCache;

        public MediationCallback(AdLoadTask loader, AdCache adCache) {
            this.loader = loader;
            this.adCache = adCache;
        }

        /**
         * Any throwable from onLoadSuccess becomes a -5200 failure through failLoad, with the
         * mediation id appended when known. failLoad does nothing if the AdCache is already
         * settled, but the error report is still sent.
         */
        public void onLoadResult(LoadResult result, boolean allComplete) {
            try {
                AdHandler.this.onLoadSuccess(adCache, result, allComplete);
            } catch (Throwable e) {
                String msg = e.getMessage();
                if (result != null && result.loadInfo != null) {
                    msg += ", mediationId=" + result.loadInfo.getMediationId();
                }
                AdHandler.this.failLoad(adCache, new AdError2(-5200, msg));
                AdFailureReporter.reportError(
                        "unexpected error",
                        e.getMessage() + ", " + ErrorTextHelper.stackTraceToString(e.getStackTrace()),
                        SdkContext.getInstance().getPsid(),
                        ""
                );
            }
        }

        /**
         * Fails only if nothing has settled this AdCache yet. Otherwise the error is dropped.
         */
        public void onLoadError(XQMError error) {
            AdHandler.this.failLoad(adCache, error);
        }

        /**
         * Under the handler lock, currentLoader is cleared only if it is still this loader, so an
         * older task that finishes late cannot end a newer load's loading state. The finished
         * notice is posted after the lock is released.
         */
        public void onLoaderFinished() {
            synchronized (AdHandler.this) {
                loaders.remove(loader);
                if (AdHandler.this.currentLoader == loader) {
                    AdHandler.this.currentLoader = null;
                }
            }
            AdHandler.this.notifyAdLoadFinished();
        }

        /**
         * Only the last partial failure, with a positive timeout that has not expired, triggers
         * delivery. It then releases results held back by onLoadSuccess, or does nothing if the
         * cache is still empty.
         */
        public void onPartialFailure(XQMAdapterError adapterError, boolean isLastCallback) {
            synchronized (AdHandler.this) {
                if (isLastCallback && adCache.getTimeout() > 0 && !adCache.timedOut.get()) {
                    AdHandler.this.checkToCallbackResult(adCache, false);
                }
            }
        }

        /**
         * This and the following overrides pass display-time events straight to the matching
         * notify method, which posts them to the main thread.
         */
        @Override
        public void onAdClosed(XQMAdInfo adInfo) {
            notifyAdClose(adInfo);
        }

        @Override
        public void onAdVideoEnded(XQMAdInfo adInfo) {
            notifyAdVideoEnd(adInfo);
        }

        @Override
        public void onAdShown(XQMAdInfo adInfo) {
            notifyAdShown(adInfo);
        }

        @Override
        public void onAdVideoStarted(XQMAdInfo adInfo) {
            notifyAdVideoStart(adInfo);
        }

        @Override
        public void onAdCollapsed(XQMAdInfo adInfo) {
            notifyAdCollapsed(adInfo);
        }

        @Override
        public void onAdExpanded(XQMAdInfo adInfo) {
            notifyAdExpanded(adInfo);
        }

        @Override
        public void onAdRevenuePaid(XQMAdInfo adInfo) {
            notifyAdRevenuePaid(adInfo);
        }

        @Override
        public void onAdClickedCallback(XQMAdInfo adInfo) {
            notifyAdClick(adInfo);

        }

        @Override
        public void onAdDisplayFailed(XQMAdInfo adInfo, XQMAdapterError adapterError) {
            notifyAdDisplayFailed(adInfo, adapterError);
        }

        @Override
        public void onAdRewarded(XQMAdInfo adInfo, XQMReward rewardItem) {
            notifyAdReward(adInfo, rewardItem);
        }

        @Override
        public void onAdRewardFailed(XQMAdInfo notShowRewardedAd) {
            notifyAdRewardFailed(notShowRewardedAd);
        }

    }

    /**
     * Reward and video callbacks reach only listeners that implement XQMRewardedAdListener. Other
     * listener types receive nothing.
     */
    public void notifyAdReward(final XQMAdInfo adInfo, final XQMReward rewardItem) {
        AdLog.info("xqmsdk", "[callback] onAdReward, " + adInfo + ", " + rewardItem);
        SdkContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                XQMAdListener listener = xqmAdListener;
                if (listener != null && (listener instanceof XQMRewardedAdListener)) {
                    ((XQMRewardedAdListener) listener).onUserRewarded(adInfo, rewardItem);
                }
            }
        });
    }

    public void notifyAdRewardFailed(final XQMAdInfo adInfo) {
        AdLog.info("xqmsdk", "[callback] notifyAdRewardFailed, " + adInfo);
        SdkContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                XQMAdListener listener = xqmAdListener;
                if (listener != null && (listener instanceof XQMRewardedAdListener)) {
                    ((XQMRewardedAdListener) listener).onUserRewardFailed(adInfo);
                }
            }
        });
    }

    /**
     * Same type check as the reward callbacks; here onRewardedVideoStarted is forwarded.
     */
    public void notifyAdVideoStart(final XQMAdInfo adInfo) {
        AdLog.info("xqmsdk", "[callback] onAdVideoStart, " + adInfo);

        SdkContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                XQMAdListener listener = xqmAdListener;
                if (listener != null && (listener instanceof XQMRewardedAdListener)) {
                    ((XQMRewardedAdListener) listener).onRewardedVideoStarted(adInfo);
                }
            }
        });

    }

    /**
     * Same type check; here onRewardedVideoCompleted is forwarded.
     */
    public void notifyAdVideoEnd(final XQMAdInfo adInfo) {
        AdLog.info("xqmsdk", "[callback] onAdVideoEnd, " + adInfo);
        SdkContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                XQMAdListener listener = xqmAdListener;
                if (listener != null && (listener instanceof XQMRewardedAdListener)) {
                    ((XQMRewardedAdListener) listener).onRewardedVideoCompleted(adInfo);
                }
            }
        });

    }

    /**
     * collectReadyAds(true) checks every entry, so this call also removes and destroys stale
     * adapters and sends a cache status report. When nothing is ready, the info list is null
     * rather than empty.
     */
    public XQMAdStatusInfo getAdStatus() {
        boolean hasLoadedAd = true;
        List<CachedAd> readyAds = collectReadyAds(true);
        ArrayList<XQMAdInfo> adInfos = null;
        if (readyAds == null || readyAds.size() <= 0) {
            hasLoadedAd = false;
        } else {
            adInfos = new ArrayList<>();
            for (CachedAd readyAd : readyAds) {
                adInfos.add(readyAd.getAd());
            }
        }
        return new XQMAdStatusInfo(isLoading(), hasLoadedAd, adInfos);
    }

    /**
     * Stops at the first ready entry. Stale entries after it in sort order are not pruned by this
     * call.
     */
    public boolean hasLoadedAds() {
        List<CachedAd> readyAds = collectReadyAds(false);
        return readyAds != null && readyAds.size() > 0;
    }

    /**
     * Does nothing when the winner has no tracking info. A null runner-up is allowed and occurs
     * when there is only one candidate. The record is made with event 22.
     */
    public final void mergeTrackingInfo(TrackingInfo winTrackingInfo, TrackingInfo runnerUpTrackingInfo) {
        if (winTrackingInfo == null) {
            return;
        }
        winTrackingInfo.setWinInfo(TrackingMerger.buildWinInfo(winTrackingInfo, runnerUpTrackingInfo));
        AdStatsReporter.of(context).record(22, winTrackingInfo);
    }

    /**
     * Needs both tracking infos. The result is stored on the loser's info and recorded with event
     * 23.
     */
    public final void reportLossTracking(TrackingInfo winTrackingInfo, TrackingInfo loserTrackingInfo, String lossType) {
        if (winTrackingInfo == null || loserTrackingInfo == null) {
            return;
        }
        loserTrackingInfo.setLossInfo(TrackingMerger.buildLossInfo(winTrackingInfo, loserTrackingInfo, lossType));
        AdStatsReporter.of(context).record(23, loserTrackingInfo);
    }

    /**
     * Central delivery step. It first merges held results into cacheList. If the cache is still
     * empty, it reports status 4 and returns without settling, so a later result can still
     * deliver. Otherwise the first caller to settle releases the AdCache, picks index 0 or the
     * selectWinner result, records stats and notifies loaded.
     */
    public final void checkToCallbackResult(AdCache adCache, boolean cacheCompleted) {
        if (adCache != null) {
            // 临时数据merge到缓存
            List<LoadResult> tempCaches = adCache.popTempCache();
            if (!tempCaches.isEmpty()) {
                AdLog.info("xqmsdk", "checkToCallbackResult, handle temp cache");
                for (LoadResult tempCache : tempCaches) {
                    addToCache(tempCache);
                }
            }
        }

        // Returning without settling keeps the load open. The fetch timeout or a later result can
        // call back in.
        if (cacheList.isEmpty()) {
            AdLog.info("xqmsdk", "checkToCallbackResult, no cache, do nothing");
            AdFailureReporter.reportLoadStatus(4, placementId, requestId, "empty ad");
            //不回调广告失败，继续等待
            return;
        }
        // Whichever of checkToCallbackResult and failLoad sets the flag first delivers; each
        // returns here if it was already set.
        if (adCache.settled.getAndSet(true)) {
            return;
        }
        adCache.release();
        // After addToCache's sort, index 0 is the entry reported unless a subclass turns on winner
        // selection.
        CachedAd cachedAd = cacheList.get(0);
        XQMAdInfo adInfo = cachedAd.getAd();
        if (useWinnerSelection()) {// 子类可开启竞价选择
            // selectWinner works directly on cacheList here, so not-ready entries are removed from
            // the real cache.
            cachedAd = selectWinner(cacheList);
            if (cachedAd != null) {
                adInfo = cachedAd.getAd();
            } else {
                adInfo = null;
            }
        }
        if (cachedAd == null || adInfo == null) {
            AdFailureReporter.reportLoadStatus(5, placementId, requestId, "empty ad cache");
        } else {
            // The load duration is measured from the start time on this tracking info. Example: a
            // start of 10000 ms and a current clock of 12500 ms give 2500.
            TrackingInfo trackingInfo = adCache.getTrackingInfo().copyForUnit();
            trackingInfo.setLoadDuration(SystemClock.elapsedRealtime() - trackingInfo.getLoadStartTime());
            trackingInfo.setSuccess(true);
            AdStatsReporter.of(context).record(12, trackingInfo);
            // The timedOut flag is passed as the timeout value, and cacheCompleted as allComplete.
            // A fetch-timeout delivery therefore reports both as true.
            reportLoadTracking(adCache, trackingInfo, adCache.timedOut.get(), cachedAd, cacheCompleted);
            notifyAdLoadedFromCache(cachedAd.getAdapter().getLoadInfo(), cachedAd, adInfo, cachedAd.nativeAd);
        }
    }

    /**
     * The base version logs and forwards with a null native ad. Overrides receive the cached entry
     * and its native ad.
     */
    public void notifyAdLoadedFromCache(XQMLoadInfo adapterLoadInfo, CachedAd cachedAd, XQMAdInfo adInfo, XQMNativeAd xqmNativeAd) {
        AdLog.info("xqmsdk", "[callback] onAdLoaded, " + adapterLoadInfo);
        notifyAdLoaded(adapterLoadInfo, adInfo, null);
    }

    /**
     * The reported unit and source ids come from the delivered entry's adapter, not from the
     * AdCache.
     */
    public final void reportLoadTracking(AdCache adCache, TrackingInfo trackingInfo, boolean timeout, CachedAd cachedAd, boolean allComplete) {
        int fetchTimeout = adCache.getTimeout();
        // Only loads with a positive timeout report a load result.
        if (fetchTimeout <= 0) {
            return;
        }
        MediationInfo unitInfo = cachedAd.getAdapter().getLoadInfo().getMediationUnitInfo();
        AdFailureReporter.reportLoadResult(
                trackingInfo,
                fetchTimeout,
                timeout,
                allComplete,
                unitInfo.getMediationId(),
                unitInfo.getUnitId(),
                cachedAd.getAdapter().getTrackingInfo().getAdSourceId(),
                unitInfo.getImpWeight()
        );
    }

    //注意：所有加载的广告的回调都会进入这
    public final synchronized void onLoadSuccess(AdCache adCache, LoadResult newResult, boolean allComplete) {
        // Runs under the handler lock. After destroy, the new adapter is destroyed and nothing
        // else happens.
        if (destroyed) {
            if (newResult != null && newResult.adapter != null) {
                newResult.adapter.destroy();
            }
            return;
        }
        // May hold the result in the AdCache's temp cache instead of adding it to cacheList. See
        // handleLoadResult.
        handleLoadResult(adCache, newResult, allComplete);
        AdLog.info("xqmsdk",
                "mediation onAdLoadSuccess, ad info=" + newResult.adInfo
                + "\n " + newResult.loadInfo
                + (newResult.nativeAd != null ? "\n xqmNativeAd=" + newResult.nativeAd : ""));

        // Delivery is held back only while all four conditions hold: a strategy-driven ready
        // state, more adapters still pending, a positive timeout and the cache not yet timed out.
        // The held result is later delivered by the last partial failure, the fetch timeout or the
        // final allComplete result.
        if (adCache.isReady() && !allComplete && adCache.getTimeout() > 0 && !adCache.timedOut.get()) {
            AdLog.info(placementId + ", not all has been completed yet, and the timeout has not yet expired, so need to wait");
            return;
        }

        // Results that arrive after this load has settled still reach cacheList, because
        // checkToCallbackResult merges them before testing the flag. They just produce no second
        // loaded callback.
        checkToCallbackResult(adCache, false);
    }

    /**
     * A result is held in the temp cache only when the AdCache is ready, the cache type is TYPE_A,
     * the load has not timed out and more results are pending. Held results are not visible to
     * showAd or getAdStatus until checkToCallbackResult merges them.
     */
    public final void handleLoadResult(AdCache adCache, LoadResult newResult, boolean allComplete) {
        if (newResult == null) {
            return;
        }
        if (adCache.isReady()) {
            AdUnitInfo unitInfo = adCache.getTrackingInfo();
            if (unitInfo != null && unitInfo.getLscbCacheType() == PlaceConfig.CacheType.TYPE_A && !adCache.timedOut.get() && !allComplete) {
                // A 类型缓存且未超时、未全部完成时，先放入临时缓存
                AdLog.info("xqmsdk",
                        "add temp cache, ad info=" + newResult.adInfo
                        + ", adapter=" + newResult.adapter
                        + (newResult.nativeAd != null ? ", xqmNativeAd=" + newResult.nativeAd : ""));
                adCache.addTempCache(newResult);
                return;
            }
        }
        addToCache(newResult);
    }

    /**
     * For formats other than NATIVE and AdView, stale entries are pruned first. Then the first
     * non-expired entry with the same mediation id and mediation placement id decides the outcome:
     * a strictly higher new score replaces it and destroys the old adapter; an equal or lower
     * score keeps the old entry and skips the new one. Example: cached 0.5, new 0.8 replaces it;
     * new 0.5 is skipped.
     */
    public final void addToCache(LoadResult loadResult) {
        if (destroyed) {
            if (loadResult.adapter != null) {
                loadResult.adapter.destroy();
            }
            return;
        }
        final XQMAdInfo adInfo = loadResult.adInfo;
        final XQMMediationAdapter adapter = loadResult.adapter;
        final XQMNativeAd nativeAd = loadResult.nativeAd;
        if (adFormat != XQMAdFormat.NATIVE && !adFormat.isAdViewAd()) {
            pruneCache(cacheList);
        }

        boolean added = false;
        if (cacheList.size() > 0) { // 缓存里有广告
            for (Iterator<CachedAd> iterator = cacheList.iterator(); iterator.hasNext(); ) {
                CachedAd cachedAd = iterator.next();
                // Expired entries are ignored when matching, so they neither block a new ad nor
                // get replaced by it.
                if (cachedAd.expired) {
                    continue;
                }
                XQMAdInfo cachedInfo = cachedAd.getAd();
                XQMMediationAdapter cachedAdapter = cachedAd.getAdapter();
                if (adInfo.getMediationId() == cachedInfo.getMediationId()
                    && TextUtils.equals(adInfo.getMediationPlacementId(), cachedInfo.getMediationPlacementId())) { // 来自同渠道同ID且已缓存
                    // 如果更高置换
                    if (AdScoreHelper.getScore(adInfo) > AdScoreHelper.getScore(cachedInfo)) {
                        if (cachedAdapter != null) {
                            try {
                                cachedAdapter.destroy();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                        iterator.remove(); // 被置换的移除
                    } else {
                        // 已有同源广告且不更优，不再添加
                        added = true;
                    }
                    // Only the first matching entry is compared.
                    break;
                }
            }
        }

        if (!added) {
            AdLog.info("xqmsdk",
                    "add cache, ad info=" + adInfo
                    + ", adapter=" + adapter
                    + (nativeAd != null ? ", xqmNativeAd=" + nativeAd : ""));
            cacheList.add(new CachedAd(adapter, adInfo, nativeAd));
        }

        // 更改排序
        if (cacheList.size() > 1) {
            // Re-sorting after each change keeps index 0 in the order that checkToCallbackResult
            // and getSortedCache rely on.
            Collections.sort(cacheList);
        }
    }

    /**
     * Delivers failure only if nothing has settled this AdCache. It releases the AdCache, reports,
     * and posts load-failed. The load-finished notice comes separately from onLoaderFinished.
     */
    public final synchronized void failLoad(AdCache adCache, XQMError error) {
        if (adCache.settled.getAndSet(true)) {
            return;
        }
        adCache.release();
        AdFailureReporter.reportLoadFailed(adCache.getTrackingInfo(), error);
        notifyAdLoadFailed(error);
    }

    /**
     * Walks a sorted copy of the cache. Each not-ready entry is recorded, queued for destroy on
     * the UI thread and later removed from cacheList. With all false, it stops at the first ready
     * entry, so only entries ahead of that one are checked.
     */
    public final List<CachedAd> collectReadyAds(boolean all) {
        List<CachedAd> sortedCache = getSortedCache();
        List<CachedAd> destroyMediation = new ArrayList<>();
        JSONArray trackingRecords = new JSONArray();
        List<CachedAd> readyList = new ArrayList<>();
        if (sortedCache.size() > 0) {
            final Iterator<CachedAd> iterator = sortedCache.iterator();
            while (iterator.hasNext()) {
                try {
                    CachedAd eachAd = iterator.next();
                    final XQMMediationAdapter adapter = eachAd.getAdapter();

                    boolean adReady = adapter.isAdReady();
                    if (adReady) {
                        AdLog.info("is ad ready? true\n " + eachAd.getAd());
                        readyList.add(eachAd);
                        appendTrackingRecord(trackingRecords, adapter.getTrackingInfo(), true, -1);
                        // 只需要一个就退出
                        if (!all) {
                            break;
                        }
                    } else {// 销毁
                        if (XQMSDK.isLogDebug()) {
                            AdLog.info("xqmsdk", "isAdReady removeOutdatedCache: " + eachAd.getAd());
                        }
                        appendTrackingRecord(trackingRecords, adapter.getTrackingInfo(), false, 0);
                        destroyMediation.add(eachAd);
                        XQMSDKUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.destroy();
                            }
                        });
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // 取消内存持有的引用
            if (!destroyMediation.isEmpty()) {
                // Removal goes to the real cacheList, since the loop ran over a copy.
                cacheList.removeAll(destroyMediation);
            }
        }
        // 取出时异步记录tracking信息
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int size = readyList.size();
                    if (size > 0) {
                        AdFailureReporter.reportCacheStatus(true, -1, readyList.get(0).adapter.getTrackingInfo(), trackingRecords);
                    } else {
                        AdStrategy strategy = SdkContext.getInstance().getStrategy();
                        AdFailureReporter.reportCacheStatus(
                                false,
                                strategy == null ? 4 : 1,
                                MediationUnitHelper.createTrackingInfo("", placementId, strategy, 0, adFormat),
                                trackingRecords);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 8);
        return readyList;
    }
}
