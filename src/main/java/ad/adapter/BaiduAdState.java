package ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;

import callback.InterstitialCallback;
import callback.RewardCallback;
import core.AdCallback;
import core.AdConfig;
import core.AdReporter;
import core.DensityUtil;
import listener.AdEventListener;
import listener.BannerCallback;
import listener.ExpressListener;
import log.AdLog;
import util.StringUtil;

/**
 * The Baidu ("bd") network of the CJ ad SDK: starts its SDK, and holds one rewarded video,
 * interstitial, splash, banner or express ad load: its price (ecpm), the media share (ratio, in 1/10000),
 * the settle-once latch and the timeout.
 */
public class BaiduAdState {
    /** The Baidu SDK version the project is built with, as ad.mediation.BaiduMediationInit reports it. */
    public static final String SDK_VERSION = "9.35";

    public Boolean timedOut = false;
    public boolean bidding;
    public int ecpm, ratio;
    public String token, requestId;
    /** Send the server reward report one second after the show instead of on the reward. */
    public boolean showFlag;
    public String userId, extra;
    public AdCallback loadCallback;
    public RewardVideoAd rewardVideoAd;
    public InterstitialAd interstitialAd;
    public SplashAd splashAd;
    /** Banner or express ad: the loaded ad and its view, its slot, the floor-loss code, the log tag, the app's express listener. */
    public ExpressResponse expressResponse;
    public View expressAdView;
    public String slotId, biddingCode, logId;
    public ExpressListener expressListener;

    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String slot = (String) msg.obj;
            if (timedOut) {
                return;
            }
            timedOut = true;
            StringUtil.logJoin("bd-", slot, "----timeOut", logId);
            AdReporter.reportFail("bd", slot, requestId, "timeOut");
            loadCallback.onFail("bd", slot);
        }
    };

    public void initSdk(Context context, String appId) {
        long start = System.currentTimeMillis();
        new BDAdConfig.Builder().setAppsid(appId).build(context).init();
        long end = System.currentTimeMillis();
        AdLog.log("init-bd", StringUtil.newBuilder("version-").append(SDK_VERSION).append(":").append(end - start).toString());
    }

    public void logSdkVersion() {
        AdLog.putParam("code-bd", "version-" + SDK_VERSION);
    }

    public BaiduAdState setBidding(boolean bidding) {
        this.bidding = bidding;
        return this;
    }

    public BaiduAdState setRatio(int ratio) {
        this.ratio = ratio;
        return this;
    }

    public BaiduAdState setToken(String token) {
        this.token = token;
        return this;
    }

    public BaiduAdState setEcpm(int ecpm) {
        this.ecpm = ecpm;
        return this;
    }

    public BaiduAdState setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
        return this;
    }

    public BaiduAdState setCustomData(String userId, String extra) {
        this.userId = userId;
        this.extra = extra;
        return this;
    }

    /**
     * Loads a rewarded video for slot; the answer goes to callback (price after the media share)
     * and the show's events to rewardCallback. The load settles once: answer or 3000 ms timeout.
     */
    public void load(final Context context, final String slot, final String advertId, final String reqId,
                     final RewardCallback rewardCallback, final AdCallback callback) {
        startLoad(slot, reqId, "reward", callback);
        rewardVideoAd = new RewardVideoAd(context, slot, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdLoaded() {
                if (settle()) {
                    priced(slot, reqId, rewardVideoAd.getECPMLevel(), "reward", callback);
                }
            }

            @Override
            public void onAdFailed(int code, String message) {
                failed(slot, reqId, code, message, "reward", callback);
            }

            @Override
            public void onAdShow() {
                AdReporter.reportShow(context, advertId, "bd", slot, ecpm, ratio, userId, reqId);
                if (rewardCallback != null) {
                    rewardCallback.onShow();
                    rewardCallback.onVideoStart();
                }
                if (showFlag && userId != null && !userId.equals("")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException ignored) {
                            }
                            reportReward(context, advertId, reqId);
                        }
                    }).start();
                }
            }

            @Override
            public void onAdClick() {
                AdReporter.reportClick(context, advertId, "bd", slot, ecpm, ratio, userId, reqId);
                if (rewardCallback != null) {
                    rewardCallback.onClick();
                }
            }

            @Override
            public void onRewardVerify() {
                if (!showFlag && userId != null && !userId.equals("")) {
                    reportReward(context, advertId, reqId);
                }
                if (rewardCallback != null) {
                    rewardCallback.onReward(DensityUtil.encode(reqId + AdConfig.getRewardKey()));
                }
            }

            @Override
            public void onPlayCompletion() {
                if (rewardCallback != null) {
                    rewardCallback.onVideoComplete();
                }
            }

            @Override
            public void onAdClose() {
                if (rewardCallback != null) {
                    rewardCallback.onClose();
                }
            }
        });
        rewardVideoAd.load();
    }

    /**
     * Loads an interstitial for slot; the answer goes to callback (price after the media share) and
     * the show's events to interstitialCallback. The load settles once: answer or 3000 ms timeout.
     */
    public void load(final Context context, final String slot, final String reqId, final String posId,
                     final InterstitialCallback interstitialCallback, final AdCallback callback) {
        startLoad(slot, reqId, "interstitial", callback);
        interstitialAd = new InterstitialAd(context, slot, new InterstitialAd.InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                if (settle()) {
                    priced(slot, reqId, interstitialAd.getECPMLevel(), "interstitial", callback);
                }
            }

            @Override
            public void onAdFailed(int code, String message) {
                failed(slot, reqId, code, message, "interstitial", callback);
            }

            @Override
            public void onAdShow() {
                AdReporter.reportShow(context, posId, "bd", slot, ecpm, ratio, "", reqId);
                interstitialCallback.onShow();
            }

            @Override
            public void onAdClick() {
                AdReporter.reportClick(context, posId, "bd", slot, ecpm, ratio, "", reqId);
                interstitialCallback.onClick();
            }

            @Override
            public void onAdClose() {
                interstitialCallback.onClose();
            }
        });
        interstitialAd.load();
    }

    /**
     * Loads a splash for slot in position scene; the answer goes to callback (price after the media
     * share) and the show's events to listener. The load settles once: answer or 3000 ms timeout.
     */
    public void load(final Context context, final String scene, final String reqId, final String slot,
                     int width, int height, final AdEventListener listener, final AdCallback callback) {
        startLoad(slot, reqId, "splash", callback);
        splashAd = new SplashAd(context, slot, new SplashAd.SplashAdListener() {
            @Override
            public void onAdLoaded() {
                if (settle()) {
                    priced(slot, reqId, splashAd.getECPMLevel(), null, callback);
                }
            }

            @Override
            public void onAdFailed(int code, String message) {
                failed(slot, reqId, code, message, "splash", callback);
            }

            @Override
            public void onAdShow() {
                AdReporter.reportShow(context, scene, "bd", slot, ecpm, ratio, "", reqId);
                if (listener != null) listener.onShow();
            }

            @Override
            public void onAdClick() {
                AdReporter.reportClick(context, scene, "bd", slot, ecpm, ratio, "", reqId);
                if (listener != null) listener.onClick();
            }

            @Override
            public void onAdClose() {
                if (listener != null) listener.onClose();
            }
        });
        splashAd.load();
    }

    /**
     * Loads a banner (an express ad) for slot; BaiduExpressListener hands the answer to callback
     * (price after the media share), and the view's show, click and close go to bannerCallback. The
     * load settles once: answer or 3000 ms timeout.
     */
    public void load(final Context context, final String advertId, final String reqId, final String slot,
                     final BannerCallback bannerCallback, final AdCallback callback) {
        loadExpress(context, advertId, reqId, slot, "banner", null, bannerCallback, callback);
    }

    /** Loads a native express ad for slot as the banner load does; its view's events go to expressListener. */
    public void load(final Context context, final String advertId, final String reqId, final String slot,
                     final ExpressListener expressListener, final AdCallback callback) {
        loadExpress(context, advertId, reqId, slot, "nativeExpress", expressListener, null, callback);
    }

    private void loadExpress(Context context, String advertId, String reqId, String slot, String logType,
                             ExpressListener expressListener, BannerCallback bannerCallback, AdCallback callback) {
        slotId = slot;
        logId = logType;
        this.expressListener = expressListener;
        startLoad(slot, reqId, logId, callback);
        new BaiduNativeManager(context, slot).loadExpressAd(new BaiduExpressListener(this, slot, reqId, callback, context, advertId,
                bannerCallback));
    }

    /** Reports the express ad's show and click, and hands them and its close to the banner callback or express listener. */
    public void bindListeners(final Context context, final String advertId, final String reqId, final BannerCallback bannerCallback, ExpressResponse response) {
        response.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
            @Override
            public void onAdExposed() {
                AdReporter.reportShow(context, advertId, "bd", slotId, ecpm, ratio, userId, reqId);
                if (bannerCallback != null) {
                    bannerCallback.onShow();
                }
                if (expressListener != null) {
                    expressListener.onShow(expressAdView);
                }
            }

            @Override
            public void onAdClick() {
                AdReporter.reportClick(context, advertId, "bd", slotId, ecpm, ratio, userId, reqId);
                if (bannerCallback != null) {
                    bannerCallback.onClick();
                }
                if (expressListener != null) {
                    expressListener.onClick(expressAdView);
                }
            }

            @Override
            public void onAdClose() {
                if (bannerCallback != null) {
                    bannerCallback.onClose();
                }
                if (expressListener != null) {
                    expressListener.onClose(expressAdView);
                }
            }
        });
    }

    /** Starts a load: the settle-once latch, the request log and report, and the 3000 ms timeout. */
    private void startLoad(String slot, String reqId, String logType, AdCallback callback) {
        requestId = reqId;
        loadCallback = callback;
        logId = logType;
        timedOut = false;
        StringUtil.logLoad("bd-", slot, logType + (bidding ? "-load-bidding" : "-load"));
        AdReporter.reportRequest("bd", slot, reqId);
        Message msg = new Message();
        msg.obj = slot;
        timeoutHandler.sendMessageDelayed(msg, 3000L);
    }

    /** True for the load's first answer (fill, failure or timeout); false once it has settled. */
    private boolean settle() {
        if (timedOut) {
            return false;
        }
        timedOut = true;
        return true;
    }

    /**
     * A fill: when bidding, its eCPM level below the floor fails the load (logged under floorLog
     * unless null), else it is the price; the media share is deducted and the price handed on.
     */
    private void priced(String slot, String reqId, String level, String floorLog, AdCallback callback) {
        if (bidding) {
            int price = parse(level);
            if (price < ecpm) {
                AdReporter.reportFail("bd", slot, reqId, "bidding-eCpm<后台设定");
                if (floorLog != null) {
                    StringUtil.appendAndLog(new StringBuilder().append("bd-"), slot, "-bidding-eCpm<后台设定", floorLog);
                }
                callback.onFail("bd", slot);
                return;
            }
            ecpm = price;
        }
        ecpm = (int) (ecpm * ((10000 - ratio) / 10000.0));
        AdReporter.reportLoaded("bd", ecpm, ratio, slot, reqId);
        callback.onSuccess("bd", slot, ecpm);
    }

    /** The network's load failure, when the load has not settled yet. */
    private void failed(String slot, String reqId, int code, String message, String logType, AdCallback callback) {
        if (settle()) {
            AdReporter.reportFail("bd", slot, reqId, code);
            AdLog.log(logType, "bd-" + slot + "-" + code + "---" + message);
            callback.onFail("bd", slot);
        }
    }

    /** The loaded express ad's view. */
    public View getAdView() {
        return expressAdView;
    }

    /** Sends the signed server reward report, as the other networks' listeners do. */
    private void reportReward(Context context, String advertId, String reqId) {
        long ts = System.currentTimeMillis() / 1000;
        String sign = StringUtil.digest(new StringBuilder().append(advertId).append(reqId).append(ts).append(userId));
        new AdReporter().reportReward(context, ts, advertId, userId, extra, reqId, sign);
    }

    private static int parse(String level) {
        try {
            return Integer.parseInt(level);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void show(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        } else if (rewardVideoAd != null) {
            rewardVideoAd.show();
        }
    }

    /** Puts the loaded splash, or the banner's view, into the container. */
    public void show(ViewGroup container) {
        if (splashAd != null) {
            splashAd.show(container);
        } else if (expressAdView != null) {
            container.addView(expressAdView);
        }
    }

    public void destroy() {
        rewardVideoAd = null;
        interstitialAd = null;
    }

    /** Tells the winner the second price, when it came from the bid list. */
    public void reportWin(int secondPrice) {
        if (bidding && rewardVideoAd != null) {
            rewardVideoAd.biddingSuccess(String.valueOf(secondPrice));
        }
        if (bidding && interstitialAd != null) {
            interstitialAd.biddingSuccess(String.valueOf(secondPrice));
        }
        if (bidding && expressResponse != null) {
            expressResponse.biddingSuccess(String.valueOf(secondPrice));
        }
    }

    /** Tells a loser the winning price, when it came from the bid list. */
    public void reportLoss(int winPrice) {
        if (bidding && rewardVideoAd != null) {
            rewardVideoAd.biddingFail(String.valueOf(winPrice));
        }
        if (bidding && interstitialAd != null) {
            interstitialAd.biddingFail(String.valueOf(winPrice));
        }
        if (bidding && expressResponse != null) {
            expressResponse.biddingFail(String.valueOf(winPrice));
        }
    }
}
