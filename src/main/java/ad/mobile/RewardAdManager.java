/*
 * Singleton that loads one rewarded video per loadAd call over two lanes at once. A waterfall over
 * the config's data list runs in batches through loadBatch and is answered through fillResults. A
 * bid lane over the bid list is walked by loadNextTask and answered through bidResults.
 * handleConfig parses a cached or fetched config and posts both lanes to the work-thread handler.
 * Each platform load raises pendingLoads or pendingBid and posts a task that files a wrapper in
 * that platform's map. The highest price sets plat, adId and bestPrice. adCallback ends the round
 * once, and timeoutTask can force that end.
 */
package ad.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cj.mobile.ad.supply.reward.SupplyVideoActivity;
import cj.mobile.adapter.JjAdapter;
import cj.mobile.adapter.HlRewardVideoListener;
import cj.mobile.adapter.KsAdAdapter;
import cj.mobile.adapter.QmAdapter;

import app.ad.load.JjRewardLoader;
import app.ad.load.StopTask;
import app.ad.load.SupInitTask;

import ad.adapter.AnyThinkAdWrapper;
import ad.adapter.AdLoadState;
import ad.adapter.BaiduAdState;
import ad.adapter.CsjAdLoader;
import ad.adapter.CsjRewardListener;
import ad.adapter.GdtAdWrapper;
import ad.adapter.JyAdWrapper;
import ad.adapter.OctopusAdWrapper;
import ad.adapter.SigmobAdWrapper;
import ad.adapter.SupAdLoader;

import callback.RewardCallback;

import core.AdCallback;
import core.AdConfig;
import core.AdLoadCallback;
import core.AdReporter;
import core.DensityUtil;
import core.LoadPrepareTask;
import core.LoadPreparer;
import core.RoundCallback;

import log.AdLog;

import util.StringUtil;

import yt.YtRewardAd;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.octopus.ad.RewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激励视频管理类
 **/
public class RewardAdManager {

    /**
     * Placement id of the current load. When loadAd gets a different id, it calls reset() first.
     */
    public String advertId;//广告id
    //媒体加价
    public int ratio;

    public static RewardAdManager instance;

    public Context context;
    /**
     * loadIndex is the next waterfall entry loadBatch will read, and loadCursor is the next bid
     * entry loadNextTask will read. pendingLoads and pendingBid count loads started but not yet
     * answered. onLoad waits until both counts are zero and both cursors have reached adCount and
     * bidCount, unless timedOut is set.
     */
    public int loadIndex, loadCursor, pendingLoads, pendingBid;//加载位置与加载中数量
    /**
     * Set by handleConfig to the lengths of adList and bidList. The waterfall lowers adCount to
     * end early once a cheaper entry comes up or the last pending load fills.
     */
    public int adCount, bidCount;
    /**
     * Replaced by the config's load value, and values under 100 fall back to 5000. loadAd arms
     * timeoutTask after a cached config is parsed but before any server reply. Without a cache it
     * therefore uses the value left from the previous load, or 5000.
     */
    public int timeout = 5000;//超时时间

    /**
     * Platform of the current best result. It is empty until something fills, "destroy" between
     * reset() and resetState(), and empty again after show().
     */
    public String plat;
    /**
     * Position id of the current winner, used as the key into its platform's map in show(),
     * destroyOthers and reportResult.
     */
    public String adId;
    /** This round's callbacks for waterfall and bid loads, made anew in each resetState(). */
    public RoundCallback fillCallback, bidCallback;
    /**
     * The best price that the current winner replaced, or -1. reportResult sends it to the winner
     * as its win price.
     */
    public int prevPrice;//上次最高价

    /**
     * Set by fillFailTask. An error is reported only once this flag and bidFailed are both set.
     */
    public boolean failed;//瀑布流失败标记
    /**
     * Set by noFillTask when the bid lane gives up. Paired with failed, it decides when a lane
     * failure becomes the round's error.
     */
    public boolean bidFailed;//竞价失败标记
    /**
     * -1 means nothing has filled. Results replace it only with a strictly higher price, and
     * loadBatch stops at an entry whose marked-down price is lower.
     */
    public int bestPrice = -1;//最高价位
    public String requestId;//广告请求的requestId
    /**
     * errCode and errMsg hold the latest failure. They are written before fillFailTask or
     * noFillTask is posted, so those tasks report it.
     */
    public String errCode;
    public String errMsg;
    /**
     * Guards adCallback, so that only the first onLoad or onError of a round reaches the listener.
     */
    public boolean finished;//广告已经获取结果
    /**
     * Makes reportResult run once per round. Both the finished round and show() call it.
     */
    public boolean reported;//竞价已上报标记
    /**
     * True when the current winner came from the bid lane. It is passed to gdt loss notices.
     */
    public boolean bidding;//是竞价
    /**
     * Receives the previous winner's bidding flag each time a higher price takes over.
     */
    public boolean notified;//上一个最高价是否为竞价
    /**
     * resetState sets this to true and the end of a round sets it to false, whether by load or
     * error. isReady returns it unchanged.
     */
    public boolean ready;
    /**
     * Once set, both lanes' result callbacks drop their results and onLoad stops waiting on
     * pending loads and unread entries.
     */
    public boolean timedOut = false;//加载超时标记
    /**
     * Limits the supply fallback in loadBatch to one start per round.
     */
    public boolean fillRetried;

    /**
     * Set when loadAd starts. reportResult reports the time since then as the load time.
     */
    public long startTime;//开始加载时间

    /**
     * Each entry holds plat, id, sort and token. A plat such as "gdt-2" is cut to the part before
     * the first "-" before matching.
     */
    public JSONArray adList, bidList;//广告列表
    /**
     * Config value fp. At 1 or more, a used-up waterfall with nothing pending starts SupInitTask
     * once instead of failing.
     */
    public int fillPolicy;
    /**
     * Config value con, with values under 1 set to 6. loadBatch stops starting waterfall loads
     * once pendingLoads reaches it.
     */
    public int concurrency = 6;//异步并发加载数量
    /**
     * Comes from config "lns". When it is 0 and AdConfig.simFlag is 0, gdt entries are skipped.
     */
    public int networkType = 1;//0:无手机卡

    //----------------------------------Net----------------------------------
    public HashMap<String, GdtAdWrapper> gdtAds = new HashMap<>();
    /**
     * One map per platform, keyed by position id and shared by both lanes. Load tasks put a fresh
     * wrapper on each load. show(), reportResult, destroyOthers and reset look the wrappers up.
     * jyAds gets no per-ad release in destroyOthers or reset and is only cleared.
     */
    public HashMap<String, CsjAdLoader> csjAds = new HashMap<>();
    public HashMap<String, OctopusAdWrapper> zyAds = new HashMap<>();
    public HashMap<String, SigmobAdWrapper> sigAds = new HashMap<>();
    public HashMap<String, BaiduAdState> baiduAds = new HashMap<>();
    public HashMap<String, JjAdapter> jjAds = new HashMap<>();
    public HashMap<String, QmAdapter> qmAds = new HashMap<>();
    public HashMap<String, AdLoadState> ytAds = new HashMap<>();
    public HashMap<String, AnyThinkAdWrapper> tkAds = new HashMap<>();
    public HashMap<String, JyAdWrapper> jyAds = new HashMap<>();
    public HashMap<String, KsAdAdapter> ksAds = new HashMap<>();
    /**
     * Not assigned in this class. show() uses it when the winning plat is sup.
     */
    public SupAdLoader supplyAd;
    //----------------------------------自动刷新----------------------------------
    public boolean autoClose = true;
    /**
     * Receives the message that onShow sends 2000 ms after a shown ad when autoClose is set. It
     * starts a new loadAd for the same advertId, so the next ad is loaded in advance.
     */
    public Handler refreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            loadAd(advertId);
        }
    };
    //---------------------------------- Callback----------------------------------
    public RewardCallback listener;

    //----------------------------------内部task类----------------------------------
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Posted timeout ms after loadAd. timedOut is set before adCallback runs, so onLoad
            // skips its pending and index checks and finishes with whatever has filled. With no
            // fill, the load fails as CJ-10008.
            if (!finished) {
                timedOut = true;
                if (bestPrice >= 0) {
                    adCallback.onLoad();
                } else {
                    errCode = "CJ-10008";
                    errMsg = "加载超时";
                    adCallback.onError(errCode, errMsg);
                }
            }
        }
    };
    /**
     * Marks the waterfall as failed. It raises the error only when the bid lane has already failed
     * and the round has not finished, so whichever of the two lane tasks runs second reports it.
     */
    public Runnable fillFailTask = new Runnable() {
        @Override
        public void run() {
            failed = true;
            if (bidFailed && failed && !finished) {
                adCallback.onError(errCode, errMsg);
            }
        }
    };
    /**
     * Bid-lane counterpart of fillFailTask. Its check tests bestPrice < 0 instead of finished, and
     * adCallback.onError ignores calls after the round has finished.
     */
    public Runnable noFillTask = new Runnable() {
        @Override
        public void run() {
            bidFailed = true;
            if (bidFailed && failed && bestPrice < 0) {
                adCallback.onError(errCode, errMsg);
            }
        }
    };
    /**
     * Work-thread handler, made anew in each resetState(). loadTask, loadNextTask and waterfall
     * retries run on it, while the platform tasks run on AdConfig.mainHandler.
     */
    public Handler handler;
    /**
     * First waterfall batch, starting at loadIndex with the full concurrency.
     */
    public Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            loadBatch(RewardAdManager.this, adList, loadIndex, concurrency);
        }
    };
    /**
     * Walks every bid entry from loadCursor to the end in one pass and starts each usable one. It
     * reruns after bid results, but after the first pass loadCursor equals bidCount, so reruns
     * only repeat the final no-fill check.
     */
    public Runnable loadNextTask = new Runnable() {
        @Override
        public void run() {

            JSONArray bids = bidList;
            int i = loadCursor;
            JSONObject bid;
            String plat, posId, token;
            int ecpm;
            // Without a context the bid lane fails at once through noFillTask. loadBatch makes the
            // same check for the waterfall.
            if (context == null) {
                errCode = "CJ-10006";
                errMsg = "Context为null";
                AdConfig.mainHandler.post(noFillTask);
                return;
            }
            //遍历所有竞价
            while (i < bidCount) {
                bid = bids.optJSONObject(i);
                // loadCursor moves past each entry before it is handled. Skipped entries therefore
                // count as read and do not keep onLoad waiting.
                loadCursor = ++i;
                plat = bid.optString("plat");
                ecpm = bid.optInt("sort");
                posId = bid.optString("id");
                // A name whose "-" is at index 0 is left whole, because the cut needs indexOf > 0.
                plat = plat.indexOf("-") > 0 ? plat.substring(0, plat.indexOf("-")) : plat;
                token = bid.optString("token");

                // Each case checks the id and the platform's init flag, raises pendingBid with
                // countPending(true) and posts a load task. A skipped entry starts nothing and
                // leaves the count unchanged. jj has no case here and falls to default.
                switch (plat) {
                    case "csj":
                        if (TextUtils.isEmpty(posId) || !AdConfig.csjInit) {
                            StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                            continue;
                        }
                        loadGmCsj(posId.trim(), ecpm, true, bidCallback);

                        break;
                    case "gm":
                        if (TextUtils.isEmpty(posId) || !AdConfig.gmInit) {
                            StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                            continue;
                        }
                        loadGmCsj(posId.trim(), ecpm, true, bidCallback);

                        break;
                    case "gdt":
                        if (networkType == 0 && AdConfig.simFlag == 0) {
                            StringUtil.logSkip("reward----", plat, "无手机卡，跳过");
                            continue;
                        }
                        if (TextUtils.isEmpty(posId) || !AdConfig.gdtInit) {
                            StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                            continue;
                        }
                        posId = posId.trim();
                        AdCallback callback = bidCallback;
                        countPending(true);
                        AdConfig.mainHandler.post(new GdtLoadTask(RewardAdManager.this, posId, true, ecpm, callback));

                        break;
                    case "sig":
                        if (TextUtils.isEmpty(posId) || !AdConfig.sigInit) {
                            StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                            continue;
                        }
                        posId = posId.trim();
                        callback = bidCallback;
                        countPending(true);
                        AdConfig.mainHandler.post(new SigLoadTask(RewardAdManager.this, posId, true, ecpm, callback));

                        break;
                    case "yt":
                        if (TextUtils.isEmpty(posId) || !AdConfig.ytInit) {
                            StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                            continue;
                        }
                        posId = posId.trim();
                        callback = bidCallback;
                        countPending(true);
                        AdConfig.mainHandler.post(new YtLoadTask(RewardAdManager.this, posId, true, ecpm, callback));

                        break;
                    case "bd":
                        if (TextUtils.isEmpty(posId) || !AdConfig.bdInit) {
                            StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                            continue;
                        }
                        posId = posId.trim();
                        callback = bidCallback;
                        countPending(true);
                        AdConfig.mainHandler.post(new BaiduLoadTask(RewardAdManager.this, posId, true, token, ecpm, callback));

                        break;
                    case "ks":
                        if (TextUtils.isEmpty(posId) || !AdConfig.ksInit) {
                            StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                            continue;
                        }
                        posId = posId.trim();
                        callback = bidCallback;
                        countPending(true);
                        AdConfig.mainHandler.post(new KsLoadTask(RewardAdManager.this, posId, true, token, ecpm, callback));

                        break;
                    case "qm":
                        if (TextUtils.isEmpty(posId) || !AdConfig.qmInit) {
                            StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                            continue;
                        }
                        posId = posId.trim();
                        callback = bidCallback;
                        countPending(true);
                        AdConfig.mainHandler.post(new QmLoadTask(RewardAdManager.this, posId, true, ecpm, callback));

                        break;
                    case "zy":
                        if (TextUtils.isEmpty(posId) || !AdConfig.zyInit) {
                            StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                            continue;
                        }
                        posId = posId.trim();
                        callback = bidCallback;
                        countPending(true);
                        AdConfig.mainHandler.post(new ZyLoadTask(RewardAdManager.this, posId, true, ecpm, callback));

                        break;
                    case "tk":
                        if (TextUtils.isEmpty(posId) || !AdConfig.tkInit) {
                            StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                            continue;
                        }
                        posId = posId.trim();
                        callback = bidCallback;
                        countPending(true);
                        AdConfig.mainHandler.post(new TkLoadTask(RewardAdManager.this, posId, true, ecpm, callback));

                        break;
                    case "jy":
                        if (TextUtils.isEmpty(posId) || !AdConfig.jyInit) {
                            StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                            continue;
                        }
                        posId = posId.trim();
                        callback = bidCallback;
                        countPending(true);
                        AdConfig.mainHandler.post(new JyLoadTask(RewardAdManager.this, posId, true, ecpm, callback));

                        break;
                    default:
                        StringUtil.logSkip("reward----", plat, "不在正规渠道内，请联系广告商且提供log日志");
                }
            }
            // With nothing pending and nothing filled, the bid lane has failed, for example when
            // the list is empty or every entry was skipped. Reruns after a failed last bid reach
            // this check too.
            if (pendingBid <= 0 && bestPrice < 0) {
                errCode = "CJ-10004";
                errMsg = "广告填充失败，请稍后尝试~";
                AdConfig.mainHandler.post(noFillTask);
            }
        }
    };
    /**
     * 瀑布流加载回调
     */
    public final AdCallback fillResults = new AdCallback() {
        @Override
        public void onSuccess(String platform, String id, int price) {
            StringUtil.logJoin(platform, "-", id, "reward-loadSuccess");
            // Decremented under the manager's monitor, the same lock countPending holds while
            // incrementing.
            synchronized (RewardAdManager.this) {
                pendingLoads--;
            }
            // plat is "destroy" only after reset(), until resetState(). Results of an earlier
            // round already stopped at that round's fillCallback.
            if (plat.equals("destroy")) {
                return;
            }
            if (timedOut) {
                return;
            }

            // Only a strictly higher price takes over, so on a tie the earlier result stays. The
            // old best moves to prevPrice for the win notice.
            if (price > bestPrice) {
                prevPrice = bestPrice;
                notified = bidding;
                bidding = false;
                plat = platform;
                adId = id;
                bestPrice = price;
            }
            // When the last pending waterfall load succeeds, adCount is cut to loadIndex - 1 so
            // unstarted entries no longer hold onLoad back. For example, loadIndex 3 of 10 gives
            // adCount 2, and onLoad's loadIndex < adCount wait passes.
            if (pendingLoads <= 0) {
                AdLog.log("reward", "-fallsLoadSize<=0");
                adCount = loadIndex - 1;
                adCallback.onLoad();
            }
        }

        @Override
        public void onFail(String platform, String id) {
            if (plat.equals("destroy")) {
                return;
            }
            synchronized (RewardAdManager.this) {
                --pendingLoads;
            }
            if (timedOut) {
                return;
            }
            // If every entry has been started, nothing is pending and something has filled, the
            // round may end. Otherwise one more entry is tried through loadBatch with concurrency
            // 1 on the work thread. When the list is used up, that call only runs the end-of-list
            // checks: supply fallback or CJ-10004.
            if (pendingLoads <= 0 && loadIndex >= adCount && bestPrice >= 0) {
                adCallback.onLoad();
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadBatch(RewardAdManager.this, adList, loadIndex, 1);
                    }
                });
            }
        }
    };
    /**
     * 竞价加载回调
     */
    public final AdCallback bidResults = new AdCallback() {
        @Override
        public void onSuccess(String platform, String id, int price) {
            StringUtil.logJoin(platform, "-", id, "reward-loadSuccess");
            synchronized (RewardAdManager.this) {
                --pendingBid;
            }
            if (plat.equals("destroy")) {
                return;
            }
            if (timedOut) {
                return;
            }

            // Uses the same strictly-higher rule as the waterfall, but marks the winner as a bid.
            if (price > bestPrice) {
                prevPrice = bestPrice;
                notified = bidding;
                bidding = true;
                plat = platform;
                adId = id;
                bestPrice = price;
            }

            // The round may end when no bid is pending. Otherwise loadNextTask reruns, and after
            // its first pass it only repeats the no-fill check.
            if (pendingBid <= 0) {
                adCallback.onLoad();
            } else {
                handler.post(loadNextTask);
            }
        }

        @Override
        public void onFail(String platform, String id) {
            synchronized (RewardAdManager.this) {
                pendingBid--;
            }
            if (plat.equals("destroy")) {
                return;
            }
            if (timedOut) {
                return;
            }
            // The round may end once no bid is pending and something has won. Otherwise
            // loadNextTask reruns, and its final check reports the bid failure when nothing has
            // filled and nothing is pending.
            if (pendingBid > 0 || bestPrice < 0) {
                handler.post(loadNextTask);
            } else {
                adCallback.onLoad();
            }
        }
    };
    /**
     * Single end point for both lanes and for the platform listeners. Every event is reposted to
     * AdConfig.mainHandler before it reaches listener, which may be null.
     */
    public RewardCallback adCallback = new RewardCallback() {
        @Override
        public void onError(String code, String message) {
            // finished makes onError one-shot. reportResult runs before the app's listener hears
            // the error.
            if (!finished) {
                ready = false;
                finished = true;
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
        }

        @Override
        public void onLoad() {
            // Each lane calls onLoad when it is done, and these two waits hold until the other
            // lane is done too. timedOut lifts both waits.
            if ((pendingBid > 0 || pendingLoads > 0) && !timedOut) {
                return;
            }
            if ((loadIndex < adCount || loadCursor < bidCount) && !timedOut) {
                return;
            }
            if (finished) {
                return;
            }
            // Reached with nothing filled, for example when the timeout fired just before and
            // neither lane had a price. It reports CJ-10004 through onError.
            if (bestPrice < 0) {
                errCode = "CJ-10004";
                errMsg = "广告填充失败，请稍后尝试~";
                adCallback.onError(errCode, errMsg);
            } else {
                // A successful end also clears ready and sets finished before the app is told.
                ready = false;
                finished = true;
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

        @Override
        public void onVideoComplete() {
            AdConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoComplete();
                    }
                }
            });
        }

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
        public void onReward(String e) {
            AdConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onReward(e);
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
                        // Auto-refresh runs only when a listener is set, since the check sits
                        // inside the null test. It reloads the same advertId 2000 ms after the ad
                        // is shown.
                        if (autoClose) {
                            refreshHandler.sendEmptyMessageDelayed(1, 2000);
                        }
                    }
                }
            });
        }

        @Override
        public void onVideoStart() {
            AdConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoStart();
                    }
                }
            });
        }

        @Override
        public void stop() {
            // StopTask: the waterfall stopped at a cheaper entry with nothing started in its batch,
            // so it is done; finish if the bid side is too.
            onLoad();
        }
    };

    /**
     * Lazy singleton with no locking around the null check.
     */
    public static RewardAdManager getInstance() {
        if (instance == null) {
            instance = new RewardAdManager();
        }
        return instance;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * True only while a winner is known. It is false before any fill, after reset and after show()
     * has played and emptied plat.
     */
    public boolean isShowable() {
        return plat != null && !plat.equals("") && !plat.equals("destroy");
    }

    public RewardAdManager setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
        return this;
    }

    public RewardAdManager setListener(RewardCallback listener) {
        this.listener = listener;
        return this;
    }

    public RewardAdManager setContext(Context context) {
        this.context = context;
        return this;
    }

    public RewardAdManager setCustomData(String customData) {
        this.customData = customData;
        return this;
    }

    /**
     * show() hands customData and customExtra to the winning wrapper under field names that differ
     * by platform. showFlag goes to each wrapper's show flag.
     */
    public String customData;
    public String customExtra;
    public boolean showFlag;
    /**
     * Copied into gdt wrappers at load time and into the ks adapter at show time.
     */
    public boolean videoSound = true;

    /**
     * Plays the current winner, then releases every loser in both lists and empties plat. A second
     * call then reports CJ-10007, while a call after reset returns silently.
     */
    public void show(Activity context) {
        if ("destroy".equals(plat)) {
            return;
        }

        StringUtil.appendAndLog(new StringBuilder().append(plat).append("-"), adId, "reward-show");

        if (plat == null || plat.equals("")) {
            if (listener != null) {
                listener.onError("CJ-10007", "请先确认load成功，再进行展示");
            }
            return;
        }
        // Sends the win and loss notices before playing. reported makes this a no-op if the
        // finished round already sent them.
        reportResult();

        // Each case reads the winner's wrapper with get and uses it directly, so adId must still
        // be present in that platform's map.
        switch (plat) {
            case "csj":
            case "gm":
                csjAds.get(adId).serverReward = showFlag;
                csjAds.get(adId).userId = customData;
                csjAds.get(adId).serverExtra = customExtra;
                if (csjAds.get(adId).rewardAd != null) {
                    csjAds.get(adId).rewardAd.showRewardVideoAd(context);
                }
                break;
            case "yt":
                ytAds.get(adId).showFlag = showFlag;
                ytAds.get(adId).appId = customData;
                ytAds.get(adId).codeId = customExtra;
                if (ytAds.get(adId).videoAd != null) {
                    ytAds.get(adId).videoAd.show(context);
                }
                break;
            case "bd":
                baiduAds.get(adId).setShowFlag(showFlag).setCustomData(customData, customExtra);
                baiduAds.get(adId).show(context);
                break;
            case "gdt":
                gdtAds.get(adId).rewardOnExpose = showFlag;
                gdtAds.get(adId).rewardUserId = customData;
                gdtAds.get(adId).rewardExtra = customExtra;
                if (gdtAds.get(adId).rewardVideoAd != null) {
                    gdtAds.get(adId).rewardVideoAd.showAD();
                }
                break;
            case "ks":
                ksAds.get(adId).showFlag = showFlag;
                ksAds.get(adId).posId = customData;
                ksAds.get(adId).sceneId = customExtra;
                ksAds.get(adId).soundEnabled = videoSound;
                ksAds.get(adId).showRewardVideo(context);
                break;
            case "qm":
                qmAds.get(adId).showFlag = showFlag;
                if (qmAds.get(adId).adObject != null) {
                    HlRewardVideoListener rvListener = new HlRewardVideoListener(qmAds.get(adId), context);
                    qmAds.get(adId).adObject.showRewardVideo(context, rvListener);
                }
                break;
            case "zy":
                zyAds.get(adId).showFlag = showFlag;
                zyAds.get(adId).placementId = customData;
                zyAds.get(adId).slotKey = customExtra;
                if (zyAds.get(adId).rewardVideoAd != null) {
                    zyAds.get(adId).rewardVideoAd.show(context);
                }
                break;
            case "tk":
                tkAds.get(adId).showFlag = showFlag;
                tkAds.get(adId).adSlot = customData;
                tkAds.get(adId).requestId = customExtra;
                if (tkAds.get(adId).rewardVideoAd != null) {
                    tkAds.get(adId).rewardVideoAd.show(context);
                }
                break;
            case "sig":
                sigAds.get(adId).showFlag = showFlag;
                sigAds.get(adId).adSlotId = customData;
                sigAds.get(adId).unitId = customExtra;
                if (sigAds.get(adId).rewardVideoAd != null) {
                    sigAds.get(adId).rewardVideoAd.show(null);
                }
                break;
            case "jj":
                jjAds.get(adId).showFlag = showFlag;
                if (jjAds.get(adId).mAd != null) {
                    jjAds.get(adId).mAd.showAd(context);
                }
                break;
            case "sup":
                supplyAd.showFlag = showFlag;
                supplyAd.requestId = customData;
                supplyAd.adKey = customExtra;
                // sup opens SupplyVideoActivity with the supply ad's bean, posId and requestId
                // instead of calling a platform show method.
                if(supplyAd.nativeAd != null && supplyAd.nativeAd.bean != null) {

                    Intent intent = new Intent();
                    intent.setClass(context, SupplyVideoActivity.class);
                    // 设置要传递的数据
                    intent.putExtra("bean", supplyAd.nativeAd.bean);
                    intent.putExtra("cjPosId",supplyAd.nativeAd.posId);
                    intent.putExtra("requestId",supplyAd.nativeAd.requestId);
                    context.startActivity(intent);
                }
                break;
            case "jy":
                jyAds.get(adId).showFlag = showFlag;
                jyAds.get(adId).unitId = customData;
                jyAds.get(adId).posId = customExtra;
                if (jyAds.get(adId).rewardVideoAd != null) {
                    jyAds.get(adId).rewardVideoAd.showAd(context);
                }
                break;
            default:
        }
        // Losers are released only after the show call. adId is the one key kept in both lists.
        destroyOthers(adList, adId);
        destroyOthers(bidList, adId);
        plat = "";
    }

    //销毁其他渠道广告
    public final void destroyOthers(JSONArray list, String winnerId) {
        // A list that was never set, as when no config arrived, leaves the maps unchanged.
        if (list == null) {
            return;
        }
        // The entry whose id equals winnerId is kept. Ids with no map entry, and platforms without
        // a case here such as jy and sup, are skipped and keep their entries.
        for (int i = 0; i < list.length(); i++) {
            String plat, id;
            JSONObject bid;
            HashMap<String, ?> ads;

            bid = list.optJSONObject(i);
            plat = bid.optString("plat");
            id = bid.optString("id");
            plat = plat.indexOf("-") > 0 ? plat.substring(0, plat.indexOf("-")) : plat;

            if (!id.equals(winnerId)) {
                switch (plat) {
                    case "csj":
                    case "gm":
                        // Some platforms get destroy() on their ad, while csj, gdt and ks only
                        // drop the reference. Either way the wrapper leaves its map at the end of
                        // the case.
                        if (csjAds.get(id) == null) {
                            continue;
                        }
                        if (csjAds.get(id).rewardAd != null) {
                            csjAds.get(id).rewardAd = null;
                        }
                        ads = csjAds;
                        break;
                    case "gdt":
                        if (gdtAds.get(id) == null) {
                            continue;
                        }
                        if (gdtAds.get(id).rewardVideoAd != null) {
                            gdtAds.get(id).rewardVideoAd = null;
                        }
                        ads = gdtAds;
                        break;
                    case "sig":
                        if (sigAds.get(id) == null) {
                            continue;
                        }
                        WindRewardVideoAd ad = sigAds.get(id).rewardVideoAd;
                        if (ad != null) {
                            ad.destroy();
                        }
                        ads = sigAds;

                        break;
                    case "yt":
                        if (ytAds.get(id) == null) {
                            continue;
                        }
                        if (ytAds.get(id).videoAd != null) {
                            ytAds.get(id).videoAd.destroy();
                        }
                        ads = ytAds;
                        break;
                    case "bd":
                        if (baiduAds.get(id) == null) {
                            continue;
                        }
                        baiduAds.get(id).destroy();
                        ads = baiduAds;
                        break;
                    case "jj":
                        if (jjAds.get(id) == null) {
                            continue;
                        }
                        if (jjAds.get(id).mAd != null) {
                            jjAds.get(id).mAd.destroy();
                        }
                        ads = jjAds;
                        break;
                    case "ks":
                        if (ksAds.get(id) == null) {
                            continue;
                        }
                        if (ksAds.get(id) != null && ksAds.get(id).rewardVideoAd != null) {
                            ksAds.get(id).rewardVideoAd = null;
                        }
                        ads = ksAds;
                        break;
                    case "qm":
                        if (qmAds.get(id) == null) {
                            continue;
                        }
                        qmAds.get(id).destroy();
                        ads = qmAds;
                        break;
                    case "zy":
                        if (zyAds.get(id) == null) {
                            continue;
                        }
                        if (zyAds.get(id) != null && zyAds.get(id).rewardVideoAd != null) {
                            zyAds.get(id).rewardVideoAd.destroy();
                        }
                        ads = zyAds;
                        break;
                    case "tk":
                        if (tkAds.get(id) == null) {
                            continue;
                        }
                        tkAds.get(id).destroy();
                        ads = tkAds;
                        break;
                    default:
                        continue;
                }
                // Reached only from a case that set ads. The default case continues, so an
                // unmatched platform removes nothing.
                ads.remove(id);
            }
        }
    }

    /**
     * 统计正在加载的渠道数
     *
     * @param bidding true:竞价广告
     */
    public final synchronized void countPending(boolean bidding) {
        // synchronized on the manager, the same monitor the result callbacks hold when they
        // decrement. This keeps concurrent changes to the counters from being lost.
        if (bidding) {
            pendingBid++;
        } else {
            pendingLoads++;
        }
    }

    public void reset() {
        // Runs when loadAd gets a new advertId, just before resetState() cancels the callbacks
        // still in flight. Until then "destroy" makes show() and isShowable() refuse.
        plat = "destroy";
        adId = "";
        bidCount = 0;
        adCount = 0;
        // Releases every platform's ads. gdt, csj and ks only drop their ad references, while the
        // others call destroy. All eleven maps are then cleared, jyAds without any per-ad release.
        for (Map.Entry<String, GdtAdWrapper> entry : gdtAds.entrySet()) {
            GdtAdWrapper wrapper = entry.getValue();
            if (wrapper.rewardVideoAd != null) {
                wrapper.rewardVideoAd = null;
            }
        }
        for (Map.Entry<String, BaiduAdState> entry : baiduAds.entrySet()) {
            BaiduAdState wrapper = entry.getValue();
            wrapper.destroy();
        }
        for (Map.Entry<String, JjAdapter> entry : jjAds.entrySet()) {
            JjAdapter wrapper = entry.getValue();
            if (wrapper.mAd != null) {
                wrapper.mAd.destroy();
            }
        }
        for (Map.Entry<String, CsjAdLoader> entry : csjAds.entrySet()) {
            CsjAdLoader wrapper = entry.getValue();
            if (wrapper.rewardAd != null) {
                wrapper.rewardAd = null;
            }
        }

        for (Map.Entry<String, KsAdAdapter> entry : ksAds.entrySet()) {
            KsAdAdapter wrapper = entry.getValue();
            if (wrapper.rewardVideoAd != null) {
                wrapper.rewardVideoAd = null;
            }
        }
        for (Map.Entry<String, SigmobAdWrapper> entry : sigAds.entrySet()) {
            SigmobAdWrapper wrapper = entry.getValue();
            WindRewardVideoAd ad = wrapper.rewardVideoAd;
            if (ad != null) {
                ad.destroy();
            }
        }
        for (Map.Entry<String, QmAdapter> entry : qmAds.entrySet()) {
            QmAdapter wrapper = entry.getValue();
            wrapper.destroy();
        }
        for (Map.Entry<String, AdLoadState> entry : ytAds.entrySet()) {
            AdLoadState wrapper = entry.getValue();
            YtRewardAd ad = wrapper.videoAd;
            if (ad != null) {
                ad.destroy();
            }
        }
        for (Map.Entry<String, OctopusAdWrapper> entry : zyAds.entrySet()) {
            OctopusAdWrapper wrapper = entry.getValue();
            RewardVideoAd ad = wrapper.rewardVideoAd;
            if (ad != null) {
                ad.destroy();
            }
        }
        for (Map.Entry<String, AnyThinkAdWrapper> entry : tkAds.entrySet()) {
            AnyThinkAdWrapper wrapper = entry.getValue();
            wrapper.destroy();
        }
        ytAds.clear();
        tkAds.clear();
        jyAds.clear();
        zyAds.clear();
        baiduAds.clear();
        gdtAds.clear();
        csjAds.clear();
        sigAds.clear();
        qmAds.clear();
        ksAds.clear();
        jjAds.clear();
    }

    public void loadAd(String advertId) {
        // advertId must not be null, because equals is called on it. A repeated id skips reset,
        // and its map entries stay until new load tasks replace them.
        if (!advertId.equals(this.advertId)) {
            reset();
        }
        this.advertId = advertId;
        // resetState runs after reset, so plat goes from "destroy" back to empty and fresh round
        // callbacks exist before any result can arrive.
        resetState();
        LoadPreparer pl = new LoadPreparer();
        AdConfig.executor.execute(new LoadPrepareTask(pl));
        // The start time is taken after the preparation task is queued and before any config is
        // parsed.
        startTime = System.currentTimeMillis();
        AdLog.log("开始调用Reward", advertId);

        //有缓存，先执行缓存
        if (!AdLog.getString(context, StringUtil.newBuilder("ad").append(this.advertId).toString()).equals("")) {
            handleConfig(AdLog.getString(context, StringUtil.newBuilder("ad").append(this.advertId).toString()), "");
        }
        // timeoutTask is one shared Runnable, so removing it first leaves only this round's timer
        // queued.
        AdConfig.mainHandler.removeCallbacks(timeoutTask);
        AdConfig.mainHandler.postDelayed(timeoutTask, timeout);
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("app\u212aey", AdConfig.appKey);
        body.put("advertId", advertId);
        // A reply that comes after the next loadAd belongs to no current load.
        final RoundCallback round = fillCallback;
        AdReporter.post(context, "https://api.adserver.example/ad/map", body, new AdLoadCallback() {
            @Override
            public void onFailure(IOException e) {
                // Failure is reported only for the round that sent the request and only when no
                // cache existed. fillFailTask runs before noFillTask, so the second task sees both
                // flags set and raises CJ-10001 once.
                if (round == fillCallback && AdLog.getString(context, StringUtil.newBuilder("ad").append(RewardAdManager.this.advertId).toString()).equals("")) {
                    errCode = "CJ-10001";
                    errMsg = "网络状态较差，请稍后重试~";
                    AdConfig.mainHandler.post(fillFailTask);
                    AdConfig.mainHandler.post(noFillTask);
                }
            }

            @Override
            public void onSuccess(String response) {
                // A stale reply, or one for a placement already loaded from the cache, is not
                // parsed.
                if (round == fillCallback && AdLog.getString(context, StringUtil.newBuilder("ad").append(RewardAdManager.this.advertId).toString()).equals("")) {
                    handleConfig(response, AdConfig.getRequestId());
                }
                // Every response overwrites its placement's cache, whatever its code.
                AdLog.saveString(context, StringUtil.newBuilder("ad").append(advertId).toString(), response);
            }

        });
    }

    /**
     * 处理激励视频配置
     */
    public final void handleConfig(String config, String requestId) {
        // Without SDK initialization both lanes fail with CJ-10005, in the same order as the other
        // early failures.
        if (!AdConfig.initialized) {
            errCode = "CJ-10005";
            errMsg = "请检查初始化是否成功";
            AdConfig.mainHandler.post(fillFailTask);
            AdConfig.mainHandler.post(noFillTask);
            return;
        }
        try {
            JSONObject json = new JSONObject(config);
            int code;
            String resultMsg;
            code = json.optInt("code");
            resultMsg = json.optString("message");
            // Only code 1 carries the lists. Any other code becomes errCode "CJ-" plus that code,
            // with the server's message.
            if (code == 1) {
                adList = json.optJSONArray("data");
                bidList = json.optJSONArray("bid");
                // An empty requestId, as on the cache path, takes the id from the config's "rId".
                this.requestId = requestId.equals("") ? json.optString("rId") : requestId;
                concurrency = json.optInt("con");
                concurrency = concurrency < 1 ? 6 : concurrency;
                fillPolicy = json.optInt("fp");
                networkType = json.optInt("lns");
                // ratio comes from mId in ten-thousandths. 2000 marks prices down by 20% in
                // loadBatch, and reportResult reverses that.
                ratio = json.optInt("mId");
                timeout = json.optInt("load");
                timeout = timeout < 100 ? 5000 : timeout;
                adCount = adList == null ? 0 : adList.length();
                bidCount = bidList == null ? 0 : bidList.length();
                AdLog.log("reward-http", this.requestId + "-" + concurrency + "-" + networkType);

                // When AdConfig.initState is 1, both lanes start after 200 ms instead of
                // immediately.
                if (AdConfig.initState == 1) {
                    AdLog.log("reward", "waitInit");
                    handler.postDelayed(loadTask, 200);
                    handler.postDelayed(loadNextTask, 200);
                } else {
                    // Both lanes use the same work-thread handler, and loadTask is posted first,
                    // so the first waterfall batch starts before the bid pass.
                    handler.post(loadTask);
                    handler.post(loadNextTask);
                }
            } else {
                errCode = "CJ-" + code;
                errMsg = resultMsg;
                AdConfig.mainHandler.post(fillFailTask);
                AdConfig.mainHandler.post(noFillTask);
            }

        } catch (JSONException e) {
            // Malformed JSON, from the cache or the server, fails both lanes with CJ-10002.
            e.printStackTrace();
            errCode = "CJ-10002";
            errMsg = "数据解析失败";
            AdConfig.mainHandler.post(fillFailTask);
            AdConfig.mainHandler.post(noFillTask);
        }
    }

    public void reportResult() {
        if (reported) {
            return;
        }
        reported = true;

        int price = bestPrice;
        int lastPrice = prevPrice;

        // Undoes the media markup applied in loadBatch. For example, with ratio 2000 a bestPrice
        // of 800 is reported as 800 / 0.8 = 1000.
        if (ratio != 0) {
            price = (int) (price / ((10000 - ratio) / (double) 10000));
            lastPrice = (int) (lastPrice / ((10000 - ratio) / (double) 10000));
        }

        long timeCost = System.currentTimeMillis() - startTime;

        // The reported ratio is the config's mId value as received.
        AdReporter.reportLoadTime(context, advertId, ratio, requestId, timeCost);

        AdLog.log("reward", "sendTask");

        // The recorded price is the reversed one, not bestPrice.
        AdConfig.recordPrice(context, advertId, plat, price);




        /*
         *    ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ 以下广告平台通知竞价结果~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~  *
         */


        for (Map.Entry<String, GdtAdWrapper> entry : gdtAds.entrySet()) {
            GdtAdWrapper g = entry.getValue();
            if (!entry.getKey().equals(adId)) {
                g.reportLoss(price, bidding, plat);
            } else {
                g.reportWin(lastPrice);
            }
        }
        for (Map.Entry<String, KsAdAdapter> entry : ksAds.entrySet()) {
            KsAdAdapter k = entry.getValue();
            if (!entry.getKey().equals(adId)) {
                k.reportExposureFailed(price, plat);
            } else {
                k.reportBidEcpm(lastPrice);
            }
        }
        for (Map.Entry<String, AdLoadState> entry : ytAds.entrySet()) {
            AdLoadState y = entry.getValue();
            if (!entry.getKey().equals(adId)) {
                y.notifyLoss(price);
            } else {
                y.notifyWin(lastPrice);
            }
        }
        for (Map.Entry<String, SigmobAdWrapper> entry : sigAds.entrySet()) {
            SigmobAdWrapper s = entry.getValue();
            if (!entry.getKey().equals(adId)) {
                s.reportLoss(price, plat);
            } else {
                s.reportWin(lastPrice);
            }
        }
        for (Map.Entry<String, BaiduAdState> entry : baiduAds.entrySet()) {
            BaiduAdState b = entry.getValue();
            if (!entry.getKey().equals(adId)) {
                b.reportLoss(price);
            } else {
                b.reportWin(lastPrice);
            }
        }
        for (Map.Entry<String, QmAdapter> entry : qmAds.entrySet()) {
            QmAdapter t = entry.getValue();
            if (!entry.getKey().equals(adId)) {
                t.notifyLoss(price, plat);
            } else {
                t.notifyWin(lastPrice);
            }
        }
        for (Map.Entry<String, OctopusAdWrapper> entry : zyAds.entrySet()) {
            OctopusAdWrapper zy = entry.getValue();
            if (!entry.getKey().equals(adId)) {
                zy.notifyLoss(price, plat);
            } else {
                zy.notifyWin(lastPrice);
            }
        }
        for (Map.Entry<String, JyAdWrapper> entry : jyAds.entrySet()) {
            JyAdWrapper jy = entry.getValue();
            if (!entry.getKey().equals(adId)) {
                jy.reportLoss(price, plat);
            } else {
                jy.reportWin(lastPrice);
            }
        }
    }

    /**
     * Returns 0 when no ratio came with the config. Otherwise it returns the highest price
     * without the reversal applied in reportResult.
     */
    public int getPrice() {
        if (ratio == 0) {
            return 0;
        } else {
            return bestPrice;
        }
    }

    /**
     * Starts waterfall entries from index, at most concurrency of them. It stops early at adCount
     * or once pendingLoads reaches the manager's concurrency. Skipped entries raise the local
     * concurrency so they use no slot. When nothing is left pending after the loop, it runs a
     * one-time supply fallback if fp allows. Otherwise, once every entry is used and nothing has
     * filled, it fails the waterfall with CJ-10004.
     */
    public static void loadBatch(RewardAdManager manager, JSONArray adList, int index, int concurrency) {

        String plat, id, token;
        JSONObject obj;
        int ecpm;
        if (manager.context == null) {
            manager.errCode = "CJ-10006";
            manager.errMsg = "context为null";
            AdConfig.mainHandler.post(manager.fillFailTask);
            return;
        }
        // adCount - 1 >= i keeps i in range even after adCount is lowered. For example, with index
        // 0, concurrency 3 and one skipped entry, the bound grows to 4, so three loads still
        // start.
        for (int i = index; i < index + concurrency && manager.adCount - 1 >= i; i++) {
            obj = adList.optJSONObject(i);
            // loadIndex moves past each entry before it is started or skipped, so onLoad's
            // loadIndex < adCount wait counts it as used.
            manager.loadIndex = i + 1;
            plat = obj.optString("plat");
            ecpm = obj.optInt("sort");
            id = obj.optString("id");
            plat = plat.indexOf("-") > 0 ? plat.substring(0, plat.indexOf("-")) : plat;
            token = obj.optString("token");

            int ratio = manager.ratio;
            // Price after media markup. With ratio 2000 and ecpm 1000, the comparison uses
            // (10000 - 2000) * 1000 / 10000 = 800.
            int price = ratio != 0 ? (int) ((10000.0 - ratio) * ecpm / 10000.0) : ecpm;
            // An entry cheaper than a price already filled ends the waterfall. adCount drops to
            // this entry's index, so it and every later entry count as done.
            if (price < manager.bestPrice) {
                //在小于最高价格的下一个同等广告，放弃加载
                AdLog.log("reward", "已有更高价格：" + plat + "-" + id);
                manager.adCount = manager.loadIndex - 1;
                // Only when the batch's first entry stops it has this call started nothing. No
                // load from this call will then report back, so StopTask asks the round to finish.
                if (i == index) {
                    AdConfig.mainHandler.post(new StopTask(manager));
                }
                return;
            }

            switch (plat) {
                case "csj":
                    if (TextUtils.isEmpty(id) || !AdConfig.csjInit) {
                        StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                        concurrency++;
                        break;
                    }
                    // csj and gm share loadGmCsj and the csjAds map. The entry's raw ecpm is
                    // passed on, not the marked-down price.
                    manager.loadGmCsj(id.trim(), ecpm, false, manager.fillCallback);

                    break;
                case "gm":
                    if (TextUtils.isEmpty(id) || !AdConfig.gmInit) {
                        StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                        concurrency++;
                        break;
                    }
                    manager.loadGmCsj(id.trim(), ecpm, false, manager.fillCallback);

                    break;
                case "gdt":
                    if (manager.networkType == 0 && AdConfig.simFlag == 0) {
                        StringUtil.logSkip("reward----", plat, "无手机卡，跳过");
                        concurrency++;
                        break;
                    }
                    if (TextUtils.isEmpty(id) || !AdConfig.gdtInit) {
                        StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                        concurrency++;
                        break;
                    }
                    manager.loadGdt(id.trim(), ecpm, false, manager.fillCallback);

                    break;
                case "sig":
                    if (TextUtils.isEmpty(id) || !AdConfig.sigInit) {
                        StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                        concurrency++;
                        break;
                    }
                    manager.loadSig(id.trim(), ecpm, false, manager.fillCallback);

                    break;
                case "yt":
                    if (TextUtils.isEmpty(id) || !AdConfig.ytInit) {
                        StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                        concurrency++;
                        break;
                    }
                    manager.loadYt(id.trim(), ecpm, false, manager.fillCallback);

                    break;
                case "bd":
                    if (TextUtils.isEmpty(id) || !AdConfig.bdInit) {
                        StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                        concurrency++;
                        break;
                    }
                    manager.loadBaidu(id.trim(), ecpm, token, false, manager.fillCallback);
                    break;
                case "ks":
                    if (TextUtils.isEmpty(id) || !AdConfig.ksInit) {
                        StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                        concurrency++;
                        break;
                    }
                    manager.loadKs(id.trim(), ecpm, token, false, manager.fillCallback);

                    break;
                case "qm":
                    if (TextUtils.isEmpty(id) || !AdConfig.qmInit) {
                        StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                        concurrency++;
                        break;
                    }
                    manager.loadQm(id.trim(), ecpm, false, manager.fillCallback);

                    break;
                case "zy":
                    if (TextUtils.isEmpty(id) || !AdConfig.zyInit) {
                        StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                        concurrency++;
                        break;
                    }
                    manager.loadZy(id.trim(), ecpm, false, manager.fillCallback);

                    break;
                case "tk":
                    if (TextUtils.isEmpty(id) || !AdConfig.tkInit) {
                        StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                        concurrency++;
                        break;
                    }
                    manager.loadTk(id.trim(), ecpm, false, manager.fillCallback);

                    break;
                case "jj":
                    if (TextUtils.isEmpty(id) || !AdConfig.jjInit) {
                        StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                        concurrency++;
                        break;
                    }
                    id = id.trim();
                    AdCallback callback = manager.fillCallback;
                    manager.countPending(false);
                    // jj has no helper. It is counted as a waterfall load and posted inline with
                    // JjRewardLoader.
                    AdConfig.mainHandler.post(new JjRewardLoader(manager, id, ecpm, callback));

                    break;
                case "jy":
                    if (TextUtils.isEmpty(id) || !AdConfig.jyInit) {
                        StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                        concurrency++;
                        break;
                    }
                    manager.loadJy(id.trim(), ecpm, false, manager.fillCallback);
                    break;
                default:
                    StringUtil.logSkip("reward----", plat, "不在正规渠道内，请联系广告商且提供log日志");
                    concurrency++;
            }
            // With the global pending count at the configured limit, later entries wait. Each
            // failure then starts a single-entry batch.
            if (manager.pendingLoads >= manager.concurrency) {
                return;
            }
        }
        // Loads still running will report back and either retry or finish, so the end-of-list
        // handling below waits for them.
        if (manager.pendingLoads > 0) {
            return;
        }
        int policy = manager.fillPolicy;
        // With fp at 1 or more, the supply loader runs once per round as one more waterfall load
        // on the same round callback.
        if ((policy >= 1 && !manager.fillRetried)) {
            manager.fillRetried = true;
            AdCallback callback = manager.fillCallback;
            manager.countPending(false);
            AdConfig.mainHandler.post(new SupInitTask(manager, policy, callback));
            return;
        }
        // Without a fallback, a fully used list with no fill fails the waterfall. The bid lane's
        // own result decides whether the round errors.
        if (manager.bestPrice < 0 && policy < 1 && manager.loadIndex >= manager.adCount) {
            manager.errCode = "CJ-10004";
            manager.errMsg = "广告填充失败，请稍后尝试~";
            AdConfig.mainHandler.post(manager.fillFailTask);
        }
    }

    /**
     * The loadX helpers share one shape: countPending first, then post the platform's task to
     * AdConfig.mainHandler. Counting before posting keeps onLoad and the batch limit from seeing
     * zero pending while the task is still queued.
     */
    public final void loadBaidu(String id, int ecpm, String token, boolean bidding, final AdCallback _callback) {

        countPending(bidding);
        AdCallback callback = _callback;
        boolean b = bidding;
        AdConfig.mainHandler.post(new BaiduLoadTask(RewardAdManager.this, id, b, token, ecpm, callback));
    }

    public final void loadKs(String id, int ecpm, String token, boolean bidding, final AdCallback _callback) {

        countPending(bidding);
        AdCallback callback = _callback;
        boolean b = bidding;
        AdConfig.mainHandler.post(new KsLoadTask(RewardAdManager.this, id, b, token, ecpm, callback));

    }

    public final void loadSig(String id, int ecpm, final boolean bidding, final AdCallback _callback) {
        countPending(bidding);
        AdCallback callback = _callback;
        boolean b = bidding;
        AdConfig.mainHandler.post(new SigLoadTask(RewardAdManager.this, id, b, ecpm, callback));
    }


    public final void loadYt(String id, int ecpm, final boolean bidding, final AdCallback _callback) {
        countPending(bidding);
        AdCallback callback = _callback;
        boolean b = bidding;
        AdConfig.mainHandler.post(new YtLoadTask(RewardAdManager.this, id, b, ecpm, callback));
    }

    public final void loadGdt(String id, int ecpm, boolean bidding, final AdCallback _callback) {
        countPending(bidding);
        AdCallback callback = _callback;
        boolean b = bidding;
        AdConfig.mainHandler.post(new GdtLoadTask(RewardAdManager.this, id, b, ecpm, callback));

    }

    /**
     * Same count-then-post order as the other helpers, but the csj/gm load is written inline with
     * CsjAdLoader.
     */
    public final void loadGmCsj(String id, int ecpm, boolean bidding, final AdCallback _callback) {
        countPending(bidding);
        AdConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Any earlier loader for this slot is replaced without being released.
                csjAds.put(id, new CsjAdLoader());
                CsjAdLoader csjAdLoader = csjAds.get(id);
                csjAdLoader.ratio = ratio;
                csjAdLoader.ecpm = ecpm;
                Context c = context;
                String sid = id;
                String aid = advertId;
                String rid = requestId;
                RewardCallback cb = adCallback;
                AdCallback callback = _callback;
                csjAdLoader.slotId = sid;
                csjAdLoader.loadCallback = callback;
                csjAdLoader.sceneId = rid;
                csjAdLoader.logTag = "reward";
                String loadTag = StringUtil.concat(csjAdLoader.logTag, "-load");
                StringUtil.appendAndLog(new StringBuilder().append(csjAdLoader.platform), "-", sid, loadTag);
                // The 3000 ms timeout message is built from the loader's loadedFlags and carries
                // the slot id.
                Message msg = StringUtil.obtainMessage(false, csjAdLoader.loadedFlags, sid);
                msg.obj = sid;
                csjAdLoader.handler.sendMessageDelayed(msg, 3000);

                // The slot asks for a vertical video sized to the full screen, with the pixel
                // width and height converted to dp for this context.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(sid)
                        .setExpressViewAcceptedSize(DensityUtil.px2dp(c, AdConfig.screenWidth), DensityUtil.px2dp(c, AdConfig.screenHeight))
                        .setOrientation(TTAdConstant.VERTICAL)
                        .build();
                AdReporter.reportRequest(csjAdLoader.platform, sid, rid);
                TTAdManager adManager = TTAdSdk.getAdManager();
                TTAdNative adNative = adManager.createAdNative(c);
                adNative.loadRewardVideoAd(adSlot, new CsjRewardListener(csjAdLoader, sid, rid, callback, c, aid, cb));
            }
        });
    }

    public final void loadZy(String id, int ecpm, final boolean bidding, final AdCallback _callback) {
        countPending(bidding);
        AdCallback callback = _callback;
        boolean b = bidding;
        AdConfig.mainHandler.post(new ZyLoadTask(RewardAdManager.this, id, b, ecpm, callback));

    }

    public final void loadQm(String id, int ecpm, final boolean bidding, final AdCallback _callback) {
        countPending(bidding);
        AdCallback callback = _callback;
        boolean b = bidding;
        AdConfig.mainHandler.post(new QmLoadTask(RewardAdManager.this, id, b, ecpm, callback));
    }

    public final void loadTk(String id, int ecpm, boolean bidding, final AdCallback _callback) {
        countPending(bidding);
        AdCallback callback = _callback;
        boolean b = bidding;
        AdConfig.mainHandler.post(new TkLoadTask(RewardAdManager.this, id, b, ecpm, callback));
    }

    public final void loadJy(String id, int ecpm, boolean bidding,final AdCallback _callback) {
        countPending(bidding);
        AdCallback callback = _callback;
        boolean b = bidding;
        AdConfig.mainHandler.post(new JyLoadTask(RewardAdManager.this, id, b, ecpm, callback));
    }


    /**
     * Clears per-load state before each loadAd. ratio stays 0 until a config sets it.
     */
    public void resetState() {
        ratio = 0;
        adId = "";
        plat = "";
        requestId = "";
        // -1 matches bestPrice's "nothing filled", so a winner with no earlier price reports -1 as
        // its win price before the ratio reversal.
        prevPrice = -1;
        bidCount = 0;
        adCount = 0;
        bidding = false;
        fillRetried = false;
        loadIndex = 0;
        pendingLoads = 0;
        pendingBid = 0;
        reported = false;
        bidFailed = false;
        failed = false;
        bestPrice = -1;
        loadCursor = 0;
        finished = false;
        timedOut = false;
        ready = true;//加载开始为true | 加载完成为false
        // fillCallback is null only before the first load. The previous round's callbacks are
        // cancelled here, since the result callbacks themselves check only plat and timedOut.
        if (fillCallback != null) {
            fillCallback.cancel();
            bidCallback.cancel();
        }
        fillCallback = new RoundCallback(fillResults);
        bidCallback = new RoundCallback(bidResults);

        // The shared work thread is started only when it has no looper yet, which happens on the
        // first load.
        if (AdConfig.workThread.getLooper() == null) {
            AdConfig.workThread.start();
        }
        // A new handler each round on the same looper. Tasks already posted through the old one
        // still run on that thread.
        handler = new Handler(AdConfig.workThread.getLooper());

    }
}
