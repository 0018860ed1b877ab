/*
 * Loads one banner by running two request lists from a server config side by side: a waterfall
 * list ("data"), started a few entries at a time and cut off once an entry's net price falls below
 * the best fill, and a bid list ("bid"). loadBanner resets state and parses either a cached config
 * at once or the server reply; parseResponse then posts loadTask and bidLoadTask to a worker
 * handler. The per-platform loaders make their SDK calls on the main thread and report back
 * through adResults and bidResults, which keep pendingCount, pendingBidCount and bestPrice. Both
 * sides end in the internal callback, whose onLoad waits until nothing is pending and both lists
 * are used up, unless timeoutTask has fired. The app's listener hears at most one onLoad or
 * onError per load, on the main thread, and showBanner must follow onLoad to place the winner's
 * view and destroy the others.
 */
package ad.mobile;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import cj.mobile.adapter.FeedAdStateListener;
import cj.mobile.adapter.QmAdEventListener;
import cj.mobile.adapter.QmAdapter;
import cj.mobile.adapter.KsAdAdapter;

import com.anythink.banner.api.ATBannerView;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.banner2.UnifiedBannerView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import listener.BannerCallback;

import core.AdCallback;
import core.AdConfig;
import core.AdLoadCallback;
import core.AdReporter;
import core.DensityUtil;
import core.RoundCallback;

import log.AdLog;
import util.StringUtil;

import app.ad.load.AdReleaseTask;

import ad.adapter.BaiduAdState;
import ad.adapter.GdtAdWrapper;
import ad.adapter.AnyThinkAdWrapper;
import ad.adapter.CsjAdLoader;
import ad.adapter.JyAdWrapper;
import ad.adapter.TtExpressListener;

public class BannerAdLoader {

    /**
     * platform and adId name the current best fill. platform is "" after reset or a show, and
     * "destroy" after releaseAds, which makes the result sinks drop late replies and showBanner
     * return at once. errorCode and errorMessage are set just before failTask or bidFailTask is
     * posted, and those tasks pass them on.
     */
    public String requestId, platform, adId, errorCode, errorMessage;
    /** This load's callbacks for waterfall and bid loads, made anew in each reset(). */
    public RoundCallback adListener, bidListener;

    public Activity activity;

    public String advertId;

    /**
     * The app's callback. Load results, clicks, shows and closes reach it through callback below,
     * posted to the main thread.
     */
    public BannerCallback listener;

    /**
     * bestPrice is the highest price so far and stays -1 until some request fills; a new best
     * moves the old one into secondPrice. ratio is the media share in ten-thousandths, so 2000
     * keeps 80% of a price. pendingCount and pendingBidCount count requests started by
     * countRequest and not yet answered in adResults or bidResults.
     */
    public int bestPrice = -1, secondPrice, ratio, pendingCount, pendingBidCount, adWidth, adHeight;

    /**
     * Cap on in-flight requests per list. parseResponse replaces it with "con", falling back to 6
     * when that value is below 1.
     */
    public int maxConcurrent = 6;

    /**
     * Static setters for the flags below; each stores the value and returns it.
     */
    public static boolean setFinished(BannerAdLoader loader, boolean f) {
        loader.finished = f;
        return f;
    }

    /**
     * finished is set when a final onLoad or onError goes to the app, and it blocks any second
     * one. bidding tells whether the best fill came from the bid list and goes into gdt loss
     * reports.
     */
    public boolean finished, bidding;

    /**
     * Internal sink where both request lists, the timeout and the platform listeners meet. Each
     * call to the app from here is posted to the main thread.
     */
    public BannerCallback callback = new BannerCallback() {
        @Override
        public void onError(final String code, final String str) {
            // Only the first error of a load is passed on, and finished also stops a later onLoad.
            if (!finished) {
                setFinished(BannerAdLoader.this, true);
                AdConfig.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        reportResult();
                        if (listener != null) {
                            listener.onError(code, str);
                        }
                    }
                });
            }
        }

        @Override
        public void onLoad() {
            // Wait while any request in either list is still pending. After a timeout this check
            // and the next are skipped, so the best fill so far is delivered at once.
            if ((pendingBidCount > 0 || pendingCount > 0) && !timedOut) {
                return;
            }
            // adIndex < adTotal means waterfall entries are still unstarted. adTotal is lowered
            // when the waterfall stops early, which lets this check pass.
            if ((adIndex < adTotal || bidIndex < bidTotal) && !timedOut) {
                return;
            }
            if (finished) {
                return;
            }
            // Both lists are done without any fill, so this becomes a CJ-10004 error through
            // onError, which does its own finished check and report.
            if (bestPrice < 0) {
                errorCode = "CJ-10004";
                errorMessage = "广告填充失败，请稍后尝试~";
                callback.onError(errorCode, errorMessage);
            } else {
                // reportResult runs before the app hears onLoad, so win and loss reports go out
                // even if showBanner is never called.
                setFinished(BannerAdLoader.this, true);
                AdConfig.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        reportResult();
                        if (listener != null) {
                            listener.onLoad();
                        }
                    }
                });
            }
        }

        // Ad events from the platform listeners are forwarded unchanged, moved onto the main
        // thread.
        @Override
        public void onClick() {
            AdConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
        }

        @Override
        public void onClose() {
            AdConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onClose();
                    }
                }
            });
        }

        @Override
        public void onShow() {
            AdConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onShow();
                    }
                }
            });
        }

        @Override
        public void release() {
            // AdReleaseTask: the waterfall stopped at a cheaper entry with nothing started in its
            // batch, so it is done; finish if the bid side is too.
            onLoad();
        }
    };

    /**
     * Waterfall ("data") and bid ("bid") entries from the config. Each entry has the fields plat,
     * id, sort (read as the price) and token.
     */
    public JSONArray adList, bidList;

    /**
     * adIndex and bidIndex are the next entry to start in each list. adTotal and bidTotal start as
     * the list lengths, and adTotal is cut down when the waterfall stops early.
     */
    public int adIndex, adTotal, bidIndex, bidTotal;

    /**
     * Platform wrappers keyed by slot id. Entries outlive a load and are reused by the next
     * request for the same id; csjAds also holds gm slots.
     */
    public Map<String, CsjAdLoader> csjAds = new HashMap<>();

    public Map<String, GdtAdWrapper> gdtAds = new HashMap<>();

    public Map<String, AnyThinkAdWrapper> tkAds = new HashMap<>();

    public Map<String, KsAdAdapter> ksAds = new HashMap<>();
    public Map<String, QmAdapter> qmAds = new HashMap<>();
    public Map<String, BaiduAdState> bdAds = new HashMap<>();

    public Map<String, JyAdWrapper> jyAds = new HashMap<>();

    /**
     * Worker-thread handler that reset builds anew. loadTask, bidLoadTask and the waterfall
     * retries run on it.
     */
    public Handler handler;

    public BannerAdLoader() {
    }

    /**
     * Puts the winning ad's view into viewGroup and destroys the other loaded ads. reportResult
     * runs before the view is added and only once per load. Afterwards platform is "", so a second call without a new
     * load reports CJ-10007.
     */
    public void showBanner(ViewGroup viewGroup) {
        // releaseAds has run, so there is nothing to show.
        if ("destroy".equals(platform)) {
            return;
        }
        StringUtil.appendAndLog(new StringBuilder().append(platform).append("-"), adId, "banner-show");
        if (platform == null || platform.equals("")) {
            if (listener != null) {
                listener.onError("CJ-10007", "请先确认load成功，再进行展示");
            }
            return;
        }
        // Reports win and loss before the view goes in; this does nothing if onLoad already
        // reported.
        reportResult();
        // Each platform keeps its loaded ad in its own map under the winning slot id, and csj and
        // gm share one map.
        switch (platform) {
            case "csj":
            case "gm":
                CsjAdLoader ttNativeExpressAd = csjAds.get(adId);
                if (ttNativeExpressAd.expressView != null) {
                    viewGroup.removeAllViews();
                    viewGroup.addView(ttNativeExpressAd.expressView);
                }
                break;
            case "ks":
                KsAdAdapter ksFeedAd = ksAds.get(adId);
                // The ks container is stored on the wrapper even when no feedView was loaded.
                ksFeedAd.container = viewGroup;
                if (ksFeedAd.feedView != null) {
                    viewGroup.addView(ksFeedAd.feedView);
                }
                break;
            case "gdt":
                UnifiedBannerView bannerView = gdtAds.get(adId).bannerView;
                if (bannerView != null) {
                    viewGroup.addView(bannerView);
                }
                break;
            case "tk":
                ATBannerView aTBannerView = tkAds.get(adId).bannerView;
                if (aTBannerView != null) {
                    viewGroup.addView(aTBannerView);
                }
                break;
            case "qm":
                QmAdapter qmAdapter = qmAds.get(adId);
                if (qmAdapter.adObject == null) {
                    break;
                }
                // qm draws into the container itself through bindView, and both listeners hold the
                // wrapper.
                qmAdapter.adObject.setADStateListener(new FeedAdStateListener(qmAdapter, viewGroup));
                qmAdapter.adObject.bindView(viewGroup, new QmAdEventListener(qmAdapter));
                break;
            case "bd":
                BaiduAdState state = bdAds.get(adId);
                // bd handles the container itself inside show.
                state.show(viewGroup);
                break;
            case "jy":
                JyAdWrapper jyAdAdapter = jyAds.get(adId);
                if (jyAdAdapter.bannerAd != null) {
                    viewGroup.removeAllViews();
                    viewGroup.addView(jyAdAdapter.bannerAd.getAdView());
                }
                break;
        }
        platform = "";
        // Loaded but unshown ads from both lists are freed; the winner survives because its id is
        // skipped.
        destroyOtherAds(adList, adId);
        destroyOtherAds(bidList, adId);
    }

    /**
     * Frees each loaded ad listed in jsonArray except adId. The plat name is cut at its first "-",
     * so "csj-2" is treated as "csj", while a name that starts with "-" is kept whole. csj, gm,
     * gdt and tk views are destroyed and their entries removed, ks entries are only removed, other
     * platforms are left as they are, and ids with no map entry are skipped.
     */
    public final void destroyOtherAds(JSONArray jsonArray, String adId) {
        if (jsonArray == null) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            String name = object.optString("plat");
            String id = object.optString("id");
            if (name.indexOf("-") > 0) {
                name = name.substring(0, name.indexOf("-"));
            }
            if (id.equals(adId)) {
                continue;
            }
            switch (name) {
                case "csj":
                case "gm":
                    if (csjAds.get(id) == null) {
                        continue;
                    }
                    if (csjAds.get(id).expressAd != null) {
                        csjAds.get(id).expressAd.destroy();
                    }
                    csjAds.remove(id);
                    break;
                case "ks":
                    if (ksAds.get(id) == null) {
                        continue;
                    }
                    ksAds.remove(id);
                    break;
                case "gdt":
                    if (gdtAds.get(id) == null) {
                        continue;
                    }
                    if (gdtAds.get(id).bannerView != null) {
                        gdtAds.get(id).bannerView.destroy();
                    }
                    gdtAds.remove(id);
                    break;
                case "tk":
                    if (tkAds.get(id) == null) {
                        continue;
                    }
                    if (tkAds.get(id).bannerView != null) {
                        tkAds.get(id).bannerView.destroy();
                    }
                    tkAds.remove(id);
                    break;
            }

        }
    }

    /**
     * Marks the loader destroyed, then destroys the csj and gdt ads and empties those two maps;
     * the other maps keep their entries. loadBanner calls this right before reset, which sets
     * platform back to "".
     */
    public void releaseAds() {
        platform = "destroy";
        adId = "";
        for (Map.Entry<String, CsjAdLoader> item : csjAds.entrySet()) {
            TTNativeExpressAd ttNativeExpressAd = item.getValue().expressAd;
            if (ttNativeExpressAd != null) {
                ttNativeExpressAd.destroy();
            }
        }

        csjAds.clear();
        for (Map.Entry<String, GdtAdWrapper> item : gdtAds.entrySet()) {
            UnifiedBannerView bannerView = item.getValue().bannerView;
            if (bannerView != null) {
                bannerView.destroy();
            }
        }
        gdtAds.clear();
    }

    /**
     * Starts one load; callback becomes the app listener. Without AdConfig.initialized it answers
     * CJ-10005 at once on the calling thread, and no state changes.
     */
    public void loadBanner(final Activity activity, final String advertId, final int adWidth, final int adHeight, final BannerCallback callback) {
        if (!AdConfig.initialized) {
            callback.onError("CJ-10005", "请检查初始化是否成功");
            return;
        }
        this.activity = activity;
        this.advertId = advertId;
        this.listener = callback;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        // Old ads are freed and reset cancels the previous round's callbacks before the new load's
        // state is set up.
        releaseAds();
        reset();
        // Start time for the load duration that reportResult sends.
        startTime = System.currentTimeMillis();
        AdLog.log("开始调用Banner", advertId);
        // A config saved from an earlier reply is used at once with requestId "", so the rId
        // inside it is taken. The network reply below then only refreshes the cache.
        String cached = AdLog.getString(activity, "ad" + this.advertId);
        if (!cached.equals("")) {
            parseResponse(AdLog.getString(activity, "ad" + this.advertId), "");
        }
        // The timeout is armed after the cached parse, so a "load" value from the cache already
        // applies. With no cache, the value left by the last parse is used (5000 before any
        // parse), since the reply has not arrived yet.
        AdConfig.mainHandler.removeCallbacks(timeoutTask);
        AdConfig.mainHandler.postDelayed(timeoutTask, loadTimeout);
        Map<String, Object> map = new HashMap<>();
        map.put("app\u212aey", AdConfig.appKey);
        map.put("advertId", advertId);
        // A reply that comes after the next loadBanner belongs to no current load.
        final RoundCallback round = adListener;
        AdReporter.post(activity, "https://api.adserver.example/ad/map", map, new AdLoadCallback() {
            @Override
            public void onFailure(IOException iOException) {
                // A failure only matters when there is no cached config to run on. Both fail tasks
                // are posted so that the error passes their shared adDone and bidDone check.
                if (round == adListener && AdLog.getString(activity, "ad" + BannerAdLoader.this.advertId).equals("")) {
                    errorCode = "CJ-10001";
                    errorMessage = "网络状态较差，请稍后重试~";
                    AdConfig.mainHandler.post(failTask);
                    AdConfig.mainHandler.post(bidFailTask);
                }
            }

            @Override
            public void onSuccess(String jsonObject) {
                if (round == adListener && AdLog.getString(activity, "ad" + BannerAdLoader.this.advertId).equals("")) {
                    // A fresh reply takes a new request id from AdConfig instead of the rId in the
                    // JSON.
                    parseResponse(jsonObject, AdConfig.getRequestId());
                }
                // Each successful reply is cached, even a stale one or one with an error code, so
                // the next load can start from it.
                AdLog.saveString(activity, "ad" + advertId, jsonObject);
            }
        });
    }

    public static boolean setBidDone(BannerAdLoader loader, boolean f) {
        loader.bidDone = f;
        return f;
    }

    public static boolean setAdDone(BannerAdLoader loader, boolean f) {
        loader.adDone = f;
        return f;
    }

    /**
     * Posted when the waterfall runs out without a fill, and together with bidFailTask on config
     * errors. It sets bidDone, and the error goes out only once bidFailTask has also run and the
     * load is not finished. A network failure, for example, posts both: the first run sets only
     * bidDone, and the second sets adDone and calls onError.
     */
    public Runnable failTask = new Runnable() {
        @Override
        public void run() {
            setBidDone(BannerAdLoader.this, true);
            if (adDone && bidDone && !finished) {
                callback.onError(errorCode, errorMessage);
            }
        }
    };

    /**
     * Posted when the bid list ends without a fill, and on config errors. It sets adDone and
     * raises the error only when failTask has run too and still nothing has filled.
     */
    public Runnable bidFailTask = new Runnable() {
        @Override
        public void run() {
            setAdDone(BannerAdLoader.this, true);
            if (adDone && bidDone && bestPrice < 0) {
                callback.onError(errorCode, errorMessage);
            }
        }
    };

    /**
     * Milliseconds before timeoutTask fires. parseResponse takes it from "load" and uses 5000 when
     * that is below 100; reset does not restore it, so it carries into the next load.
     */
    public int loadTimeout = 5000;
    public long startTime;
    /**
     * Set by timeoutTask. After that, the result sinks ignore replies and onLoad no longer waits.
     */
    public boolean timedOut = false;


    /**
     * Ends the load at loadTimeout. A fill held so far is delivered through onLoad, which skips
     * its waiting checks now that timedOut is set; with no fill the error is CJ-10008.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (finished) {
                return;
            }
            setTimedOut(BannerAdLoader.this, true);
            if (bestPrice >= 0) {
                callback.onLoad();
            } else {
                errorCode = "CJ-10008";
                errorMessage = "加载超时";
                callback.onError(errorCode, errorMessage);
            }
        }
    };

    public static boolean setBidding(BannerAdLoader loader, boolean f) {
        loader.bidding = f;
        return f;
    }

    public static boolean setTimedOut(BannerAdLoader loader, boolean f) {
        loader.timedOut = f;
        return f;
    }

    /**
     * adDone is set by bidFailTask and bidDone by failTask; see failTask.
     */
    public boolean adDone, bidDone;

    /**
     * Reads the config. Code 1 starts loading; any other code becomes error "CJ-" plus the code,
     * so code 3 gives "CJ-3" with the server message, and bad JSON gives CJ-10002. Each error path
     * posts both fail tasks so that their shared check passes.
     */
    public final void parseResponse(String json, String requestId) {
        if (!AdConfig.initialized) {
            errorCode = "CJ-10005";
            errorMessage = "请检查初始化是否成功";
            AdConfig.mainHandler.post(failTask);
            AdConfig.mainHandler.post(bidFailTask);
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            int code = object.optInt("code");
            String msg = object.optString("message");
            if (code == 1) {
                adList = object.optJSONArray("data");
                bidList = object.optJSONArray("bid");
                if (requestId.equals("")) {
                    this.requestId = object.optString("rId");
                } else {
                    this.requestId = requestId;
                }
                maxConcurrent = object.optInt("con");
                if (maxConcurrent < 1) {
                    maxConcurrent = 6;
                }
                // mId is the media share, used for net prices in loadAds and for gross prices in
                // reportResult.
                ratio = object.optInt("mId");
                loadTimeout = object.optInt("load");
                if (loadTimeout < 100) {
                    loadTimeout = 5000;
                }
                // A missing list counts as empty; an empty bid list sends bidLoadTask straight to
                // its no-fill check.
                adTotal = adList == null ? 0 : adList.length();
                bidTotal = bidList == null ? 0 : bidList.length();
                AdLog.log("banner-http", this.requestId + "-" + maxConcurrent);
                // When AdConfig.initState is 1, both tasks wait 200 ms; otherwise they are posted
                // at once. Both run on the worker handler, and the requests of the two lists are
                // in flight at the same time.
                if (AdConfig.initState == 1) {
                    AdLog.log("banner", "waitInit");
                    handler.postDelayed(loadTask, 200);
                    handler.postDelayed(bidLoadTask, 200);
                } else {
                    handler.post(loadTask);
                    handler.post(bidLoadTask);
                }
            } else {
                errorCode = "CJ-" + code;
                errorMessage = msg;
                AdConfig.mainHandler.post(failTask);
                AdConfig.mainHandler.post(bidFailTask);
            }
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
            errorCode = "CJ-10002";
            errorMessage = "数据解析失败";
            AdConfig.mainHandler.post(failTask);
            AdConfig.mainHandler.post(bidFailTask);
        }
    }

    /**
     * Starts the first waterfall batch of up to maxConcurrent entries, from adIndex.
     */
    public Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            loadAds(BannerAdLoader.this, adList, adIndex, maxConcurrent);
        }
    };

    /**
     * Starts waterfall entries from startIndex until max entries have been tried, the list ends,
     * or pendingCount reaches loader.maxConcurrent. Each skipped entry (empty id, platform not
     * initialised, or unknown platform) adds one to max so it does not use up a slot: with
     * startIndex 0 and max 2, skipping entry 0 still lets entries 1 and 2 be tried. adIndex is
     * left one past the last entry looked at.
     */
    public static void loadAds(BannerAdLoader loader, JSONArray jsonArray, int startIndex, int max) {
        for (int i = startIndex; i < startIndex + max; i++) {
            if (loader.adTotal - 1 < i) {
                break;
            }
            JSONObject object = jsonArray.optJSONObject(i);
            loader.adIndex = i + 1;
            String adName = object.optString("plat");
            int price = object.optInt("sort");
            String adId = object.optString("id");
            if (adName.indexOf("-") > 0) {
                adName = adName.substring(0, adName.indexOf("-"));
            }
            // price after the media share, only used to compare with the best price so far
            int mediaPrice;
            if (loader.ratio != 0) {
                // Net price after the media share, e.g. ratio 2000 and sort 500 give (10000 -
                // 2000) * 500 / 10000 = 400. The gross sort value is still what is passed to the
                // network loaders.
                mediaPrice = (int) ((10000.0 - loader.ratio) * price / 10000.0);
            } else {
                mediaPrice = price;
            }
            // Once an entry's net price is below the best fill, this entry and the rest are
            // dropped by lowering adTotal. If this call already started requests, their replies
            // end the waterfall. If this is the call's first entry, none were started, so
            // AdReleaseTask is posted instead of waiting for a reply.
            if (mediaPrice < loader.bestPrice) {
                AdLog.log("banner", "已有更高价格：" + adName + "-" + adId);
                loader.adTotal = loader.adIndex - 1;
                if (i != startIndex) {
                    return;
                }
                AdConfig.mainHandler.post(new AdReleaseTask(loader));
                return;
            }
            String token = object.optString("token");
            // The gross price goes to each platform loader, which counts the request before
            // posting its SDK call to the main thread.
            switch (adName) {
                case "bd":
                    if (TextUtils.isEmpty(adId) || !AdConfig.bdInit) {
                        max++;
                        StringUtil.logSkip("banner----", adName, "未初始化，跳过");
                        break;
                    } else {
                        loader.loadBd(adId.trim(), price, token, false, loader.adListener);
                    }
                    break;
                case "gm":
                    if (TextUtils.isEmpty(adId) || !AdConfig.gmInit) {
                        max++;
                        StringUtil.logSkip("banner----", adName, "未初始化，跳过");
                        break;
                    } else {
                        loader.loadCsj(adId.trim(), price, false, loader.adListener);
                    }
                    break;
                case "jy":
                    if (TextUtils.isEmpty(adId) || !AdConfig.jyInit) {
                        max++;
                        StringUtil.logSkip("banner----", adName, "未初始化，跳过");
                        break;
                    } else {
                        loader.loadJy(adId.trim(), price, false, loader.adListener);
                    }
                    break;
                case "ks":
                    if (!TextUtils.isEmpty(adId) && AdConfig.ksInit) {
                        loader.loadKs(adId.trim(), price, false, loader.adListener);
                    } else {
                        max++;
                        StringUtil.logSkip("banner----", adName, "未初始化，跳过");
                    }
                    break;
                case "qm":
                    if (TextUtils.isEmpty(adId) || !AdConfig.qmInit) {
                        max++;
                        StringUtil.logSkip("banner----", adName, "未初始化，跳过");
                        break;
                    } else {
                        loader.loadQm(adId.trim(), price, false, loader.adListener);
                    }
                    break;
                case "tk":
                    if (TextUtils.isEmpty(adId) || !AdConfig.tkInit) {
                        max++;
                        StringUtil.logSkip("banner----", adName, "未初始化，跳过");
                        break;
                    } else {
                        loader.loadTk(adId.trim(), price, false, loader.adListener);
                    }
                    break;
                case "csj":
                    if (TextUtils.isEmpty(adId) || !AdConfig.csjInit) {
                        max++;
                        StringUtil.logSkip("banner----", adName, "未初始化，跳过");
                        break;
                    } else {
                        loader.loadCsj(adId.trim(), price, false, loader.adListener);
                    }
                    break;
                case "gdt":
                    if (!TextUtils.isEmpty(adId) && AdConfig.gdtInit) {
                        loader.loadGdt(adId.trim(), price, false, loader.adListener);
                    } else {
                        max++;
                        StringUtil.logSkip("banner----", adName, "未初始化，跳过");
                    }
                    break;
                default:
                    max++;
                    StringUtil.logSkip("banner----", adName, "不在正规渠道内，请联系广告商且提供log日志");
                    break;
            }
            // countRequest ran synchronously above, so the cap already sees the request just
            // started.
            if (loader.pendingCount >= loader.maxConcurrent) {
                return;
            }
        }
        // Nothing in flight, nothing filled and no entries left, so the waterfall side reports
        // CJ-10004 through failTask. An empty or missing list lands here directly, because the
        // loop breaks at once when adTotal is 0.
        if (loader.pendingCount <= 0 && loader.bestPrice < 0 && loader.adIndex >= loader.adTotal) {
            loader.errorCode = "CJ-10004";
            loader.errorMessage = "广告填充失败，请稍后尝试~";
            AdConfig.mainHandler.post(loader.failTask);
        }
    }

    /**
     * Result sink for waterfall requests. A higher price becomes the best, and
     * the previous best moves to secondPrice for win reports.
     */
    public AdCallback adResults = new AdCallback() {
        @Override
        public void onSuccess(String platform, String adId, int price) {
            StringUtil.logJoin(platform, "-", adId, "banner-loadSuccess");
            // Replies after releaseAds are dropped without touching the counts.
            if (BannerAdLoader.this.platform.equals("destroy")) {
                return;
            }
            // The counts change under the loader's lock, the same lock countRequest takes.
            synchronized (BannerAdLoader.this) {
                pendingCount--;
            }
            // After a timeout the result has already gone to the app, so late fills are not
            // recorded.
            if (timedOut) {
                return;
            }
            if (price > bestPrice) {
                secondPrice = bestPrice;
                setBidding(BannerAdLoader.this, false);
                bestPrice = price;
                BannerAdLoader.this.platform = platform;
                BannerAdLoader.this.adId = adId;
            }
            // When the last in-flight waterfall request has answered, adTotal drops below adIndex.
            // No further waterfall entries start, and onLoad's adIndex check passes; onLoad still
            // waits for pending bids.
            if (pendingCount <= 0) {
                adTotal = adIndex - 1;
                callback.onLoad();
            }
        }

        @Override
        public void onFail(String platform, String adId) {
            if (BannerAdLoader.this.platform.equals("destroy")) {
                return;
            }
            synchronized (BannerAdLoader.this) {
                pendingCount--;
            }
            if (timedOut) {
                return;
            }
            // With every waterfall entry used and a fill held, the load can end. Otherwise one
            // more entry is started from adIndex on the worker thread; if none is left and nothing
            // is pending or filled, loadAds itself reports CJ-10004.
            if ((pendingCount <= 0 && adIndex >= adTotal) && bestPrice >= 0) {
                callback.onLoad();
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadAds(BannerAdLoader.this, adList, adIndex, 1);
                    }
                });
            }
        }
    };

    /**
     * Result sink for bid requests. A bid winner sets bidding to true, which is passed on in gdt
     * loss reports. While other bids are pending or left, bidLoadTask is posted again to start more
     * entries.
     */
    public final AdCallback bidResults = new AdCallback() {
        @Override
        public void onSuccess(String platform, String adId, int price) {
            StringUtil.logJoin(platform, "-", adId, "banner-loadSuccess");
            synchronized (BannerAdLoader.this) {
                pendingBidCount--;
            }
            if (BannerAdLoader.this.platform.equals("destroy")) {
                return;
            }
            if (timedOut) {
                return;
            }
            if (price > bestPrice) {
                secondPrice = bestPrice;
                setBidding(BannerAdLoader.this, true);
                bestPrice = price;
                BannerAdLoader.this.platform = platform;
                BannerAdLoader.this.adId = adId;
            }
            // The load ends only when no bid is pending and each bid entry has started. Otherwise
            // bidLoadTask resumes at bidIndex, and it starts nothing once the list is used up.
            if (pendingBidCount <= 0 && bidIndex >= bidTotal) {
                callback.onLoad();
            } else {
                handler.post(bidLoadTask);
            }
        }

        @Override
        public void onFail(String platform, String adId) {
            synchronized (BannerAdLoader.this) {
                pendingBidCount--;
            }
            if (BannerAdLoader.this.platform.equals("destroy")) {
                return;
            }
            if (timedOut) {
                return;
            }
            // A failure with no fill held goes on through bidLoadTask. Its final check posts
            // bidFailTask when nothing is pending and nothing has filled.
            if (pendingBidCount <= 0 && bestPrice >= 0 && bidIndex >= bidTotal) {
                callback.onLoad();
            } else {
                handler.post(bidLoadTask);
            }
        }
    };

    /**
     * Starts bid entries from bidIndex until the list ends or pendingBidCount reaches
     * maxConcurrent. Unlike loadAds there is no price cutoff, and skipped entries just move
     * bidIndex on. A null bidList is never read, because bidTotal is then 0.
     */
    public Runnable bidLoadTask = new Runnable() {
        @Override
        public void run() {
            JSONArray jsonArray = bidList;
            String token;
            for (int i = bidIndex; i < bidTotal; i++) {

                JSONObject object = jsonArray.optJSONObject(i);
                bidIndex++;
                String name = object.optString("plat");
                int price = object.optInt("sort");
                String adId = object.optString("id");
                if (name.indexOf("-") > 0) {
                    name = name.substring(0, name.indexOf("-"));
                }
                token = object.optString("token");
                switch (name) {
                    case "bd":
                        if (TextUtils.isEmpty(adId) || !AdConfig.bdInit) {
                            StringUtil.logSkip("banner----", name, "未初始化，跳过");
                            break;
                        } else {
                            loadBd(adId.trim(), price, token, true, bidListener);
                        }
                        break;
                    case "gm":
                        if (TextUtils.isEmpty(adId) || !AdConfig.gmInit) {
                            StringUtil.logSkip("banner----", name, "未初始化，跳过");
                            break;
                        } else {
                            loadCsj(adId.trim(), price, true, bidListener);
                        }
                        break;
                    case "jy":
                        if (TextUtils.isEmpty(adId) || !AdConfig.jyInit) {
                            StringUtil.logSkip("banner----", name, "未初始化，跳过");
                            break;
                        } else {
                            loadJy(adId.trim(), price, true, bidListener);
                        }
                        break;
                    case "ks":
                        if (!TextUtils.isEmpty(adId) && AdConfig.ksInit) {
                            loadKs(adId.trim(), price, true, bidListener);
                        } else {
                            StringUtil.logSkip("banner----", name, "未初始化，跳过");
                        }
                        break;
                    case "qm":
                        if (TextUtils.isEmpty(adId) || !AdConfig.qmInit) {
                            StringUtil.logSkip("banner----", name, "未初始化，跳过");
                            break;
                        } else {
                            loadQm(adId.trim(), price, true, bidListener);
                        }
                        break;
                    case "tk":
                        if (TextUtils.isEmpty(adId) || !AdConfig.tkInit) {
                            StringUtil.logSkip("banner----", name, "未初始化，跳过");
                            break;
                        } else {
                            loadTk(adId.trim(), price, true, bidListener);
                        }
                        break;
                    case "csj":
                        if (TextUtils.isEmpty(adId) || !AdConfig.csjInit) {
                            StringUtil.logSkip("banner----", name, "未初始化，跳过");
                            break;
                        } else {
                            loadCsj(adId.trim(), price, true, bidListener);
                        }
                        break;
                    case "gdt":
                        if (!TextUtils.isEmpty(adId) && AdConfig.gdtInit) {
                            loadGdt(adId.trim(), price, true, bidListener);
                        } else {
                            StringUtil.logSkip("banner----", name, "未初始化，跳过");
                        }
                        break;
                    default:
                        StringUtil.logSkip("banner----", name, "不在正规渠道内，请联系广告商且提供log日志");
                        break;
                }
                if (pendingBidCount >= maxConcurrent) {
                    return;
                }
            }
            // With requests pending or a fill held, their replies decide the end. Otherwise the
            // bid side reports CJ-10004 through bidFailTask.
            if (pendingBidCount > 0 || bestPrice >= 0) {
                return;

            }
            errorCode = "CJ-10004";
            errorMessage = "广告填充失败，请稍后尝试~";
            AdConfig.mainHandler.post(bidFailTask);
        }
    };

    /**
     * Like the other load methods, this counts the request on the calling thread and then runs the
     * SDK call on the main thread through its Runnable.
     */
    public final void loadJy(String adId, int price, boolean bid, AdCallback callback) {
        countRequest(bid);
        AdConfig.mainHandler.post(new JyBannerLoader(this, adId, bid, price, callback));
    }

    /**
     * Shares the loader lock with the decrements in adResults and bidResults.
     */
    public final synchronized void countRequest(boolean bidding) {
        if (bidding) {
            pendingBidCount++;
        } else {
            pendingCount++;
        }
    }

    /**
     * Clears per-load state before each load: bestPrice and secondPrice to -1, indexes, totals and
     * counts to 0, and finished, timedOut, reported, bidding, adDone and bidDone to false.
     * maxConcurrent and loadTimeout keep their last values until the next parse.
     */
    public void reset() {
        ratio = 0;
        adId = "";
        platform = "";
        requestId = "";
        secondPrice = -1;
        bidTotal = 0;
        adTotal = 0;
        bidding = false;
        adIndex = 0;
        pendingCount = 0;
        pendingBidCount = 0;
        reported = false;
        adDone = false;
        bidDone = false;
        bestPrice = -1;
        bidIndex = 0;
        finished = false;
        timedOut = false;
        // Cancels the previous round's callbacks, then makes new ones. adListener is null only
        // before the first load, and both callbacks are set together here.
        if (adListener != null) {
            adListener.cancel();
            bidListener.cancel();
        }
        adListener = new RoundCallback(adResults);
        bidListener = new RoundCallback(bidResults);
        // Starts the shared worker thread when it has no looper yet, then binds a new handler to
        // that looper.
        if (AdConfig.workThread.getLooper() == null) {
            AdConfig.workThread.start();
        }
        handler = new Handler(AdConfig.workThread.getLooper());
    }

    public final void loadQm(String id, int price, boolean bidding, AdCallback callback) {
        countRequest(bidding);
        AdConfig.mainHandler.post(new QmBannerLoader(this, id, bidding, price, callback));
    }

    public final void loadTk(String id, int price, boolean bidding, AdCallback callback) {
        countRequest(bidding);
        AdConfig.mainHandler.post(new TkBannerLoader(this, id, bidding, price, callback));
    }

    public final void loadGdt(String id, int price, boolean bidding, AdCallback callback) {
        countRequest(bidding);
        AdConfig.mainHandler.post(new GdtBannerLoader(this, id, bidding, price, callback));
    }

    /**
     * csj and gm both go through this method. The wrapper is created once per slot id and refilled
     * with this request's price, callback and request id, and a message is scheduled 3000 ms ahead
     * on its handler. adWidth and adHeight go through DensityUtil.dp2px into the slot's accepted
     * express size before the express banner load starts with TtExpressListener.
     */
    public final void loadCsj(final String adId, final int ecpm, final boolean bidding, final AdCallback callback) {
        countRequest(bidding);
        AdConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (csjAds.get(adId) == null) {
                    CsjAdLoader adapter = new CsjAdLoader();
                    csjAds.put(adId, adapter);
                }
                CsjAdLoader csjBannerAdapter = csjAds.get(adId);
                csjBannerAdapter.ratio = ratio;
                csjBannerAdapter.ecpm = ecpm;
                Activity activity = BannerAdLoader.this.activity;
                String advertId = BannerAdLoader.this.advertId;
                String requestId = BannerAdLoader.this.requestId;
                BannerCallback bannerCallback = BannerAdLoader.this.callback;
                csjBannerAdapter.slotId = adId;
                csjBannerAdapter.loadCallback = callback;
                csjBannerAdapter.sceneId = requestId;
                csjBannerAdapter.logTag = "banner";
                String prefix = StringUtil.concat(csjBannerAdapter.logTag, "-load");
                StringUtil.appendAndLog(new StringBuilder().append(csjBannerAdapter.platform), "-", adId, prefix);
                Message msg = StringUtil.obtainMessage(false, csjBannerAdapter.loadedFlags, adId);
                msg.obj = adId;
                csjBannerAdapter.handler.sendMessageDelayed(msg, 3000L);
                int width = DensityUtil.dp2px(activity, adWidth);
                int height = DensityUtil.dp2px(activity, adHeight);
                AdSlot adSlot = new AdSlot.Builder().setCodeId(adId).setSupportDeepLink(true).setAdCount(1)
                        .setExpressViewAcceptedSize(width, height).setAdLoadType(TTAdLoadType.PRELOAD).build();
                AdReporter.reportRequest(csjBannerAdapter.platform, adId, requestId);
                TTAdSdk.getAdManager().createAdNative(activity)
                        .loadBannerExpressAd(adSlot, new TtExpressListener(csjBannerAdapter, adId, requestId, callback, activity, advertId, bannerCallback));
            }
        });
    }

    public final void loadBd(String adId, int price, String token, boolean bid, AdCallback callback) {
        countRequest(bid);
        AdConfig.mainHandler.post(new BdBannerLoader(this, adId, bid, token, price, callback));
    }

    public final void loadKs(String adId, int price, boolean bid, AdCallback callback) {
        countRequest(bid);
        AdConfig.mainHandler.post(new KsBannerLoader(this, adId, bid, price, callback));
    }

    public boolean reported;

    /**
     * Sends the load's reports at most once, since only reset clears reported. It is called from
     * onLoad, onError and showBanner, whichever comes first. Each gdt and jy wrapper gets a win
     * report with the gross second price when its slot id is the winner, and otherwise a loss
     * report with the gross best price and the winning platform.
     */
    public void reportResult() {
        if (reported) {
            return;
        }
        reported = true;
        int bestPrice = this.bestPrice;
        int secondPrice = this.secondPrice;
        // Converts net prices back to gross, e.g. ratio 2000 gives a factor of 0.8, so 400
        // becomes 500.
        if (ratio != 0) {
            double mediaDiscount = 1.0 * (10000 - ratio) / 10000;
            // The compound division truncates back to int. With ratio 2000, a best of 401 becomes
            // 501 (from 501.25), and a second price of -1 stays -1 (from -1.25).
            bestPrice /= mediaDiscount;
            secondPrice /= mediaDiscount;
        }
        // recordPrice gets the field value, that is, the price from before the conversion above.
        AdConfig.recordPrice(activity, advertId, platform, this.bestPrice);
        long ts = System.currentTimeMillis() - startTime;
        AdReporter.reportLoadTime(activity, advertId, ratio, requestId, ts);
        for (Map.Entry<String, GdtAdWrapper> item : gdtAds.entrySet()) {
            GdtAdWrapper gdtBannerAdapter = item.getValue();
            if (item.getKey().equals(adId)) {
                gdtBannerAdapter.reportWin(secondPrice);
            } else {
                gdtBannerAdapter.reportLoss(bestPrice, bidding, platform);
            }
        }
        for (Map.Entry<String, JyAdWrapper> item : jyAds.entrySet()) {
            JyAdWrapper adapter = item.getValue();
            if (item.getKey().equals(adId)) {
                adapter.reportWin(secondPrice);
            } else {
                adapter.reportLoss(bestPrice, platform);
            }
        }
    }

}
