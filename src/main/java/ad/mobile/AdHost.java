package ad.mobile;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import ad.adapter.AnyThinkAdWrapper;
import ad.adapter.BaiduAdState;
import ad.adapter.GdtAdWrapper;
import ad.adapter.JdSplashManager;
import ad.adapter.JyAdWrapper;
import ad.adapter.OctopusAdWrapper;
import ad.adapter.SigmobAdWrapper;
import ad.adapter.SplashHolder;
import ad.adapter.SupAdLoader;
import app.ad.load.AdLoadTask;
import app.ad.load.BidTask;
import app.ad.load.GdtSplashTask;
import app.ad.load.GtSplashLoader;
import app.ad.load.JdSplashLoader;
import app.ad.load.JySplashLoader;
import app.ad.load.KuaishouSplashTask;
import app.ad.load.QmSplashTask;
import app.ad.load.SigmobSplashTask;
import app.ad.load.SplashAdTask;
import app.ad.load.TkSplashLoader;
import app.ad.load.ZySplashLoader;
import cj.mobile.adapter.GtAdAdapter;
import cj.mobile.adapter.KsAdAdapter;
import cj.mobile.adapter.QmAdapter;
import cj.mobile.adapter.SplashEventListener;
import core.AdCallback;
import core.AdConfig;
import core.AdLoadCallback;
import core.AdReporter;
import listener.AdEventListener;
import log.AdLog;
import util.StringUtil;

/**
 * 开屏广告管理类: loads a position's splash over its networks and shows the winner in a container.
 * The position's config comes from /ad/map: every waterfall and bid entry of an initialised network
 * is loaded at once through its splash task, the highest net price wins, the own ("sup") splash is
 * tried once when nothing fills and the config's fp allows it, and the config's load timeout ends
 * the load with what has filled. The app hears onLoaded or onError, then, after show, the winner's
 * onShow, onClick and onClose.
 */
public class AdHost {
    /** The load's context, position id (scene), request id, splash size in dp and media share (ratio, 1/10000). */
    public Context context;
    public String scene;
    public String requestId;
    public int adWidth, adHeight;
    public int ratio;
    /** The app's listener; listener is the one handed to the networks, which passes their events on. */
    public AdEventListener adListener;

    public HashMap<String, GdtAdWrapper> gdtAds = new HashMap<>();
    public HashMap<String, KsAdAdapter> ksAds = new HashMap<>();
    public HashMap<String, SigmobAdWrapper> sigAds = new HashMap<>();
    public HashMap<String, BaiduAdState> baiduAds = new HashMap<>();
    public HashMap<String, SplashHolder> splashAds = new HashMap<>();
    public HashMap<String, GtAdAdapter> gtAds = new HashMap<>();
    public HashMap<String, JdSplashManager> jdAds = new HashMap<>();
    public HashMap<String, JyAdWrapper> jyAds = new HashMap<>();
    public HashMap<String, AnyThinkAdWrapper> tkAds = new HashMap<>();
    public HashMap<String, OctopusAdWrapper> zyAds = new HashMap<>();
    public HashMap<String, QmAdapter> qmAds = new HashMap<>();
    public SupAdLoader supAds;

    /** The winner so far: its network, id and net price (-1 while nothing has filled). */
    public String plat = "", adId = "";
    public int bestPrice = -1;
    public int pending, fillPolicy, timeout = 5000;
    public boolean finished, supTried;
    public long startTime;

    public final AdEventListener listener = new AdEventListener() {
        @Override
        public void onLoaded() {
            // The load's result is the auction's to tell, once it has settled.
        }

        @Override
        public void onShow() {
            if (adListener != null) adListener.onShow();
        }

        @Override
        public void onClick() {
            if (adListener != null) adListener.onClick();
        }

        @Override
        public void onClose() {
            if (adListener != null) adListener.onClose();
        }

        @Override
        public void onError(String code, String message) {
            if (adListener != null) adListener.onError(code, message);
        }
    };

    public final AdCallback callback = new AdCallback() {
        @Override
        public void onSuccess(String p, String id, int price) {
            StringUtil.logJoin(p, "-", id, "splash-loadSuccess");
            pending--;
            if (!finished && price > bestPrice) {
                plat = p;
                adId = id;
                bestPrice = price;
            }
            settle();
        }

        @Override
        public void onFail(String p, String id) {
            pending--;
            settle();
        }
    };

    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (bestPrice >= 0) {
                finish(null, null);
            } else {
                finish("CJ-10008", "加载超时");
            }
        }
    };

    /** Loads a splash for posId, of adWidth × adHeight dp, telling the listener its events. */
    public void loadAd(Context context, String posId, int adWidth, int adHeight, AdEventListener listener) {
        this.context = context;
        this.scene = posId;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.adListener = listener;
        plat = "";
        adId = "";
        requestId = "";
        bestPrice = -1;
        pending = 0;
        finished = false;
        supTried = false;
        startTime = System.currentTimeMillis();
        AdLog.log("开始调用Splash", posId);
        AdConfig.mainHandler.removeCallbacks(timeoutTask);
        AdConfig.mainHandler.postDelayed(timeoutTask, timeout);
        Map<String, Object> body = new HashMap<>();
        body.put("app\u212aey", AdConfig.appKey);
        body.put("advertId", posId);
        AdReporter.post(context, "https://api.adserver.example/ad/map", body, new AdLoadCallback() {
            @Override
            public void onFailure(IOException e) {
                AdConfig.mainHandler.post(() -> finish("CJ-10001", "网络状态较差，请稍后重试~"));
            }

            @Override
            public void onSuccess(String response) {
                AdConfig.mainHandler.post(() -> handleConfig(response));
            }
        });
    }

    /** Starts every entry of the position's waterfall (data) and bid lists, on the main thread. */
    public void handleConfig(String response) {
        if (finished) {
            return;
        }
        if (!AdConfig.initialized) {
            finish("CJ-10005", "请检查初始化是否成功");
            return;
        }
        if (context == null) {
            finish("CJ-10006", "context为null");
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("code") != 1) {
                finish("CJ-" + json.optInt("code"), json.optString("message"));
                return;
            }
            requestId = json.optString("rId");
            ratio = json.optInt("mId");
            fillPolicy = json.optInt("fp");
            int load = json.optInt("load");
            if (load >= 100 && load != timeout) {
                timeout = load;
                AdConfig.mainHandler.removeCallbacks(timeoutTask);
                AdConfig.mainHandler.postDelayed(timeoutTask, timeout - (System.currentTimeMillis() - startTime));
            }
            start(json.optJSONArray("data"), false);
            start(json.optJSONArray("bid"), true);
        } catch (JSONException e) {
            finish("CJ-10002", "数据解析失败");
            return;
        }
        settle();
    }

    public void start(JSONArray list, boolean bidding) {
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject entry = list.optJSONObject(i);
            String p = entry.optString("plat");
            p = p.indexOf("-") > 0 ? p.substring(0, p.indexOf("-")) : p;
            String id = entry.optString("id").trim();
            int sort = entry.optInt("sort");
            String token = entry.optString("token");
            Runnable task;
            if ("gdt".equals(p) && AdConfig.gdtInit) {
                task = new GdtSplashTask(this, id, bidding, sort, callback);
            } else if ("ks".equals(p) && AdConfig.ksInit) {
                task = new KuaishouSplashTask(this, id, bidding, token, sort, callback);
            } else if ("sig".equals(p) && AdConfig.sigInit) {
                task = new SigmobSplashTask(this, id, bidding, sort, callback);
            } else if ("bd".equals(p) && AdConfig.bdInit) {
                task = new AdLoadTask(this, id, bidding, token, sort, callback);
            } else if ("as".equals(p) && AdConfig.asInit) {
                task = new SplashAdTask(this, id, bidding, sort, callback);
            } else if ("sy".equals(p) && AdConfig.syInit) {
                task = new GtSplashLoader(this, id, bidding, sort, callback);
            } else if ("jd".equals(p) && AdConfig.jdInit) {
                task = new JdSplashLoader(this, id, bidding, sort, callback);
            } else if ("jy".equals(p) && AdConfig.jyInit) {
                task = new JySplashLoader(this, id, bidding, sort, callback);
            } else if ("tk".equals(p) && AdConfig.tkInit) {
                task = new TkSplashLoader(this, id, bidding, sort, callback);
            } else if ("zy".equals(p) && AdConfig.zyInit) {
                task = new ZySplashLoader(this, id, bidding, sort, callback);
            } else if ("qm".equals(p) && AdConfig.qmInit) {
                task = new QmSplashTask(this, id, bidding, sort, callback);
            } else {
                task = null;
            }
            if (task == null || TextUtils.isEmpty(id)) {
                StringUtil.logSkip("splash----", p, "未初始化，跳过");
                continue;
            }
            pending++;
            AdConfig.mainHandler.post(task);
        }
    }

    /** Once nothing is in flight: the winner, else the own splash when fp allows it, else no fill. */
    public void settle() {
        if (finished || pending > 0) {
            return;
        }
        if (bestPrice >= 0) {
            finish(null, null);
        } else if (fillPolicy >= 1 && !supTried) {
            supTried = true;
            pending++;
            AdConfig.mainHandler.post(new BidTask(this, callback));
        } else {
            finish("CJ-10004", "广告填充失败，请稍后尝试~");
        }
    }

    /** Ends the load once: onLoaded with a winner (code null), else onError. */
    public void finish(String code, String message) {
        if (finished) {
            return;
        }
        finished = true;
        AdConfig.mainHandler.removeCallbacks(timeoutTask);
        if (code == null) {
            AdReporter.reportLoadTime(context, scene, ratio, requestId, System.currentTimeMillis() - startTime);
            AdConfig.recordPrice(context, scene, plat, bestPrice);
            if (adListener != null) adListener.onLoaded();
        } else {
            plat = "";
            if (adListener != null) adListener.onError(code, message);
        }
    }

    /** Shows the winner's splash in the container; its events follow on the listener. */
    public void show(ViewGroup container) {
        if (!finished || plat.isEmpty()) {
            if (adListener != null) adListener.onError("CJ-10007", "请先确认load成功，再进行展示");
            return;
        }
        StringUtil.appendAndLog(new StringBuilder().append(plat).append("-"), adId, "splash-show");
        switch (plat) {
            case "gdt":
                gdtAds.get(adId).splashAd.showAd(container);
                break;
            case "ks":
                container.addView(ksAds.get(adId).contentView);
                break;
            case "sig":
                sigAds.get(adId).splashAd.show(container);
                break;
            case "bd":
                baiduAds.get(adId).show(container);
                break;
            case "as":
                splashAds.get(adId).splashAd.show(container);
                break;
            case "sy":
                gtAds.get(adId).splashAd.show(container);
                break;
            case "jd":
                container.addView(jdAds.get(adId).splashView);
                break;
            case "jy":
                jyAds.get(adId).splashAd.showAd(container);
                break;
            case "tk":
                tkAds.get(adId).splashAd.show(container);
                break;
            case "zy":
                zyAds.get(adId).splashAd.show(container);
                break;
            case "qm":
                QmAdapter qm = qmAds.get(adId);
                qm.splashListener = listener;
                qm.slotId = adId;
                qm.scene = scene;
                qm.adObject.showSplashView(container, new SplashEventListener(qm, container));
                break;
            case "sup":
                container.addView(supAds.supBanner.rootView);
                break;
            default:
        }
        plat = "";
    }
}
