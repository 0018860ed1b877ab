/*
 * Loads one interstitial ad for a position by running a waterfall list and a bidding list side by
 * side, keeping the highest-priced fill, and later showing it. load resets the round, feeds a
 * cached or freshly fetched position config to handleResponse, and arms timeoutTask.
 * handleResponse posts loadNextTask and loadBidTask to a worker handler, which start per-platform
 * loaders on the main handler with this round's RoundCallback wrappers of normalLoadResults and
 * bidLoadResults. Those callbacks keep pendingLoad, pendingBid, bestPrice, platform and adId up to
 * date and either start the next entry or call adListener.onLoad, which waits until both lists are
 * done or the timeout has fired. adListener reports prices once through reportResult and forwards
 * the outcome to the caller on the main thread; show must follow a successful load, shows the
 * winner, destroys the other cached ads and clears platform so the same fill is shown once.
 */
package ad.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import ad.adapter.AdLoadState;
import ad.adapter.AnyThinkAdWrapper;
import ad.adapter.BaiduAdState;
import ad.adapter.CsjAdLoader;
import ad.adapter.GdtAdWrapper;
import ad.adapter.JyAdWrapper;
import ad.adapter.OctopusAdWrapper;
import ad.adapter.PangleInterstitialListener;
import ad.adapter.SigmobAdWrapper;
import ad.adapter.SupAdLoader;

import app.ad.load.GdtInterstitialLoader;
import app.ad.load.JyInterstitialTask;
import app.ad.load.KsInterstitialLoader;
import app.ad.load.LoaderStartTask;
import app.ad.load.QmInterstitialLoader;
import app.ad.load.SigmobInterstitialLoader;
import app.ad.load.SigmobRequestTask;
import app.ad.load.SyInterstitialTask;
import app.ad.load.TopOnInterstitialTask;
import app.ad.load.YtInterstitialTask;
import app.ad.load.ZyInterstitialTask;

import cj.mobile.adapter.GtAdAdapter;
import cj.mobile.adapter.HlInteractionListener;
import cj.mobile.adapter.KsAdAdapter;
import cj.mobile.adapter.QmAdapter;

import cn.jy.ad.sdk.jyapi.JyInterstitial;

import com.anythink.interstitial.api.ATInterstitial;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.gt.sdk.api.InterstitialAd;
import com.hailiang.advlib.core.IMultiAdObject;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;

import callback.InterstitialCallback;

import core.AdCallback;
import core.AdLoadCallback;
import core.AdConfig;
import core.AdReporter;
import core.RoundCallback;

import log.AdLog;
import util.StringUtil;

import sup.SupAdRequest;

import sdk.BiddingAdapter;
import yt.YtAd;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is per instance and per round: one instance runs one load at a time, since load releases
 * the previous round's ads and resets the round counters and flags before starting.
 */
public class InterstitialManager {
    /**
     * Read only by show for the "sup" platform; nothing in this class assigns it.
     */
    public SupAdLoader supAdLoader;
    public Context context;
    /**
     * Position id; it also keys the cached config, stored under "ad" + posId.
     */
    public String posId;
    /**
     * Caller's callback. Round outcomes and ad events reach it through adListener, posted to
     * AdConfig.mainHandler and read when the post runs; the CJ-10005 error in load and the
     * CJ-10007 error in show call it directly.
     */
    public InterstitialCallback listener;

    /**
     * Price cut in parts per 10000, taken from the config's "mId"; 0 means prices are used as
     * given, and getBestPrice then returns 0.
     */
    public int ratio;
    /**
     * simFlag comes from "lns": when it and AdConfig.simFlag are both 0, "gdt" entries are
     * skipped. maxConcurrent comes from "con" and caps how many loads of each list are in flight
     * at once; values below 1 fall back to 6.
     */
    public int simFlag = 1, maxConcurrent = 6;
    /**
     * Waterfall ("data") and bidding ("bid") entries, each an object with "plat", "id", "sort" and
     * "token"; a "plat" such as "gdt-x" is matched by its part before the first dash, while a dash
     * at the very start keeps the whole string.
     */
    public JSONArray adList, bidList;

    /**
     * Handler on AdConfig.workThread; loadAds and loadBidTask run there, while platform loaders
     * and caller callbacks run on AdConfig.mainHandler.
     */
    public Handler handler;

    // 状态判断
    public boolean closed, timedOut, requestStarted, requestFinished, bidDone, bidding, notified, reportDone, videoSound = true;
    /**
     * adCount and bidCount start as the list lengths, but adCount is cut down once the waterfall
     * should stop; loadIndex and bidIndex are the next entry to start; pendingLoad and pendingBid
     * count started loads not yet answered, raised in addPending and lowered by the result
     * callbacks, both under this object's lock.
     */
    public int adCount, bidCount, bidIndex, loadIndex, pendingBid, pendingLoad;
    /**
     * Loaded ads per platform keyed by slot id. gmAds is filled by loadAd; each map is read by
     * show and, except gmAds, qmAds and tkAds, by reportResult, and emptied by destroyOtherAds and
     * releaseAds. "csj" and "gm" share gmAds.
     */
    public Map<String, GdtAdWrapper> gdtAds = new HashMap<>();
    public Map<String, CsjAdLoader> gmAds = new HashMap<>();
    public Map<String, KsAdAdapter> ksAds = new HashMap<>();
    public Map<String, BaiduAdState> bdAds = new HashMap<>();
    public Map<String, QmAdapter> qmAds = new HashMap<>();
    public Map<String, SigmobAdWrapper> sigAds = new HashMap<>();
    public Map<String, AdLoadState> ytAds = new HashMap<>();
    public Map<String, AnyThinkAdWrapper> tkAds = new HashMap<>();
    public Map<String, OctopusAdWrapper> zyAds = new HashMap<>();
    public Map<String, JyAdWrapper> jyAds = new HashMap<>();
    public Map<String, GtAdAdapter> syAds = new HashMap<>();

    // 竞价值
    public int bestPrice = -1, secondPrice, floor, timeout = 5000;
    /**
     * platform and adId name the current winner; platform is "" before any fill and after show,
     * and "destroy" after releaseAds until the next load resets it. errorCode and errorMessage are
     * set before posting errorTask or noFillTask, which read them when they run.
     */
    public String platform, adId, requestId, errorCode, errorMessage;
    /** This round's callbacks for waterfall and bid loads, made anew in each load. */
    public RoundCallback normalLoadListener, bidLoadListener;
    /**
     * reportResult reports the time from this moment to the first report as the load time.
     */
    public long startTime;

    /**
     * Starts a new round. With a cached config the waterfall and bidding start from it at once and
     * the network reply only refreshes the cache; with none, the reply is parsed when it arrives.
     * When AdConfig.initialized is false it fails with CJ-10005 without touching any state.
     */
    public void load(Context context, String posId, InterstitialCallback listener) {
        if (!AdConfig.initialized) {
            listener.onError("CJ-10005", "请检查初始化是否成功");
            return;  // 初始化未成功 停止执行
        }
        this.context = context;
        this.posId = posId;
        this.listener = listener;

        // Destroys the previous round's ads; this sets platform to "destroy", which the resets
        // below turn back to "".
        releaseAds();

        // 参数初始化
        ratio = 0;
        adId = "";
        platform = "";
        requestId = "";
        secondPrice = -1;
        bidCount = adCount = 0;
        bidding = bidDone = false;
        loadIndex = pendingLoad = pendingBid = 0;
        reportDone = requestStarted = requestFinished = false;
        bestPrice = -1;
        bidIndex = 0;
        closed = timedOut = reportDone = false;
        loadIndex = 0;
        closed = false;
        bidIndex = 0;
        bestPrice = -1;
        adId = "";
        requestFinished = false;
        // Cancels the previous round's wrappers before replacing them; both are created together
        // here, so checking one is enough.
        if (normalLoadListener != null) {
            normalLoadListener.cancel();
            bidLoadListener.cancel();
        }
        // Fresh wrappers for this round; loaders reach normalLoadResults and bidLoadResults only
        // through them, and the reply handler below compares against normalLoadListener to tell
        // whether a newer load has started.
        normalLoadListener = new RoundCallback(normalLoadResults);
        bidLoadListener = new RoundCallback(bidLoadResults);

        // 直接启动状态线程
        if (AdConfig.workThread.getLooper() == null) {
            AdConfig.workThread.start();
        }
        // A fresh handler each load, bound to the same worker looper.
        handler = new Handler(AdConfig.workThread.getLooper());

        startTime = System.currentTimeMillis();  // 记录请求广告时间
        AdLog.log("开始调用Interstitial", posId);
        // A cached config from an earlier reply is used at once, with an empty adId so requestId
        // comes from its "rId".
        String value = AdLog.getString(context, "ad" + this.posId);
        if (!value.equals("")) {
            handleResponse(value, "");
        }

        // The timeout is armed after any cached config ran, so a cached "load" value already
        // applies; removeCallbacks drops a timeout still pending from an earlier load of this
        // object.
        AdConfig.mainHandler.removeCallbacks(timeoutTask);
        AdConfig.mainHandler.postDelayed(timeoutTask, timeout);

        Map<String, Object> params = new HashMap<>();
        params.put("app\u212aey", AdConfig.appKey);
        params.put("advertId", posId);

        // A reply that comes after the next load belongs to no current load.
        final RoundCallback round = normalLoadListener;
        AdReporter.post(context, "https://api.adservice.example/ad/map", params, new AdLoadCallback() {
            @Override
            public void onSuccess(String res) {
                // The reply drives the round only while this round is still current and no config
                // is cached yet; either way it is stored below, so the next load starts from it.
                if (round == normalLoadListener && AdLog.getString(context, StringUtil.newBuilder("ad").append(InterstitialManager.this.posId).toString()).equals("")) {
                    handleResponse(res, AdConfig.getRequestId());
                }
                // Saving comes after the check above, so the first reply for a position is both
                // parsed and cached.
                AdLog.saveString(context, StringUtil.newBuilder("ad").append(posId).toString(), res);
            }

            @Override
            public void onFailure(IOException e) {
                // A network failure ends the round only when no cached config exists; posting
                // errorTask and then noFillTask raises a single error, because noFillTask is the
                // one that finds both flags set.
                if (round == normalLoadListener && AdLog.getString(context, StringUtil.newBuilder("ad").append(InterstitialManager.this.posId).toString()).equals("")) {
                    errorCode = "CJ-10001";
                    errorMessage = "网络状态较差，请稍后重试~";
                    AdConfig.mainHandler.post(errorTask);
                    AdConfig.mainHandler.post(noFillTask);
                }
            }
        });
    }

    /**
     * Parses a config reply and starts both lists. A non-empty adId overrides the reply's "rId" as
     * requestId. Any code other than 1, or text that is not JSON, ends the round through the
     * errorTask and noFillTask pair. Example: a missing "con" reads as 0 and gives maxConcurrent
     * 6, and "load" 50 gives timeout 5000.
     */
    public final void handleResponse(String res, String adId) {
        try {
            JSONObject jsonObject = new JSONObject(res);
            int code = jsonObject.optInt("code");
            String message = jsonObject.optString("message");
            if (code == 1) {
                adList = jsonObject.optJSONArray("data");
                bidList = jsonObject.optJSONArray("bid");
                if (!adId.equals("")) {
                    requestId = adId;
                } else {
                    requestId = jsonObject.optString("rId");
                }
                floor = jsonObject.optInt("fp");
                maxConcurrent = jsonObject.optInt("con");
                if (maxConcurrent < 1) {
                    maxConcurrent = 6;
                }
                simFlag = jsonObject.optInt("lns");
                // ratio is a price cut in parts per 10000. loadAds applies it to each entry's
                // price, and reportResult undoes it.
                ratio = jsonObject.optInt("mId");
                timeout = jsonObject.optInt("load");
                if (timeout < 100) {
                    timeout = 5000;
                }
                // Missing arrays count as empty, so loadAds stops at once and loadBidTask finds
                // nothing to start.
                adCount = adList == null ? 0 : adList.length();
                bidCount = bidList == null ? 0 : bidList.length();

                AdLog.log("interstitial-http", requestId + "-" + maxConcurrent);
                // 是否等待初始化
                if (AdConfig.initState == 1) {
                    AdLog.log("interstitial", "waitInit");
                    handler.postDelayed(loadNextTask, 200);
                    handler.postDelayed(loadBidTask, 200);
                } else {
                    handler.post(loadNextTask);
                    handler.post(loadBidTask);
                }
            } else {
                errorCode = "CJ-" + code;
                errorMessage = message;
                AdConfig.mainHandler.post(errorTask);
                AdConfig.mainHandler.post(noFillTask);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            errorCode = "CJ-10002";
            errorMessage = "数据解析失败";
            AdConfig.mainHandler.post(errorTask);
            AdConfig.mainHandler.post(noFillTask);
        }
    }


    /**
     * Counts one waterfall load in flight before posting LoaderStartTask, so the round cannot
     * finish while it runs; loadAds calls this at most once per load, guarded by bidDone, when the
     * floor is 1 or more.
     */
    public final void loadWithListener(AdCallback listener) {
        addPending(false);
        AdConfig.mainHandler.post(new LoaderStartTask(this, listener));
    }

    // 从 index 开始加载 count 个广告位，跳过的条目顺延到下一个
    public final synchronized void loadAds(JSONArray adsArray, int index, int count) {
        // Each skipped entry raises count, so skipped entries take no concurrency slot: index 0
        // and count 6 with entry 2 skipped runs i from 0 to 6.
        for (int i = index; i < index + count; i++) {
            // Stops at the end of the eligible waterfall, which may be shorter than the array once
            // adCount has been cut.
            if (adCount - 1 < i) break;
            JSONObject json = adsArray.optJSONObject(i);
            // loadIndex moves past the entry before it is tried, so a later call resumes after it
            // whether it loads or is skipped.
            loadIndex = i + 1;
            String plat = json.optString("plat");
            int ecpm = json.optInt("sort");
            String slot = json.optString("id");
            plat = plat.indexOf("-") > 0 ? plat.substring(0, plat.indexOf("-")) : plat;
            int price = ecpm;
            if (ratio != 0) {
                // Applies the ratio cut: ratio 1500 and sort 1000 give (10000 - 1500) * 1000 /
                // 10000 = 850.
                price = (int) ((10000.0 - ratio) * ecpm / 10000.0);
            }
            // An entry whose adjusted price is below the current best cannot win, so the waterfall
            // ends here: adCount becomes i, which makes later loadAds calls stop at once. When
            // this is the first entry of the call no load was started to finish the round, so
            // adListener.onLoad is posted to settle it.
            if (price < bestPrice) {
                AdLog.log("interstitial", "已有更高价格：" + plat + "-" + slot);
                adCount = loadIndex - 1;
                if (i == index) {
                    AdConfig.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            adListener.onLoad();
                        }
                    });
                }
                return;
            }
            // token is passed only to the ks and bd loaders.
            String token = json.optString("token");

            switch (plat) {
                case "gdt":
                    // gdt is skipped only when both the config's "lns" and AdConfig.simFlag are 0.
                    if (simFlag == 0 && AdConfig.simFlag == 0) {
                        count++;
                        StringUtil.logSkip("interstitial----", plat, "无手机卡，跳过");
                    } else {
                        if (!TextUtils.isEmpty(slot) && AdConfig.gdtInit) {
                            String finalAdId = slot.trim();
                            // The count is raised before the post, so pendingLoad already includes
                            // this load when its answer lowers it.
                            AdCallback listener = normalLoadListener;
                            addPending(false);
                            AdConfig.mainHandler.post(new GdtInterstitialLoader(this, finalAdId, false, ecpm, listener));
                        } else {
                            count++;
                            StringUtil.logSkip("interstitial----", plat, "未初始化，跳过");
                        }
                    }
                    break;

                case "csj":
                    // csj and gm both go through loadAd, which raises the count and posts the
                    // request itself.
                    if (!TextUtils.isEmpty(slot) && AdConfig.csjInit) {
                        loadAd(slot.trim(), ecpm, false, normalLoadListener);
                    } else {
                        count++;
                        StringUtil.logSkip("interstitial----", plat, "未初始化，跳过");
                    }
                    break;

                case "gm":
                    if (!TextUtils.isEmpty(slot) && AdConfig.gmInit) {
                        loadAd(slot.trim(), ecpm, false, normalLoadListener);
                    } else {
                        count++;
                        StringUtil.logSkip("interstitial----", plat, "未初始化，跳过");
                    }
                    break;

                case "ks":
                    if (!TextUtils.isEmpty(slot) && AdConfig.ksInit) {
                        String finalAdId = slot.trim();
                        AdCallback listener = normalLoadListener;
                        addPending(false);
                        AdConfig.mainHandler.post(new KsInterstitialLoader(this, finalAdId, false, token, ecpm, listener));
                    } else {
                        count++;
                        StringUtil.logSkip("interstitial----", plat, "未初始化，跳过");
                    }
                    break;

                case "bd":
                    if (!TextUtils.isEmpty(slot) && AdConfig.bdInit) {
                        String finalAdId = slot.trim();
                        AdCallback listener = normalLoadListener;
                        addPending(false);
                        AdConfig.mainHandler.post(new SigmobRequestTask(this, finalAdId, false, token, ecpm, listener));
                    } else {
                        count++;
                        StringUtil.logSkip("interstitial----", plat, "未初始化，跳过");
                    }
                    break;

                case "qm":
                    if (!TextUtils.isEmpty(slot) && AdConfig.qmInit) {
                        String finalAdId = slot.trim();
                        AdCallback listener = normalLoadListener;
                        addPending(false);
                        AdConfig.mainHandler.post(new QmInterstitialLoader(this, finalAdId, false, ecpm, listener));
                    } else {
                        count++;
                        StringUtil.logSkip("interstitial----", plat, "未初始化，跳过");
                    }
                    break;

                case "sig":
                    if (!TextUtils.isEmpty(slot) && AdConfig.sigInit) {
                        String finalAdId = slot.trim();
                        AdCallback listener = normalLoadListener;
                        addPending(false);
                        AdConfig.mainHandler.post(new SigmobInterstitialLoader(this, finalAdId, false, ecpm, listener));
                    } else {
                        count++;
                        StringUtil.logSkip("interstitial----", plat, "未初始化，跳过");
                    }
                    break;

                case "yt":
                    if (!TextUtils.isEmpty(slot) && AdConfig.ytInit) {
                        String finalAdId = slot.trim();
                        AdCallback listener = normalLoadListener;
                        addPending(false);
                        AdConfig.mainHandler.post(new YtInterstitialTask(this, finalAdId, false, ecpm, listener));
                    } else {
                        count++;
                        StringUtil.logSkip("interstitial----", plat, "未初始化，跳过");
                    }
                    break;

                case "tk":
                    if (!TextUtils.isEmpty(slot) && AdConfig.tkInit) {
                        String finalAdId = slot.trim();
                        AdCallback listener = normalLoadListener;
                        addPending(false);
                        AdConfig.mainHandler.post(new TopOnInterstitialTask(this, finalAdId, false, ecpm, listener));
                    } else {
                        count++;
                        StringUtil.logSkip("interstitial----", plat, "未初始化，跳过");
                    }
                    break;

                case "zy":
                    if (!TextUtils.isEmpty(slot) && AdConfig.zyInit) {
                        String finalAdId = slot.trim();
                        AdCallback listener = normalLoadListener;
                        addPending(false);
                        AdConfig.mainHandler.post(new ZyInterstitialTask(this, finalAdId, false, ecpm, listener));
                    } else {
                        count++;
                        StringUtil.logSkip("interstitial----", plat, "未初始化，跳过");
                    }
                    break;

                case "jy":
                    if (!TextUtils.isEmpty(slot) && AdConfig.jyInit) {
                        String finalAdId = slot.trim();
                        AdCallback listener = normalLoadListener;
                        addPending(false);
                        AdConfig.mainHandler.post(new JyInterstitialTask(this, finalAdId, false, ecpm, listener));
                    } else {
                        count++;
                        StringUtil.logSkip("interstitial----", plat, "未初始化，跳过");
                    }
                    break;

                case "sy":
                    if (!TextUtils.isEmpty(slot) && AdConfig.syInit) {
                        String finalAdId = slot.trim();
                        AdCallback listener = normalLoadListener;
                        addPending(false);
                        AdConfig.mainHandler.post(new SyInterstitialTask(this, finalAdId, false, ecpm, listener));
                    } else {
                        count++;
                        StringUtil.logSkip("interstitial----", plat, "未初始化，跳过");
                    }
                    break;


                // Unknown platforms are skipped like uninitialized ones and widen the window too.
                default:
                    count++;
                    StringUtil.logSkip("interstitial----", plat, "不在正规渠道内，请联系广告商且提供log日志");
                    break;
            }
            // Stops once maxConcurrent waterfall loads are in flight; each failure then starts one
            // more entry through normalLoadResults.onFail, while a success never starts another.
            if (pendingLoad >= maxConcurrent) {
                return;
            }
        }
        // Loads still in flight will end the round through normalLoadResults.
        if (pendingLoad > 0) return;
        // With a floor of 1 or more, running out of entries starts loadWithListener once instead
        // of raising an error; later calls just return.
        if (floor >= 1) {
            if (!bidDone) {
                bidDone = true;
                loadWithListener(normalLoadListener);
            }
            return;
        }
        // Nothing filled and nothing left: errorTask marks the waterfall side done, and the error
        // is raised only once loadBidTask has posted noFillTask too.
        if (bestPrice < 0 && floor < 1 && loadIndex >= adCount) {
            errorCode = "CJ-10004";
            errorMessage = "广告填充失败，请稍后尝试~";
            AdConfig.mainHandler.post(errorTask);
        }
    }

    /**
     * Starts bidding entries from bidIndex until maxConcurrent bids are in flight. Unlike loadAds
     * it applies no ratio cut, passes "sort" as the price and has no price cutoff, and skipped
     * entries simply move bidIndex on. bidLoadResults reposts this task after answers while
     * entries remain.
     */
    public Runnable loadBidTask = new Runnable() {
        @Override
        public void run() {
            JSONArray data = bidList;
            for (int i = bidIndex; i < bidCount; i++) {
                JSONObject item = data.optJSONObject(i);
                bidIndex = i + 1;

                String type = item.optString("plat");
                int priceFloor = item.optInt("sort");
                String id = item.optString("id");
                String plat = type.indexOf("-") > 0 ? type.substring(0, type.indexOf("-")) : type;

                String token = item.optString("token");
                switch (plat) {
                    case "gdt":
                        if (simFlag == 0 && AdConfig.simFlag == 0) {
                            StringUtil.logSkip("interstitial----", plat, "无手机卡，跳过");
                        } else {
                            if (!TextUtils.isEmpty(id) && AdConfig.gdtInit) {
                                String finalId = id.trim();
                                AdCallback listener = bidLoadListener;
                                addPending(true);
                                AdConfig.mainHandler.post(new GdtInterstitialLoader(InterstitialManager.this, finalId, true, priceFloor, listener));
                            } else {
                                StringUtil.logSkip("interstitial----", plat, "未初始化，跳过");
                            }
                        }
                        break;

                    case "csj":
                        if (!TextUtils.isEmpty(id) && AdConfig.csjInit) {
                            loadAd(id.trim(), priceFloor, true, bidLoadListener);
                        } else {
                            StringUtil.logSkip("interstitial----", plat, "未初始化，跳过");
                        }
                        break;

                    case "gm":
                        if (!TextUtils.isEmpty(id) && AdConfig.gmInit) {
                            loadAd(id.trim(), priceFloor, true, bidLoadListener);
                        } else {
                            StringUtil.logSkip("interstitial----", plat, "未初始化，跳过");
                        }
                        break;

                    case "ks":
                        if (!TextUtils.isEmpty(id) && AdConfig.ksInit) {
                            String finalId = id.trim();
                            AdCallback listener = bidLoadListener;
                            addPending(true);
                            AdConfig.mainHandler.post(new KsInterstitialLoader(InterstitialManager.this, finalId, true, token, priceFloor, listener));
                        } else {
                            StringUtil.logSkip("interstitial----", plat, "未初始化，跳过");
                        }
                        break;

                    case "bd":
                        if (!TextUtils.isEmpty(id) && AdConfig.bdInit) {
                            String finalId = id.trim();
                            AdCallback listener = bidLoadListener;
                            addPending(true);
                            AdConfig.mainHandler.post(new SigmobRequestTask(InterstitialManager.this, finalId, true, token, priceFloor, listener));
                        } else {
                            StringUtil.logSkip("interstitial----", plat, "未初始化，跳过");
                        }
                        break;

                    case "qm":
                        if (!TextUtils.isEmpty(id) && AdConfig.qmInit) {
                            String finalId = id.trim();
                            AdCallback listener = bidLoadListener;
                            addPending(true);
                            AdConfig.mainHandler.post(new QmInterstitialLoader(InterstitialManager.this, finalId, true, priceFloor, listener));
                        } else {
                            StringUtil.logSkip("interstitial----", plat, "未初始化，跳过");
                        }
                        break;

                    case "sig":
                        if (!TextUtils.isEmpty(id) && AdConfig.sigInit) {
                            String finalId = id.trim();
                            AdCallback listener = bidLoadListener;
                            addPending(true);
                            AdConfig.mainHandler.post(new SigmobInterstitialLoader(InterstitialManager.this, finalId, true, priceFloor, listener));
                        } else {
                            StringUtil.logSkip("interstitial----", plat, "未初始化，跳过");
                        }
                        break;

                    case "yt":
                        if (!TextUtils.isEmpty(id) && AdConfig.ytInit) {
                            String finalId = id.trim();
                            AdCallback listener = bidLoadListener;
                            addPending(true);
                            AdConfig.mainHandler.post(new YtInterstitialTask(InterstitialManager.this, finalId, true, priceFloor, listener));
                        } else {
                            StringUtil.logSkip("interstitial----", plat, "未初始化，跳过");
                        }
                        break;

                    case "tk":
                        if (!TextUtils.isEmpty(id) && AdConfig.tkInit) {
                            String finalId = id.trim();
                            AdCallback listener = bidLoadListener;
                            addPending(true);
                            AdConfig.mainHandler.post(new TopOnInterstitialTask(InterstitialManager.this, finalId, true, priceFloor, listener));

                        } else {
                            StringUtil.logSkip("interstitial----", plat, "未初始化，跳过");
                        }
                        break;

                    case "zy":
                        if (!TextUtils.isEmpty(id) && AdConfig.zyInit) {
                            String finalId = id.trim();
                            AdCallback listener = bidLoadListener;
                            addPending(true);
                            AdConfig.mainHandler.post(new ZyInterstitialTask(InterstitialManager.this, finalId, true, priceFloor, listener));
                        } else {
                            StringUtil.logSkip("interstitial----", plat, "未初始化，跳过");
                        }
                        break;

                    case "jy":
                        if (!TextUtils.isEmpty(id) && AdConfig.jyInit) {
                            String finalId = id.trim();
                            AdCallback listener = bidLoadListener;
                            addPending(true);
                            AdConfig.mainHandler.post(new JyInterstitialTask(InterstitialManager.this, finalId, true, priceFloor, listener));
                        } else {
                            StringUtil.logSkip("interstitial----", plat, "未初始化，跳过");
                        }
                        break;

                    case "sy":
                        if (!TextUtils.isEmpty(id) && AdConfig.syInit) {
                            String finalId = id.trim();
                            AdCallback listener = bidLoadListener;
                            addPending(true);
                            AdConfig.mainHandler.post(new SyInterstitialTask(InterstitialManager.this, finalId, true, priceFloor, listener));
                        } else {
                            StringUtil.logSkip("interstitial----", plat, "未初始化，跳过");
                        }
                        break;

                    default:
                        StringUtil.logSkip("interstitial----", plat, "不在正规渠道内，请联系广告商且提供log日志");
                        break;
                }

                // Stops with the rest of the list left for later reposts.
                if (pendingBid >= maxConcurrent) {
                    return;
                }
            }

            // Bids in flight or a fill from either list mean the round ends through the callbacks;
            // otherwise noFillTask marks the bidding side done, to pair with errorTask from the
            // waterfall.
            if (pendingBid > 0 || bestPrice >= 0) return;
            errorCode = "CJ-10004";
            errorMessage = "广告填充失败，请稍后尝试~";
            AdConfig.mainHandler.post(noFillTask);
        }
    };


    /**
     * Runs on the main handler timeout ms after load. It sets timedOut, after which both result
     * callbacks ignore answers and adListener.onLoad no longer waits for pending or remaining
     * entries, so the round settles on what has filled: CJ-10008 with nothing, a load otherwise.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (closed) return;
            timedOut = true;
            if (bestPrice < 0) {
                errorCode = "CJ-10008";
                errorMessage = "加载超时";
                adListener.onError(errorCode, errorMessage);
            } else {
                adListener.onLoad();
            }
        }
    };

    /**
     * errorTask and noFillTask each set one flag and report only when the other has already run,
     * so the pair raises one error whichever runs second. errorTask sets requestFinished for the
     * waterfall or request side and reports unless closed.
     */
    public Runnable errorTask = new Runnable() {
        @Override
        public void run() {
            requestFinished = true;
            if (!requestStarted || !requestFinished) return;
            if (closed) return;
            adListener.onError(errorCode, errorMessage);
        }
    };

    /**
     * Sets requestStarted for the bidding side; unlike errorTask it stays silent when bestPrice
     * shows a fill and leaves the closed check to adListener.onError.
     */
    public Runnable noFillTask = new Runnable() {
        @Override
        public void run() {
            requestStarted = true;
            if (!requestStarted || !requestFinished) return;
            if (bestPrice >= 0) return;  // 存在填充广告
            adListener.onError(errorCode, errorMessage);
        }
    };

    /**
     * Destroys and drops every cached ad named in adsArray except the one whose "id" equals adId;
     * show calls it for both lists after showing the winner. Entries are matched by their raw
     * "id", platforms without a case here, such as "sup", are left alone, and a null array does
     * nothing.
     */
    public final void destroyOtherAds(JSONArray adsArray, String adId) {
        if (adsArray == null) return;
        for (int i = 0; i < adsArray.length(); i++) {
            JSONObject json = adsArray.optJSONObject(i);
            String plat = json.optString("plat");
            String slot = json.optString("id");
            plat = plat.indexOf("-") > 0 ? plat.substring(0, plat.indexOf("-")) : plat;
            if (slot.equals(adId)) continue;
            switch (plat) {
                case "gdt":
                    if (gdtAds.get(slot) != null) {
                        gdtAds.get(slot).destroy();
                        gdtAds.remove(slot);
                    }
                    break;

                case "csj":
                case "gm":
                    if (gmAds.get(slot) != null) {
                        gmAds.get(slot).destroy();
                        gmAds.remove(slot);
                    }
                    break;

                case "ks":
                    if (ksAds.get(slot) != null) {
                        ksAds.get(slot).clearInterstitial();
                        ksAds.remove(slot);
                    }
                    break;

                case "bd":
                    if (bdAds.get(slot) != null) {
                        bdAds.get(slot).destroy();
                        bdAds.remove(slot);
                    }
                    break;

                case "qm":
                    if (qmAds.get(slot) != null) {
                        qmAds.get(slot).destroy();
                        qmAds.remove(slot);
                    }
                    break;

                case "sig":
                    if (sigAds.get(slot) != null) {
                        WindNewInterstitialAd sigAd = sigAds.get(slot).interstitialAd;
                        if (sigAd != null) {
                            sigAd.destroy();
                        }
                        sigAds.remove(slot);
                    }
                    break;

                case "yt":
                    if (ytAds.get(slot) != null) {
                        YtAd rewardAd = ytAds.get(slot).rewardAd;
                        if (rewardAd != null) {
                            rewardAd.destroy();
                        }
                        ytAds.remove(slot);
                    }
                    break;
                case "tk":
                    if (tkAds.get(slot) != null) {
                        tkAds.get(slot).reset();
                        tkAds.remove(slot);
                    }
                    break;
                case "zy":
                    if (zyAds.get(slot) != null) {
                        com.octopus.ad.InterstitialAd interstitialAd = zyAds.get(slot).interstitialAd;
                        if (interstitialAd != null) {
                            interstitialAd.destroy();
                        }
                        zyAds.remove(slot);
                    }
                    break;

                case "jy":
                    if (jyAds.get(slot) != null) {
                        JyInterstitial interstitialAd = jyAds.get(slot).interstitialAd;
                        if (interstitialAd != null) {
                            interstitialAd.destroy();
                        }
                        jyAds.remove(slot);
                    }
                    break;

                case "sy":
                    if (syAds.get(slot) != null) {
                        InterstitialAd interstitialAd = syAds.get(slot).interstitialAd;
                        if (interstitialAd != null) {
                            interstitialAd.destroyAd();
                        }
                        syAds.remove(slot);
                    }
                    break;

            }
        }
    }

    /**
     * Waterfall answers. Both methods return without change while platform is "destroy", and after
     * the timeout they only lower pendingLoad. A success that leaves nothing in flight ends the
     * waterfall: with loadIndex 3, adCount becomes 2, so adListener.onLoad no longer sees
     * waterfall entries left.
     */
    public final AdCallback normalLoadResults = new AdCallback() {
        @Override
        public void onSuccess(String platform, String adId, int price) {
            StringUtil.logJoin(platform, "-", adId, "interstitial-loadSuccess");
            if (InterstitialManager.this.platform.equals("destroy")) return;
            synchronized (InterstitialManager.this) {
                pendingLoad--;
            }
            if (timedOut) return;
            // Strictly greater, so on equal prices the earlier fill is kept. bidding false
            // marks a waterfall winner.
            if (price > bestPrice) {
                // secondPrice keeps the displaced best, which reportResult sends to the winner as
                // the price it beat.
                secondPrice = bestPrice;
                notified = bidding;
                bidding = false;
                String currentAdId = InterstitialManager.this.adId;
                bestPrice = price;
                InterstitialManager.this.platform = platform;
                InterstitialManager.this.adId = adId;
            }
            if (pendingLoad > 0) return;
            adCount = loadIndex - 1;
            adListener.onLoad();
        }

        @Override
        public void onFail(String platform, String slotId) {
            if (InterstitialManager.this.platform.equals("destroy")) return;
            synchronized (InterstitialManager.this) {
                pendingLoad--;
            }
            if (timedOut) return;
            if (pendingLoad <= 0 && loadIndex >= adCount && bestPrice >= 0) {
                adListener.onLoad();
                // 如果存在填充广告，则回调
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadAds(adList, loadIndex, 1);
                    }
                });
            }
        }
    };

    /**
     * Bidding answers. pendingBid is lowered before the destroy and timeout checks, so it stays in
     * step even for an ignored answer.
     */
    public final AdCallback bidLoadResults = new AdCallback() {
        @Override
        public void onSuccess(String platform, String adId, int price) {
            StringUtil.logJoin(platform, "-", adId, "interstitial-loadSuccess");
            synchronized (InterstitialManager.this) {
                pendingBid--;
            }
            if (InterstitialManager.this.platform.equals("destroy")) return;
            if (timedOut) return;
            // Same strict comparison as the waterfall, so an equal bid does not replace an earlier
            // fill.
            if (price > bestPrice) {
                secondPrice = bestPrice;
                notified = bidding;
                // bidding true marks a bidding winner. It is passed to the gdt loss report.
                bidding = true;
                String currentAdId = InterstitialManager.this.adId;
                bestPrice = price;
                InterstitialManager.this.platform = platform;
                InterstitialManager.this.adId = adId;
            }
            // Any result either finishes the round (nothing in flight or left) or posts
            // loadBidTask to fill the freed place.
            if (pendingBid <= 0 && bidIndex >= bidCount) {
                adListener.onLoad();
            } else {
                handler.post(loadBidTask);
            }
        }

        @Override
        public void onFail(String platform, String slotId) {
            synchronized (InterstitialManager.this) {
                pendingBid--;
            }
            if (InterstitialManager.this.platform.equals("destroy")) return;
            if (timedOut) return;
            // Unlike onSuccess, a failure settles the round only when something has filled;
            // otherwise loadBidTask runs again and posts noFillTask once nothing is left and
            // nothing filled.
            if (pendingBid <= 0 && bestPrice >= 0 && bidIndex >= bidCount) {
                adListener.onLoad();
            } else {
                handler.post(loadBidTask);
            }
        }
    };

    /**
     * Starts up to maxConcurrent waterfall entries from loadIndex; handleResponse posts it to the
     * worker.
     */
    public Runnable loadNextTask = new Runnable() {
        @Override
        public void run() {
            loadAds(adList, loadIndex, maxConcurrent);
        }
    };

    /**
     * Internal callback that every path ends in; loaders also get it for click, show and close
     * events. onError and onLoad close the round at most once through closed, then on the main
     * thread report prices and notify listener.
     */
    public InterstitialCallback adListener = new InterstitialCallback() {
        @Override
        public void onError(final String code, final String message) {
            if (closed) return;
            closed = true;
            AdConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    reportResult();
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                }
            });
        }

        @Override
        public void onLoad() {
            // Until the timeout fires, onLoad waits while any load is in flight or either list has
            // entries left; the last answer calls it again.
            if (pendingBid > 0 || pendingLoad > 0) {
                if (!timedOut) return;
            }
            if (loadIndex < adCount || bidIndex < bidCount) {
                if (!timedOut) return;
            }
            if (closed) return;
            // With nothing filled the round ends as CJ-10004 through onError.
            if (bestPrice < 0) {
                errorCode = "CJ-10004";
                errorMessage = "广告填充失败，请稍后尝试~";
                adListener.onError(errorCode, errorMessage);
                return;
            }
            // closed is set before the post, so a timeout or late answer reaching onLoad or
            // onError again does nothing.
            closed = true;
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

        // Click, show and close events are forwarded on the main thread and are not gated by
        // closed.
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
    };

    /**
     * Runs only once per load (reportDone); show calls it too. The ratio cut is undone to report
     * gross prices: ratio 1500 turns bestPrice 850 into 850 / 0.85 = 1000. secondPrice stays -1
     * when only one ad filled.
     */
    public void reportResult() {
        if (reportDone) return;
        reportDone = true;
        // secondE holds the winner's price and bidE the price it beat, both turned gross: ratio
        // 1500, bestPrice 850 and secondPrice 680 give rate 0.85, secondE 1000 and bidE 800.
        int secondE = bestPrice, bidE = secondPrice;
        if (ratio != 0) {
            double rate = (10000 - ratio) / 10000.0;
            secondE = (int) (secondE / rate);
            bidE = (int) (bidE / rate);
        }
        long duringTime = System.currentTimeMillis() - startTime;
        AdReporter.reportLoadTime(context, posId, ratio, requestId, duringTime);
        // recordPrice receives the winner's gross price.
        AdConfig.recordPrice(context, posId, platform, secondE);
        // Each loaded ad hears the outcome: the winner gets bidE, the others get secondE and, for
        // several platforms, the winning platform; gdt losers also get bidding, telling whether
        // the winner came from the bidding list.
        for (Map.Entry<String, GdtAdWrapper> next : gdtAds.entrySet()) {
            GdtAdWrapper item = next.getValue();
            if (next.getKey().equals(adId)) {
                item.reportWin(bidE);
            } else {
                item.reportLoss(secondE, bidding, platform);
            }
        }
        for (Map.Entry<String, KsAdAdapter> next : ksAds.entrySet()) {
            KsAdAdapter item = next.getValue();
            if (next.getKey().equals(adId)) {
                item.reportBidEcpm(bidE);
            } else {
                item.reportExposureFailed(secondE, platform);
            }
        }
        for (Map.Entry<String, SigmobAdWrapper> next : sigAds.entrySet()) {
            SigmobAdWrapper item = next.getValue();
            if (next.getKey().equals(adId)) {
                item.reportWin(bidE);
            } else {
                item.reportLoss(secondE, platform);
            }
        }
        for (Map.Entry<String, BaiduAdState> next : bdAds.entrySet()) {
            BaiduAdState item = next.getValue();
            if (next.getKey().equals(adId)) {
                item.reportWin(bidE);
            } else {
                item.reportLoss(secondE);
            }
        }
        for (Map.Entry<String, OctopusAdWrapper> next : zyAds.entrySet()) {
            OctopusAdWrapper item = next.getValue();
            if (next.getKey().equals(adId)) {
                item.notifyWin(bidE);
            } else {
                item.notifyLoss(secondE, platform);
            }
        }
        for (Map.Entry<String, AdLoadState> next : ytAds.entrySet()) {
            AdLoadState item = next.getValue();
            if (next.getKey().equals(adId)) {
                item.notifyWin(bidE);
            } else {
                item.notifyLoss(secondE);
            }
        }
        for (Map.Entry<String, JyAdWrapper> next : jyAds.entrySet()) {
            JyAdWrapper item = next.getValue();
            if (next.getKey().equals(adId)) {
                item.reportWin(bidE);
            } else {
                item.reportLoss(secondE, platform);
            }
        }
        for (Map.Entry<String, GtAdAdapter> next : syAds.entrySet()) {
            GtAdAdapter item = next.getValue();
            if (next.getKey().equals(adId)) {
                item.reportWinPrice(secondE, bidE);
            } else {
                item.reportLoss(secondE, platform);
            }
        }
    }

    /**
     * Loads a csj or gm full-screen ad for slotId; hb picks which pending counter is raised and
     * listener is the round's wrapper that receives the result. The counter is raised at once on
     * the caller's thread, the request runs on the main handler. A loader already stored for
     * slotId is reused, so the same slot in both lists shares one CsjAdLoader with the later
     * call's settings.
     */
    public final void loadAd(final String slotId, final int ecpm, final boolean hb, final AdCallback listener) {
        addPending(hb);
        AdConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gmAds.get(slotId) == null) {
                    gmAds.put(slotId, new CsjAdLoader());
                }
                CsjAdLoader adLoader = gmAds.get(slotId);
                adLoader.ratio = ratio;
                adLoader.ecpm = ecpm;
                // Context, posId and requestId are read when the post runs, not when loadAd was
                // called.
                Context loadContext = context;
                String loadPosId = posId;
                String loadRequestId = requestId;
                adLoader.slotId = slotId;
                adLoader.loadCallback = listener;
                adLoader.sceneId = loadRequestId;
                adLoader.logTag = "interstitial";
                // 延迟 3 秒发送以广告位 id 为内容的消息
                Message message = StringUtil.obtainMessage(false, adLoader.loadedFlags, slotId);
                message.obj = slotId;
                adLoader.handler.sendMessageDelayed(message, 3000L);
                String loadTag = StringUtil.concat(adLoader.logTag, "-load");
                StringUtil.appendAndLog(new StringBuilder().append(adLoader.platform), "-", slotId, loadTag);
                AdReporter.reportRequest(adLoader.platform, slotId, loadRequestId);
                // The answer goes to a listener holding the loader, the round callback, adListener
                // and this round's ids.
                AdSlot slot = new AdSlot.Builder().setCodeId(slotId).setAdLoadType(TTAdLoadType.LOAD).build();
                TTAdSdk.getAdManager().createAdNative(loadContext).loadFullScreenVideoAd(slot,
                        new PangleInterstitialListener(adLoader, slotId, listener, loadRequestId, loadContext, loadPosId, adListener));
            }
        });
    }

    /**
     * Returns 0 whenever ratio is 0, even if an ad has filled.
     */
    public int getBestPrice() {
        if (ratio == 0) return 0;
        return bestPrice;
    }

    /**
     * platform is set by the first fill, so isReady can be true before listener.onLoad; it turns
     * false after show and after releaseAds.
     */
    public boolean isReady() {
        return platform != null && !platform.equals("") && !platform.equals("destroy");
    }

    /**
     * Shows the winning ad on activity, found by adId in the platform's map, then destroys every
     * other cached ad from both lists. After releaseAds it returns silently; before any fill it
     * reports CJ-10007.
     */
    public void show(Activity activity) {
        if ("destroy".equals(platform)) return;  // 已销毁 直接返回
        StringUtil.appendAndLog(new StringBuilder().append(platform).append("-"), adId, "interstitial-show");
        if (platform == null || platform.equals("")) {
            if (listener != null) {
                listener.onError("CJ-10007", "请先确认load成功，再进行展示");
            }
            return;
        }
        // Reports now if the round has not reported yet, so a show before onLoad still sends
        // prices.
        reportResult();
        switch (platform) {
            case "gdt":
                GdtAdWrapper gdtAdWrapper = gdtAds.get(adId);
                UnifiedInterstitialAD unifiedInterstitialAD = gdtAdWrapper.interstitialAd;
                // Playback is muted unless the wrapper's soundOn is set.
                if (unifiedInterstitialAD != null) {
                    // 自动播放策略
                    VideoOption option = new VideoOption.Builder()
                            .setAutoPlayPolicy(1)
                            .setAutoPlayMuted(!gdtAdWrapper.soundOn).build();
                    unifiedInterstitialAD.setVideoOption(option);
                    gdtAdWrapper.interstitialAd.show(activity);
                }
                break;

            case "csj":
            case "gm":
                // csj and gm share gmAds, where loadAd stored the loader under its slot id.
                CsjAdLoader csjAdLoader = gmAds.get(adId);
                String csj = csjAdLoader.logTag;
                StringUtil.appendAndLog(new StringBuilder().append(csjAdLoader.platform).append("-"), csjAdLoader.slotId, "-showInterstitial", csj);
                TTFullScreenVideoAd interstitialAd = csjAdLoader.fullScreenAd;
                if (interstitialAd != null) {
                    interstitialAd.showFullScreenVideoAd(activity);
                } else {
                    String csjUll = csjAdLoader.logTag;
                    StringUtil.appendAndLog(new StringBuilder().append(csjAdLoader.platform).append("-"), csjAdLoader.slotId, "-interstitialAd=null", csjUll);
                }
                break;
            case "ks":
                KsAdAdapter ksAdAdapter = ksAds.get(adId);
                com.kwad.sdk.api.KsInterstitialAd ksInterstitialAd = ksAdAdapter.interstitialAd;
                if (ksInterstitialAd != null) {
                    // Sound follows the adapter's soundEnabled.
                    KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().videoSoundEnable(ksAdAdapter.soundEnabled)
                            .build();
                    ksInterstitialAd.showInterstitialAd(activity, config);
                }
                break;
            case "bd":
                BaiduAdState baiduAdState = bdAds.get(adId);
                baiduAdState.show(activity);
                break;
            case "qm":
                QmAdapter qmAdapter = qmAds.get(adId);
                IMultiAdObject adObject = qmAdapter.adObject;
                if (adObject != null) {
                    adObject.showInteractionAd(activity, new HlInteractionListener(qmAdapter, activity));
                }
                break;
            case "sig":
                SigmobAdWrapper sigmobAdWrapper = sigAds.get(adId);
                WindNewInterstitialAd sigAd = sigmobAdWrapper.interstitialAd;
                if (sigAd != null) {
                    sigAd.show(null);
                }
                break;
            case "sup":
                SupAdRequest supAdRequest = supAdLoader.supRequest;
                if (supAdRequest != null) {
                    supAdRequest.show(activity);
                }
                break;
            case "yt":
                BiddingAdapter ytShowAd = ytAds.get(adId).biddingAdapter;
                if (ytShowAd != null) {
                    ytShowAd.show(activity);
                }
                break;
            case "tk":
                ATInterstitial atInterstitial = tkAds.get(adId).interstitialAd;
                if (atInterstitial != null) {
                    atInterstitial.show(activity);
                }
                break;
            case "zy":
                com.octopus.ad.InterstitialAd zyAd = zyAds.get(adId).interstitialAd;
                if (zyAd != null) {
                    zyAd.show(activity);
                }
                break;
            case "jy":
                JyInterstitial jyAd = jyAds.get(adId).interstitialAd;
                if (jyAd != null) {
                    jyAd.showAd(activity);
                }
                break;
            case "sy":
                InterstitialAd syAd = syAds.get(adId).interstitialAd;
                if (syAd != null) {
                    syAd.showAd(activity);
                }
                break;
        }
        // The winner is kept; the rest of both lists are destroyed after the show call returns.
        destroyOtherAds(adList, adId);
        destroyOtherAds(bidList, adId);
        // Clearing platform makes isReady false and a repeat show fail with CJ-10007.
        platform = "";
    }

    /**
     * Synchronized on this object, the same lock loadAds and the result callbacks hold when they
     * change the counts.
     */
    public final synchronized void addPending(boolean hb) {
        if (hb) {
            pendingBid++;
        } else {
            pendingLoad++;
        }
    }

    /**
     * Destroys every cached ad of every platform and empties the maps. The "destroy" platform
     * makes show return silently and normalLoadResults ignore answers; load calls this first and
     * then sets platform back to "" for the new round.
     */
    public void releaseAds() {
        AdLog.log("interstitial", "destroy");
        platform = "destroy";
        adId = "";
        for (Map.Entry<String, CsjAdLoader> next : gmAds.entrySet()) {
            next.getValue().destroy();
        }
        gmAds.clear();
        for (Map.Entry<String, GdtAdWrapper> next : gdtAds.entrySet()) {
            next.getValue().destroy();
        }
        gdtAds.clear();
        for (Map.Entry<String, KsAdAdapter> next : ksAds.entrySet()) {
            next.getValue().clearInterstitial();
        }
        ksAds.clear();
        for (Map.Entry<String, BaiduAdState> next : bdAds.entrySet()) {
            next.getValue().destroy();
        }
        bdAds.clear();
        for (Map.Entry<String, SigmobAdWrapper> next : sigAds.entrySet()) {
            WindNewInterstitialAd sigAd = next.getValue().interstitialAd;
            if (sigAd != null) {
                sigAd.destroy();
            }
        }
        sigAds.clear();
        for (Map.Entry<String, AdLoadState> next : ytAds.entrySet()) {
            YtAd rewardAd = next.getValue().rewardAd;
            if (rewardAd != null) {
                rewardAd.destroy();
            }
        }
        ytAds.clear();
        for (Map.Entry<String, OctopusAdWrapper> next : zyAds.entrySet()) {
            com.octopus.ad.InterstitialAd interstitialAd = next.getValue().interstitialAd;
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
        }
        zyAds.clear();
        for (Map.Entry<String, AnyThinkAdWrapper> next : tkAds.entrySet()) {
            next.getValue().reset();
        }
        tkAds.clear();
        for (Map.Entry<String, JyAdWrapper> next : jyAds.entrySet()) {
            JyInterstitial interstitialAd = next.getValue().interstitialAd;
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
        }
        jyAds.clear();
        for (Map.Entry<String, GtAdAdapter> next : syAds.entrySet()) {
            InterstitialAd interstitialAd = next.getValue().interstitialAd;
            if (interstitialAd != null) {
                interstitialAd.destroyAd();
            }
        }
        syAds.clear();
        for (Map.Entry<String, QmAdapter> next : qmAds.entrySet()) {
            next.getValue().destroy();
        }
        qmAds.clear();
    }

    /**
     * Replaces the caller's callback; events already posted but not yet run go to the new one.
     */
    public void setListener(InterstitialCallback listener) {
        this.listener = listener;
    }
}
