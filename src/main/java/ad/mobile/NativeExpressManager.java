/*
 * Runs a native express ad request for one ad position: it gets the position's config, loads its
 * "data" entries as a waterfall and its "bid" entries as a separate bidding pass, and delivers the
 * best-priced view once. Each load is counted by addPending and started by a task posted to the
 * main handler, which files a holder in the platform's map under the ad id. Results come back
 * through loadResults or bidResults, wrapped per load in RoundCallbacks, which keep the best price
 * and either start more loads or ask viewListener to finish. load() resets all per-load state
 * first; destroy() makes later results be ignored.
 */
package ad.mobile;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cj.mobile.adapter.ExpressAdEventListener;
import cj.mobile.adapter.ExpressAdStateListener;
import cj.mobile.adapter.KsAdAdapter;
import cj.mobile.adapter.QmAdapter;

import ad.adapter.AdLoadState;
import ad.adapter.AnyThinkAdWrapper;
import ad.adapter.BaiduAdState;
import ad.adapter.CsjAdLoader;
import ad.adapter.GdtAdWrapper;
import ad.adapter.JdSplashManager;
import ad.adapter.JyAdWrapper;
import ad.adapter.SplashHolder;
import ad.adapter.TtExpressListener2;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import core.AdCallback;
import core.AdConfig;
import core.AdLoadCallback;
import core.AdReporter;
import core.DensityUtil;
import core.RoundCallback;

import log.AdLog;
import listener.ExpressListener;
import util.StringUtil;

import ytsdk.FeedAd;

public class NativeExpressManager {

    public Context context;
    /**
     * Handler on AdConfig.workThread, rebuilt in each reset(); loadAdsTask, loadBidsTask and the
     * refill posts run on it.
     */
    public Handler handler;
    /**
     * The app's listener; viewListener forwards the final result and later ad events to it on the
     * main handler.
     */
    public ExpressListener listener;
    public String adPosId;
    public String requestId;

    public int adWidth;
    public int adHeight;
    public int sourceType;

    /**
     * Set when load() begins; reportResults reports the time elapsed since then.
     */
    public long startTime;
    /**
     * Set from the config "lns" field. When both this and AdConfig.simFlag are 0, gdt entries
     * are skipped.
     */
    public int simCardStatus = 1;
    /**
     * Makes reportResults run at most once per load.
     */
    public boolean reported;
    public boolean bidDone;
    /**
     * Once-only guard shared by viewListener.onLoad, onError and timeoutTask; destroy() also sets
     * it.
     */
    public boolean finished;
    public boolean loadFinished;

    /**
     * Cap on loads in flight for each pass, from the config "con" field; values below 1 fall back
     * to 6.
     */
    public int concurrency = 6;
    /**
     * Number of "data" entries loadBatch has already examined, which is also the index where the
     * next batch starts.
     */
    public int loadIndex;
    /**
     * How many "data" entries the waterfall may reach; set to the list length, and shortened to
     * loadIndex - 1 when a success or a lower-priced entry ends the waterfall early.
     */
    public int adCount;
    /**
     * From the config "mId" field, read as parts per 10000: an entry's price is cut by that share
     * before it is compared, and divided back up when it is reported.
     */
    public int discountRate;
    /**
     * Highest price seen in this load; -1 means nothing has loaded, which is what the fill-failure
     * checks test.
     */
    public int bestPrice = -1;
    /**
     * The previous best at the moment a higher price replaced it; the winner is reported with this
     * value.
     */
    public int secondPrice;
    /**
     * Same role as loadIndex, for the "bid" list.
     */
    public int bidIndex;
    public int bidCount;
    /**
     * Loads started but not yet answered, for the bidding and the waterfall pass; addPending
     * raises them before a task is posted and the result callbacks lower them, both under the
     * manager's lock.
     */
    public int pendingBidLoads;
    public int pendingLoads;

    /**
     * Platform key of the current best; destroy() sets it to "destroy", which every result
     * callback checks so that it drops late results.
     */
    public String winnerPlatform = "";
    public String winnerId;
    public String errorCode;
    public String errorMsg;
    /**
     * True when the best price came from the bidding pass; passed to the gdt loss reports.
     */
    public boolean isBidWinner;
    /**
     * From the config "load" field, with values below 100 falling back to 5000; load() uses it as
     * the delay of timeoutTask.
     */
    public int timeoutMs = 5000;
    /**
     * Set by timeoutTask; lets viewListener.onLoad skip its wait checks, and makes the result
     * callbacks stop right after lowering their counts.
     */
    public boolean timedOut = false;

    /**
     * The "data" (waterfall) and "bid" lists from the config; each is null when its field is
     * missing.
     */
    public JSONArray adList;
    public JSONArray bidList;

    /**
     * Internal listener handed to each platform's load listener and called by the result
     * callbacks; it settles the final outcome and forwards it to listener on the main handler.
     */
    public ExpressListener viewListener;
    public Runnable timeoutTask;
    public Runnable reportErrorTask;
    public Runnable reportErrorIfNoWinnerTask;
    public Runnable loadAdsTask;
    public Runnable loadBidsTask;
    /**
     * Callbacks that consume waterfall and bidding results; each load wraps them in new
     * RoundCallbacks.
     */
    public AdCallback loadResults;
    public final AdCallback bidResults;
    /** This load's callbacks for waterfall and bid loads, made anew in each reset(). */
    public RoundCallback loadListener, bidResultListener;

    /**
     * Per-platform holders keyed by ad id and filled by the load tasks; "gm" and "csj" entries
     * share csjAds.
     */
    public Map<String, GdtAdWrapper> gdtAds = new HashMap<>();
    public Map<String, CsjAdLoader> csjAds = new HashMap<>();
    public Map<String, KsAdAdapter> ksAds = new HashMap<>();
    public Map<String, BaiduAdState> bdAds = new HashMap<>();
    public Map<String, AdLoadState> ytAds = new HashMap<>();
    public Map<String, JdSplashManager> jdAds = new HashMap<String, JdSplashManager>();
    public Map<String, AnyThinkAdWrapper> tkAds = new HashMap<String, AnyThinkAdWrapper>();
    public Map<String, QmAdapter> qmAds = new HashMap<String, QmAdapter>();
    public Map<String, SplashHolder> asAds = new HashMap<String, SplashHolder>();
    public Map<String, JyAdWrapper> jyAds = new HashMap<String, JyAdWrapper>();

    /**
     * Builds the listener and tasks once; they read the manager's fields when they run, so each
     * load's current state applies.
     */
    public NativeExpressManager() {
        this.viewListener = new ExpressListener() {
            // The view argument is not used; the delivered view comes from the winner's holder.
            @Override
            public void onLoad(final View view) {
                // While any load is unanswered, or entries are left in either pass, this call does
                // nothing unless the timeout has fired, so only the last result to arrive gets
                // through.
                if ((pendingBidLoads > 0 || pendingLoads > 0) && !timedOut) return;
                if ((loadIndex < adCount || bidIndex < bidCount) && !timedOut) return;
                if (finished) return;
                // Nothing loaded: report the fill failure through onError, which also sets
                // finished.
                if (bestPrice < 0) {
                    errorCode = "CJ-10004";
                    errorMsg = "广告填充失败，请稍后尝试~";
                    viewListener.onError(errorCode, errorMsg);
                    return;
                }
                finished = true;
                View adView = null;
                // Picks the view from the winning holder by platform key; an unknown key leaves
                // adView null and ends as a fill failure.
                switch (winnerPlatform) {
                    case "gdt":
                        GdtAdWrapper gdtBanner = gdtAds.get(winnerId);
                        adView = gdtBanner.expressAdView;
                        break;
                    case "csj":
                    case "gm":
                        {
                            CsjAdLoader csjAdLoader = csjAds.get(winnerId);
                            adView = csjAdLoader.bannerView;
                            break;
                        }
                    case "ks":
                        KsAdAdapter ksAd = ksAds.get(winnerId);
                        adView = ksAd.feedView;
                        break;
                    case "bd":
                        BaiduAdState baiduAd = bdAds.get(winnerId);
                        adView = baiduAd.getAdView();
                        break;
                    case "yt":
                        AdLoadState adLoadState = ytAds.get(winnerId);
                        adView = adLoadState.adView;
                        break;
                    case "tk":
                        AnyThinkAdWrapper anyThinkAdWrapper = tkAds.get(winnerId);
                        adView = anyThinkAdWrapper.nativeAdView;
                        break;
                    case "jd":
                        JdSplashManager jdSplashManager = jdAds.get(winnerId);
                        adView = jdSplashManager.feedView;
                        break;
                    case "qm":
                        QmAdapter qmAdapter = qmAds.get(winnerId);
                        // With no adObject, adView stays null and the request ends as a fill
                        // failure.
                        if (qmAdapter.adObject == null) {
                            break;
                        }
                        Context context = qmAdapter.context;
                        // For qm the view is built here: a layout is inflated, the ad is bound to
                        // its rl_native container, and that container is the view delivered.
                        ViewGroup container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ly_hailiang_native_express, null).findViewById(R.id.rl_native);
                        adView = container;
                        qmAdapter.adObject.setADStateListener(new ExpressAdStateListener(qmAdapter, container));
                        qmAdapter.adObject.bindView(container, new ExpressAdEventListener(qmAdapter, container));
                        break;
                    case "jy":
                        JyAdWrapper jyAdWrapper = jyAds.get(winnerId);
                        adView = jyAdWrapper.expressAd.getAdView();
                        break;

                    case "as":
                        SplashHolder asSplash = asAds.get(winnerId);
                        adView = asSplash.adView;
                        break;
                    default:
                        break;
                }
                if (adView == null) {
                    errorCode = "CJ-10004";
                    errorMsg = "广告填充失败，请稍后尝试~";
                    viewListener.onError(errorCode, errorMsg);
                } else {
                    View finalAdView = adView;
                    // Delivery happens on the main handler, after reportResults has sent the win
                    // and loss notices and released the losing ads.
                    AdConfig.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            reportResults();
                            if (listener != null) {
                                listener.onLoad(finalAdView);
                            }

                        }
                    });
                }
            }

            @Override
            public void onError(final String code, final String message) {
                // Shares the once-only guard with onLoad. Whichever sets finished first wins.
                if (finished) return;
                finished = true;
                AdConfig.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        reportResults();
                        if (listener != null) {
                            listener.onError(code, message);
                        }
                    }
                });
            }

            @Override
            public void onClose(final View view) {
                // Close, click and show are not gated by finished, so they keep reaching the app
                // after delivery.
                AdConfig.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onClose(view);
                        }
                    }
                });
            }

            @Override
            public void onClick(final View view) {
                AdConfig.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onClick(view);
                        }
                    }
                });
            }

            @Override
            public void onShow(final View view) {
                AdConfig.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onShow(view);
                        }
                    }
                });
            }
        };

        // Ends a load that has not finished within timeoutMs: with a winner, onLoad gets past its
        // guards because timedOut is set and delivers it; with none, CJ-10008 is reported.
        this.timeoutTask = new Runnable() {
            @Override
            public void run() {
                if (finished) return;
                timedOut = true;
                if (bestPrice >= 0) {
                    viewListener.onLoad(null);
                } else {
                    errorCode = "CJ-10008";
                    errorMsg = "加载超时";
                    viewListener.onError(errorCode, errorMsg);
                }
            }
        };

        // This and the next task form a two-flag handshake. The waterfall side sets loadFinished
        // and the config or bidding side sets bidDone. onError only fires once both have run.
        this.reportErrorTask = new Runnable() {
            @Override
            public void run() {
                loadFinished = true;
                // Both flags must be set, and the finished check stops a second error once the
                // load has already ended.
                if (bidDone && loadFinished && !finished) {
                    viewListener.onError(errorCode, errorMsg);
                }
            }
        };

        this.reportErrorIfNoWinnerTask = new Runnable() {
            @Override
            public void run() {
                bidDone = true;
                // Unlike the task above, this one tests for a missing winner rather than for
                // finished; onError's own guard still stops a repeat.
                if (bidDone && loadFinished && bestPrice < 0) {
                    viewListener.onError(errorCode, errorMsg);
                }
            }
        };

        // Starts the first waterfall batch, concurrency entries wide, from loadIndex.
        this.loadAdsTask = new Runnable() {
            @Override
            public void run() {
                loadBatch(adList, loadIndex, concurrency);
            }
        };

        // Dispatches "bid" entries from bidIndex until all are started or concurrency bids are in
        // flight; each bid result re-posts this task, so it resumes where it stopped.
        this.loadBidsTask = new Runnable() {
            @Override
            public void run() {
                JSONObject adObject;
                String id;
                JSONArray bids = bidList;
                for (int i = bidIndex; i < bidCount; ) {
                    adObject = bids.optJSONObject(i);
                    // bidIndex moves past the entry before it is dispatched, so a later run never
                    // loads the same entry twice.
                    bidIndex = ++i;
                    String platform = adObject.optString("plat");
                    int openday = adObject.optInt("sort");
                    id = adObject.optString("id");
                    // A platform key with a suffix after a dash keeps only the part before it,
                    // e.g. "gdt-2" becomes "gdt"; a leading dash is left alone because indexOf
                    // must be above 0.
                    if (platform.indexOf("-") > 0) {
                        platform = platform.substring(0, platform.indexOf("-"));
                    }
                    String token = adObject.optString("token");
                    switch (platform) {
                        case "gdt":
                            if (simCardStatus == 0 && AdConfig.simFlag == 0) {
                                StringUtil.logSkip("nativeExpress----", platform, "无手机卡，跳过");
                            } else if (!TextUtils.isEmpty(id) && AdConfig.gdtInit) {
                                loadGdt(id.trim(), openday, true, bidResultListener);
                            } else {
                                StringUtil.logSkip("nativeExpress----", platform, "未初始化，跳过");
                            }
                            break;
                        case "gm":
                            if (!TextUtils.isEmpty(id) && AdConfig.gmInit) {
                                loadGm(id.trim(), openday, true, bidResultListener);
                            } else {
                                StringUtil.logSkip("nativeExpress----", platform, "未初始化，跳过");
                            }
                            break;
                        // csj entries load through loadGm as well, so both keys end up in csjAds.
                        case "csj":
                            if (!TextUtils.isEmpty(id) && AdConfig.csjInit) {
                                loadGm(id.trim(), openday, true, bidResultListener);
                            } else {
                                StringUtil.logSkip("nativeExpress----", platform, "未初始化，跳过");
                            }
                            break;
                        case "ks"://快手
                            if (!TextUtils.isEmpty(id) && AdConfig.ksInit) {
                                loadKs(id.trim(), openday, token, true, bidResultListener);
                            } else {
                                StringUtil.logSkip("nativeExpress----", platform, "未初始化，跳过");
                            }
                            break;
                        case "bd":
                            if (!TextUtils.isEmpty(id) && AdConfig.bdInit) {
                                loadBd(id.trim(), openday, token, true, bidResultListener);
                            } else {
                                StringUtil.logSkip("nativeExpress----", platform, "未初始化，跳过");
                            }
                            break;
                        case "qm":
                            if (!TextUtils.isEmpty(id) && AdConfig.qmInit) {
                                loadQm(id.trim(), openday, true, bidResultListener);
                            } else {
                                StringUtil.logSkip("nativeExpress----", platform, "未初始化，跳过");
                            }
                            break;
                        case "yt":
                            if (!TextUtils.isEmpty(id) && AdConfig.ytInit) {
                                loadYt(id.trim(), openday, true, bidResultListener);
                            } else {
                                StringUtil.logSkip("nativeExpress----", platform, "未初始化，跳过");
                            }
                            break;
                        case "tk":
                            if (!TextUtils.isEmpty(id) && AdConfig.tkInit) {
                                loadTk(id.trim(), openday, true, bidResultListener);
                            } else {
                                StringUtil.logSkip("nativeExpress----", platform, "未初始化，跳过");
                            }
                            break;
                        case "jy":
                            if (!TextUtils.isEmpty(id) && AdConfig.jyInit) {
                                loadJy(id.trim(), openday, true, bidResultListener);
                            } else {
                                StringUtil.logSkip("nativeExpress----", platform, "未初始化，跳过");
                            }
                            break;
                        case "jd":
                            if (!TextUtils.isEmpty(id) && AdConfig.jdInit) {
                                loadJd(id.trim(), openday, true, bidResultListener);
                            } else {
                                StringUtil.logSkip("nativeExpress----", platform, "未初始化，跳过");
                            }
                            break;
                        case "as":
                            if (!TextUtils.isEmpty(id) && AdConfig.asInit) {
                                loadAs(id.trim(), openday, true, bidResultListener);
                            } else {
                                StringUtil.logSkip("nativeExpress----", platform, "未初始化，跳过");
                            }
                            break;
                        default:
                            StringUtil.logSkip("nativeExpress----", platform, "不在正规渠道内，请联系广告商且提供log日志");
                    }
                    // Stops at the concurrency cap; the next bid result re-posts this task to
                    // continue.
                    if (pendingBidLoads >= concurrency) return;
                }
                // Reached only once every bid entry has been dispatched; with no bid in flight and
                // no winner the bidding side is done with nothing, so it posts its half of the
                // error handshake.
                if (pendingBidLoads <= 0 && bestPrice < 0) {
                    //本地没有可用广告，显示广告填充失败
                    errorCode = "CJ-10004";
                    errorMsg = "广告填充失败，请稍后尝试~";
                    AdConfig.mainHandler.post(reportErrorIfNoWinnerTask);
                }
            }
        };

        this.loadResults = new AdCallback() {
            @Override
            public void onFail(String platform, String adId) {
                // After destroy() the result is dropped without touching the counters.
                if (winnerPlatform.equals("destroy")) return;
                synchronized (NativeExpressManager.this) {
                    // Lowered under the manager's lock, the same one addPending takes.
                    --pendingLoads;
                }
                // After the timeout only the count is kept, since timeoutTask has already settled
                // the outcome.
                if (timedOut) return;
                // Refills one slot while anything is pending, entries remain or nothing has won;
                // with all done and a winner, it finishes. E.g. with no winner and the list used
                // up, loadBatch examines no entry and posts the fill-failure error once nothing is
                // pending.
                if (pendingLoads > 0 || loadIndex < adCount || bestPrice < 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadBatch(adList, loadIndex, 1);
                        }
                    });
                } else {
                    viewListener.onLoad(null);
                }
            }

            @Override
            public void onSuccess(final String platform, String adId, final int price) {
                StringUtil.logJoin(platform, "-", adId, "nativeExpress-loadSuccess");
                if (winnerPlatform.equals("destroy")) return;
                synchronized (NativeExpressManager.this) {
                    pendingLoads--;
                }
                if (timedOut) return;
                // A higher price takes the lead and the old best becomes secondPrice; an equal or
                // lower price changes neither.
                if (price > bestPrice) {
                    secondPrice = bestPrice;
                    isBidWinner = false;
                    bestPrice = price;
                    winnerPlatform = platform;
                    winnerId = adId;
                }
                if (pendingLoads > 0) return;
                // A success ends the waterfall: adCount below loadIndex means no more entries load
                // and onLoad's remaining-entries check passes, so only the bidding pass can still
                // hold the result back.
                adCount = loadIndex - 1;
                viewListener.onLoad(null);
            }
        };

        this.bidResults = new AdCallback() {
            @Override
            public void onFail(String platform, String adId) {
                // Unlike loadResults, the count drops before the destroy check.
                synchronized (NativeExpressManager.this) {
                    --pendingBidLoads;
                }
                if (winnerPlatform.equals("destroy")) return;
                if (timedOut) return;
                // Keeps the bidding pass going while bids are out, entries remain or nothing has
                // won; rerunning loadBidsTask either dispatches more or, with none left, posts the
                // no-winner error. Otherwise it finishes.
                if (pendingBidLoads > 0 || bestPrice < 0 || bidIndex < bidCount) {
                    handler.post(loadBidsTask);
                } else {
                    viewListener.onLoad(null);
                }
            }

            @Override
            public void onSuccess(String platform, String adId, int price) {
                StringUtil.logJoin(platform, "-", adId, "nativeExpress-loadSuccess");
                synchronized (NativeExpressManager.this) {
                    --pendingBidLoads;
                }
                if (winnerPlatform.equals("destroy")) return;
                if (timedOut) return;
                if (price > bestPrice) {
                    secondPrice = bestPrice;
                    // Marks that the lead now comes from bidding; a later waterfall lead clears
                    // it.
                    isBidWinner = true;
                    bestPrice = price;
                    winnerPlatform = platform;
                    winnerId = adId;
                }
                if (pendingBidLoads > 0 || bidIndex < bidCount) {
                    handler.post(loadBidsTask);
                } else {
                    viewListener.onLoad(null);
                }
            }
        };
    }

    /**
     * Examines up to size "data" entries from startIndex, never past adCount, and starts a load
     * for each usable one; loadResults calls it again with size 1 to refill a slot.
     */
    public void loadBatch(JSONArray ads, int startIndex, int size) {
        JSONObject adObject;
        int finalPrice;
        for (int i = startIndex; i < startIndex + size && adCount - 1 >= i; ) {
            adObject = ads.optJSONObject(i);
            // loadIndex moves past the entry first, so refills resume after it.
            loadIndex = ++i;
            String platform = adObject.optString("plat");
            int openday = adObject.optInt("sort");
            String id = adObject.optString("id");
            if (platform.indexOf("-") > 0) {
                platform = platform.substring(0, platform.indexOf("-"));
            }
            // The "sort" value is discounted before the comparison, e.g. mId 2000 and sort 500
            // give (10000 - 2000) * 500 / 10000 = 400.
            if (discountRate != 0) {
                finalPrice = (int) ((10000.0 - discountRate) * openday / 10000.0);
            } else {
                finalPrice = openday;
            }
            // An entry worth less than the current best ends the waterfall: adCount drops so that
            // this entry and the rest are never loaded. If it is the first entry of this call, no
            // load was started here that could finish the request later, so onLoad is called now.
            if (finalPrice < bestPrice) {
                AdLog.log("nativeExpress", "已有更高价格：" + platform + "-" + id);
                adCount = loadIndex - 1;
                if (i - 1 == startIndex) {
                    viewListener.onLoad(null);
                }
                return;
            }
            String token = adObject.optString("token");
            switch (platform) {
                case "gdt":
                    if (simCardStatus == 0 && AdConfig.simFlag == 0) {
                        // Most skip branches widen this call by one, so a skipped entry does not
                        // use up a slot; e.g. size 6 with two skips examines eight entries.
                        size = size + 1;
                        StringUtil.logSkip("nativeExpress----", platform, "无手机卡，跳过");
                    } else if (!TextUtils.isEmpty(id) && AdConfig.gdtInit) {
                        loadGdt(id.trim(), openday, false, loadListener);
                    } else {
                        size = size + 1;
                        StringUtil.logSkip("nativeExpress----", platform, "未初始化，跳过");
                    }
                    break;
                case "gm":
                    if (!TextUtils.isEmpty(id) && AdConfig.gmInit) {
                        loadGm(id.trim(), openday, false, loadListener);
                    } else {
                        size = size + 1;
                        StringUtil.logSkip("nativeExpress----", platform, "未初始化，跳过");
                    }
                    break;
                case "csj":
                    if (!TextUtils.isEmpty(id) && AdConfig.csjInit) {
                        loadGm(id.trim(), openday, false, loadListener);
                    } else {
                        size = size + 1;
                        StringUtil.logSkip("nativeExpress----", platform, "未初始化，跳过");
                    }
                    break;
                case "ks":
                    if (!TextUtils.isEmpty(id) && AdConfig.ksInit) {
                        loadKs(id.trim(), openday, token, false, loadListener);
                    } else {
                        size = size + 1;
                        StringUtil.logSkip("nativeExpress----", platform, "未初始化，跳过");
                    }
                    break;
                case "bd":
                    if (!TextUtils.isEmpty(id) && AdConfig.bdInit) {
                        loadBd(id.trim(), openday, token, false, loadListener);
                    } else {
                        size = size + 1;
                        StringUtil.logSkip("nativeExpress----", platform, "未初始化，跳过");
                    }
                    break;
                case "qm":
                    if (!TextUtils.isEmpty(id) && AdConfig.qmInit) {
                        loadQm(id.trim(), openday, false, loadListener);
                    } else {
                        StringUtil.logSkip("nativeExpress----", platform, "未初始化，跳过");
                    }
                    break;
                case "yt":
                    if (!TextUtils.isEmpty(id) && AdConfig.ytInit) {
                        loadYt(id.trim(), openday, false, loadListener);
                    } else {
                        size = size + 1;
                        StringUtil.logSkip("nativeExpress----", platform, "未初始化，跳过");
                    }
                    break;
                case "jy":
                    if (!TextUtils.isEmpty(id) && AdConfig.jyInit) {
                        loadJy(id.trim(), openday, false, loadListener);
                    } else {
                        StringUtil.logSkip("nativeExpress----", platform, "未初始化，跳过");
                    }
                    break;
                case "tk":
                    if (!TextUtils.isEmpty(id) && AdConfig.tkInit) {
                        loadTk(id.trim(), openday, false, loadListener);
                    } else {
                        size = size + 1;
                        StringUtil.logSkip("nativeExpress----", platform, "未初始化，跳过");
                    }
                    break;
                case "jd":
                    if (!TextUtils.isEmpty(id) && AdConfig.jdInit) {
                        loadJd(id.trim(), openday, false, loadListener);
                    } else {
                        size = size + 1;
                        StringUtil.logSkip("nativeExpress----", platform, "未初始化，跳过");
                    }
                    break;
                case "as":
                    if (!TextUtils.isEmpty(id) && AdConfig.asInit) {
                        loadAs(id.trim(), openday, false, loadListener);
                    } else {
                        StringUtil.logSkip("nativeExpress----", platform, "未初始化，跳过");
                    }
                    break;
                default:
                    size++;
                    StringUtil.logSkip("nativeExpress----", platform, "不在正规渠道内，请联系广告商且提供log日志");
            }
            // Waterfall loads in flight have reached the cap; the next result refills.
            if (pendingLoads >= concurrency) return;
        }
        // With no load out, no winner and the list used up, the waterfall side is done with
        // nothing and posts its half of the error handshake.
        if (pendingLoads <= 0 && bestPrice < 0 && loadIndex >= adCount) {
            //本地没有可用广告，显示广告填充失败
            errorCode = "CJ-10004";
            errorMsg = "广告填充失败，请稍后尝试~";
            AdConfig.mainHandler.post(reportErrorTask);
        }
    }

    /**
     * Releases each loaded ad in the given list other than the winner's and drops it from its map;
     * entries are matched to the winner by id only.
     */
    public final void destroyOthers(JSONArray array) {
        if (array == null) return;
        for (int index = 0; index < array.length(); index++) {
            JSONObject adObject = array.optJSONObject(index);
            String platform = adObject.optString("plat");
            String id = adObject.optString("id");
            if (platform.indexOf("-") > 0) {
                platform = platform.substring(0, platform.indexOf("-"));
            }
            if (id.equals(winnerId)) continue;
            switch (platform) {
                case "gm":
                case "csj":
                    if (csjAds.get(id) != null) {
                        TTNativeExpressAd expressAdBackup = csjAds.get(id).expressAdBackup;
                        if (expressAdBackup != null) {
                            expressAdBackup.destroy();
                        }
                        csjAds.remove(id);
                    }
                    break;
                case "ks"://快手
                    if (ksAds.get(id) != null) {
                        KsAdAdapter ksAd = ksAds.get(id);
                        // For ks only the feedAd reference is cleared before the holder is
                        // removed.
                        if (ksAd.feedAd != null) {
                            ksAd.feedAd = null;
                        }
                        ksAds.remove(id);
                    }
                    break;
                case "bd":
                    if (bdAds.get(id) != null) {
                        BaiduAdState baiduAd = bdAds.get(id);
                        baiduAd.destroy();
                        bdAds.remove(id);
                    }
                    break;
                case "yt":
                    if (ytAds.get(id) != null) {
                        FeedAd interstitialAd = ytAds.get(id).interstitialAd;
                        if (interstitialAd != null) {
                            interstitialAd.destroy();
                        }
                        ytAds.remove(id);
                    }
                    break;
                case "jd":
                    if (jdAds.get(id) != null) {
                        JdSplashManager jdSplashManager = jdAds.get(id);
                        jdSplashManager.destroy();
                        jdAds.remove(id);
                    }
                    break;
                case "tk":
                    if (tkAds.get(id) != null) {
                        AnyThinkAdWrapper anyThinkAdWrapper = tkAds.get(id);
                        anyThinkAdWrapper.destroy();
                        tkAds.remove(id);
                    }
                    break;
                case "gdt":
                    if (gdtAds.get(id) != null) {
                        GdtAdWrapper gdtBanner = gdtAds.get(id);
                        NativeExpressADView expressAdView = gdtBanner.expressAdView;
                        if (expressAdView != null) {
                            expressAdView.destroy();
                        }
                        gdtAds.remove(id);
                    }
                    break;
            }
        }
    }

    /**
     * Each load method counts the load before posting its task, so the caller's concurrency check
     * already sees it even though the task runs later on the main handler.
     */
    public final void loadGdt(final String adId, final int openday, boolean bidding, AdCallback callback) {
        addPending(bidding);
        AdConfig.mainHandler.post(new LoadGdtTask(this, adId, bidding, openday, callback));
    }

    /**
     * Shared by "gm" and "csj" entries; builds a CsjAdLoader inline in the same pattern as the
     * load task classes and requests one express ad through TTAdSdk with a TtExpressListener2.
     */
    public final void loadGm(final String adId, final int openday, boolean bidding, final AdCallback callback) {
        addPending(bidding);
        AdConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                csjAds.put(adId, new CsjAdLoader());
                CsjAdLoader csjAdLoader = csjAds.get(adId);
                csjAdLoader.ratio = discountRate;
                csjAdLoader.ecpm = openday;
                Context adContext = context;
                String requestId = NativeExpressManager.this.requestId;
                String posId = adPosId;
                int width = adWidth;
                int height = adHeight;
                ExpressListener expressListener = viewListener;
                csjAdLoader.slotId = adId;
                csjAdLoader.loadCallback = callback;
                csjAdLoader.sceneId = requestId;
                csjAdLoader.logTag = "nativeExpress";
                String logMessage = StringUtil.concat(csjAdLoader.logTag, "-load");
                StringUtil.appendAndLog(new StringBuilder().append(csjAdLoader.platform), "-", adId, logMessage);
                Message message = StringUtil.obtainMessage(false, csjAdLoader.loadedFlags, adId);
                message.obj = adId;
                csjAdLoader.handler.sendMessageDelayed(message, 3000L);
                csjAdLoader.slotId = adId;
                // The express size is converted from dp to px, while the image size is a fixed 640
                // by 320.
                AdSlot slot = new AdSlot.Builder().setCodeId(adId).setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(DensityUtil.dp2px(adContext, width), DensityUtil.dp2px(adContext, height)).setImageAcceptedSize(640, 320)
                        .setAdCount(1).build();
                AdReporter.reportRequest(csjAdLoader.platform, adId, requestId);
                TTAdSdk.getAdManager().createAdNative(adContext)
                        .loadNativeExpressAd(slot, new TtExpressListener2(csjAdLoader, adId, requestId, callback, adContext, posId, expressListener));
            }
        });
    }

    public final void loadTk(String posId, int adType, boolean bidding, AdCallback callback) {
        addPending(bidding);
        AdConfig.mainHandler.post(new LoadTkTask(this, posId, bidding, adType, callback));
    }

    public final void loadKs(String posId, int price, String mainId, boolean bidding, AdCallback callback) {
        addPending(bidding);
        AdConfig.mainHandler.post(new LoadKsTask(this, posId, bidding, price, mainId, callback));
    }

    public final void loadBd(String posId, int price, String adUnitId, boolean bidding, AdCallback callback) {
        addPending(bidding);
        AdConfig.mainHandler.post(new LoadBdTask(this, posId, bidding, adUnitId, price, callback));
    }

    public final void loadQm(String id, int seatbid, boolean bidding, AdCallback callback) {
        addPending(bidding);
        AdConfig.mainHandler.post(new LoadQmTask(this, id, bidding, seatbid, callback));
    }

    public final void loadAs(String posId, int openday, boolean bidding, AdCallback adListener) {
        addPending(bidding);
        AdConfig.mainHandler.post(new LoadAsTask(this, posId, bidding, openday, adListener));
    }

    public final void loadJd(String id, int ecpm, boolean bidding, AdCallback callback) {
        addPending(bidding);
        AdConfig.mainHandler.post(new LoadJdTask(this, id, bidding, ecpm, callback));
    }

    public final void loadJy(String id, int adType, boolean bidding, AdCallback callback) {
        addPending(bidding);
        AdConfig.mainHandler.post(new LoadJyTask(this, id, bidding, adType, callback));
    }

    public final void loadYt(String posId, int price, boolean bidding, AdCallback callback) {
        addPending(bidding);
        AdConfig.mainHandler.post(new LoadYtTask(this, posId, bidding, price, callback));
    }

    /**
     * Synchronized on the manager, matching the blocks in the result callbacks that lower the
     * counts.
     */
    public final synchronized void addPending(boolean bidding) {
        if (bidding) {
            ++pendingBidLoads;
        } else {
            ++pendingLoads;
        }
    }

    /**
     * Runs once per load, on the main handler before the app hears the outcome: it reports timing
     * and price, tells each gdt, ks, bd, yt and jy holder whether it won, then releases the losers
     * of both lists.
     */
    public void reportResults() {
        if (reported) {
            return;
        }
        reported = true;

        int reportPrice = bestPrice;
        int reportSecondPrice = secondPrice;
        // Undoes the discount for reporting, e.g. mId 2000 gives a factor of 0.8, so a best of 400
        // is reported as 500.
        if (discountRate != 0) {
            double discountFactor = (10000 - discountRate) / 10000.0;
            reportPrice = (int) (reportPrice / discountFactor);
            reportSecondPrice = (int) (reportSecondPrice / discountFactor);
        }
        long duration = System.currentTimeMillis() - startTime;
        AdReporter.reportLoadTime(context, adPosId, discountRate, requestId, duration);
        AdConfig.recordPrice(context, adPosId, winnerPlatform, reportPrice);

        // ! 胜出和未胜出的广告分别单独上报
        for (Map.Entry<String, GdtAdWrapper> entry : gdtAds.entrySet()) {
            GdtAdWrapper gdt = entry.getValue();
            // A loser is told the winning price; the winner is told the second price.
            if (!entry.getKey().equals(winnerId)) {
                gdt.reportLoss(reportPrice, isBidWinner, winnerPlatform);
                continue;
            }
            gdt.reportWin(reportSecondPrice);
        }

        // ! 快手
        for (Map.Entry<String, KsAdAdapter> entry : ksAds.entrySet()) {
            KsAdAdapter ks = entry.getValue();
            if (!entry.getKey().equals(winnerId)) {
                ks.reportExposureFailed(reportPrice, winnerPlatform);
                continue;
            }
            ks.reportBidEcpm(reportSecondPrice);
        }

        for (Map.Entry<String, BaiduAdState> entry : bdAds.entrySet()) {
            BaiduAdState bd = entry.getValue();
            if (!entry.getKey().equals(winnerId)) {
                bd.reportLoss(reportPrice);
                continue;
            }
            bd.reportWin(reportSecondPrice);
        }

        for (Map.Entry<String, AdLoadState> entry : ytAds.entrySet()) {
            AdLoadState yt = entry.getValue();
            if (!entry.getKey().equals(winnerId)) {
                yt.notifyLoss(reportPrice);
                continue;
            }
            yt.notifyWin(reportSecondPrice);
        }

        for (Map.Entry<String, JyAdWrapper> entry : jyAds.entrySet()) {
            JyAdWrapper jy = entry.getValue();
            if (!entry.getKey().equals(winnerId)) {
                jy.reportLoss(reportPrice, winnerPlatform);
                continue;
            }
            jy.reportWin(reportSecondPrice);
        }

        // The winner's id is skipped, so its ad stays alive for the delivered view.
        destroyOthers(adList);
        destroyOthers(bidList);
    }

    /**
     * Ends the manager: the "destroy" key makes the result callbacks drop late results, finished
     * blocks onLoad, onError and timeoutTask, and the pending timeout is removed. Then the ads
     * held by the mapped holders are released and the maps cleared.
     */
    public void destroy() {
        winnerPlatform = "destroy";
        winnerId = "";
        finished = true;
        AdConfig.mainHandler.removeCallbacks(timeoutTask);
        AdLog.log(StringUtil.newBuilder("nativeExpress:").append(adPosId).toString(), "destroy");
        for (Map.Entry<String, CsjAdLoader> entry : csjAds.entrySet()) {
            TTNativeExpressAd expressAdBackup = entry.getValue().expressAdBackup;
            if (expressAdBackup != null) {
                expressAdBackup.destroy();
            }
        }
        csjAds.clear();
        for (Map.Entry<String, GdtAdWrapper> entry : gdtAds.entrySet()) {
            NativeExpressADView expressAdView = entry.getValue().expressAdView;
            if (expressAdView != null) {
                expressAdView.destroy();
            }
        }
        gdtAds.clear();
        for (Map.Entry<String, JdSplashManager> entry : jdAds.entrySet()) {
            entry.getValue().destroy();
        }
        jdAds.clear();
        for (Map.Entry<String, AnyThinkAdWrapper> entry : tkAds.entrySet()) {
            entry.getValue().destroy();
        }
        tkAds.clear();
        for (Map.Entry<String, BaiduAdState> entry : bdAds.entrySet()) {
            entry.getValue().destroy();
        }
        bdAds.clear();
        // ksAds is cleared without a release call on its holders.
        ksAds.clear();
        for (Map.Entry<String, AdLoadState> entry : ytAds.entrySet()) {
            FeedAd interstitialAd = entry.getValue().interstitialAd;
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
        }
        ytAds.clear();
    }

    /**
     * Parses a config reply and starts both passes; each failure path sets an error and posts both
     * handshake tasks, since onError needs both flags.
     */
    public final void handleConfig(String data, String requestId) {
        if (!AdConfig.initialized) {
            errorCode = "CJ-10005";
            errorMsg = "请检查初始化是否成功";
            AdConfig.mainHandler.post(reportErrorTask);
            AdConfig.mainHandler.post(reportErrorIfNoWinnerTask);
            return;
        }
        JSONObject response;
        try {
            response = new JSONObject(data);
            int code = response.optInt("code");
            String message = response.optString("message");
            // Code 1 means success; any other code becomes "CJ-" plus the code, with the server's
            // message.
            if (code == 1) {
                adList = response.optJSONArray("data");
                bidList = response.optJSONArray("bid");
                // An empty requestId, which the stored-config path passes, takes "rId" from the
                // reply instead.
                this.requestId = requestId.equals("") ? response.optString("rId") : requestId;
                concurrency = response.optInt("con");
                // A missing or zero "con" falls back to 6.
                if (concurrency < 1) concurrency = 6;
                simCardStatus = response.optInt("lns");
                discountRate = response.optInt("mId");

                timeoutMs = response.optInt("load");
                // Missing or tiny values below 100 ms fall back to 5000 ms.
                if (timeoutMs < 100) timeoutMs = 5000;

                // A missing list counts as 0 entries, so its pass only checks for a winner and
                // reports.
                adCount = adList == null ? 0 : adList.length();
                bidCount = bidList == null ? 0 : bidList.length();
                AdLog.log("nativeExpress-http", this.requestId + "-" + concurrency);

                // When AdConfig.initState is 1 both passes start 200 ms later; otherwise they are
                // posted at once. Both run on the work handler.
                if (AdConfig.initState == 1) {
                    AdLog.log("nativeExpress", "waitInit");
                    handler.postDelayed(loadAdsTask, 200);
                    handler.postDelayed(loadBidsTask, 200);
                } else {
                    handler.post(loadAdsTask);//普通轮询瀑布流加载
                    handler.post(loadBidsTask);//底层竞价加载
                }
            } else {
                AdLog.log("http-code", code + "--" + message);
                errorCode = "CJ-" + code;
                errorMsg = message;
                AdConfig.mainHandler.post(reportErrorTask);
                AdConfig.mainHandler.post(reportErrorIfNoWinnerTask);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            errorCode = "CJ-10002";
            errorMsg = "数据解析失败";
            AdConfig.mainHandler.post(reportErrorTask);
            AdConfig.mainHandler.post(reportErrorIfNoWinnerTask);
        }
    }

    /**
     * Returns 0 when no discount is set, otherwise the best price, which is -1 if nothing loaded.
     */
    public int getBestPrice() {
        return discountRate == 0 ? 0 : bestPrice;
    }

    /**
     * 重置数据
     */
    public void reset() {
        // Clears per-load state; concurrency, timeoutMs, simCardStatus and the entry lists keep
        // their last values.
        discountRate = 0;
        winnerId = "";
        winnerPlatform = "";
        requestId = "";
        secondPrice = -1;
        bidCount = 0;
        adCount = 0;
        isBidWinner = false;
        loadIndex = 0;
        pendingLoads = 0;
        pendingBidLoads = 0;
        reported = false;
        bidDone = false;
        loadFinished = false;
        bestPrice = -1;
        bidIndex = 0;
        finished = false;
        timedOut = false;
        // The previous load's RoundCallbacks are cancelled before new ones replace them;
        // loadListener is null only before the first reset.
        if (loadListener != null) {
            loadListener.cancel();
            bidResultListener.cancel();
        }
        loadListener = new RoundCallback(loadResults);
        bidResultListener = new RoundCallback(bidResults);
        // Starts the shared work thread if it has no looper yet, then binds a new handler to it.
        if (null == AdConfig.workThread.getLooper()) AdConfig.workThread.start();
        handler = new Handler(AdConfig.workThread.getLooper());
    }

    /**
     * Starts a request in this order: reset, start time, stored config if any, timeout, then a
     * config fetch from the server. A stored config drives this load at once and the server reply
     * only refreshes the store for the next load; without one, the reply's config drives this
     * load.
     */
    public void load(final Context context, int width, int height, String adPositionId, ExpressListener expressListener) {
        this.context = context;
        adPosId = adPositionId;
        listener = expressListener;
        adWidth = width;
        adHeight = height;
        sourceType = 1;
        reset();
        startTime = System.currentTimeMillis();
        AdLog.log("开始调用NativeExpress", adPositionId);
        AdLog.log("wh", "width:" + width + "-height:" + height);

        // The stored config sits under "ad" plus the position id.
        String cache = AdLog.getString(context, "ad" + adPosId);
        if (!cache.equals("")) {
            handleConfig(AdLog.getString(context, StringUtil.newBuilder("ad").append(adPosId).toString()), "");
        }

        AdConfig.mainHandler.removeCallbacks(timeoutTask);
        // The delay is timeoutMs as set by any stored config just parsed, or the value left from
        // before otherwise.
        AdConfig.mainHandler.postDelayed(timeoutTask, timeoutMs);

        Map<String, Object> params = new HashMap<>();
        params.put("app\u212aey", AdConfig.appKey);
        params.put("advertId", adPositionId);
        // A reply that comes after the next load() belongs to no current load.
        final RoundCallback round = loadListener;
        AdReporter.post(context, "https://api.adserver.example/ad/map", params, new AdLoadCallback() {
            @Override
            public void onFailure(final IOException e) {
                String cache = AdLog.getString(context, StringUtil.newBuilder("ad").append(adPosId).toString());
                // Reports an error only when this load is still current and no stored config
                // already drove it.
                if (round == loadListener && cache.equals("")) {
                    errorCode = "CJ-10001";
                    errorMsg = "网络状态较差，请稍后重试~";
                    AdConfig.mainHandler.post(reportErrorTask);
                    AdConfig.mainHandler.post(reportErrorIfNoWinnerTask);
                }
            }

            @Override
            public void onSuccess(String param) {
                String cache = AdLog.getString(context, StringUtil.newBuilder("ad").append(adPosId).toString());
                if (round == loadListener && cache.equals("")) {
                    handleConfig(param, AdConfig.getRequestId());
                }
                // The reply is stored whatever the load state, replacing the last config kept for
                // this position.
                AdLog.saveString(context, StringUtil.newBuilder("ad").append(adPositionId).toString(), param);
            }
        });
    }
}
