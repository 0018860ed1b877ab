/*
 * Initialises the TTAdSdk on a worker thread and binds SDK listeners that turn show, click, render
 * and reward events into AdReporter calls and caller callbacks. The shared mutable fields (slotId,
 * ecpm, ratio, userId, platform) are read by the listeners when each event fires, so they must
 * describe the current ad by then. A slot's load outcome is settled once through loadedFlags.
 * Whichever of the main-thread timeout handler or an express render success marks the slot first
 * reports the outcome, and the later one returns early.
 */
package ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.HashMap;
import java.util.Map;

import core.AdCallback;
import core.AdConfig;
import core.AdReporter;
import listener.AdEventListener;
import listener.BannerCallback;
import listener.ExpressListener;
import callback.InterstitialCallback;
import callback.RewardCallback;
import log.AdLog;
import util.StringUtil;

public class CsjAdLoader {
    public TTRewardVideoAd rewardAd;
    public TTFullScreenVideoAd fullScreenAd;
    public TTNativeExpressAd expressAdCache, expressAdBackup, expressAd;
    public View expressViewCache;
    public View expressView;
    public CSJSplashAd splashAd;
    public View bannerView;

    public String slotId, userId, serverExtra, sceneId;
    public AdCallback loadCallback;
    public String logTag;
    public String platform;
    public boolean serverReward;
    /**
     * ecpm is the price reported on load and with shows and clicks. ratio is a share in
     * ten-thousandths taken off it, so a ratio of 2000 keeps 80%.
     */
    public int ecpm, ratio;

    /**
     * This is true once a slot's load outcome has been delivered. Both the timeout handler and
     * onRenderSuccess read it with get, so an entry for the slot must exist before either runs.
     */
    public Map<String, Boolean> loadedFlags = new HashMap<>();

    /**
     * Runs on the main looper and expects msg.obj to be the slot id. It fails the load only if the
     * slot is not yet settled, then marks it so that a late render success is dropped.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String slotId = (String) msg.obj;
            if (loadedFlags.get(slotId)) {
                return;
            }
            loadedFlags.put(slotId, true);
            AdLog.log(logTag, platform + "-" + slotId + "----timeOut");
            AdReporter.reportFail(platform, slotId, sceneId, "timeOut");
            loadCallback.onFail(platform, slotId);
        }
    };

    public CsjAdLoader() {
        // Mediation mode reports under "gm" and plain mode under "csj". buildAdConfig reads the
        // same flag for useMediation.
        platform = AdConfig.csjFusion ? "gm" : "csj";
    }

    public void initSdk(final Context context, final String appId) {
        // TTAdSdk.init runs off the calling thread. AdConfig.appId is set only after init returns,
        // and start reports success or failure asynchronously.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long timeStamp = System.currentTimeMillis();
                TTAdSdk.init(context, buildAdConfig(appId));
                AdConfig.appId = appId;
                TTAdSdk.start(new TTAdSdk.Callback() {
                    @Override
                    public void success() {
                        // Elapsed time is measured from before init, so a start at 1000 ms and a
                        // success at 1250 ms logs the SDK version followed by ":250".
                        long end = System.currentTimeMillis();
                        AdLog.log(StringUtil.newBuilder("init-").append(platform).toString(), StringUtil.newBuilder("version-").append(TTAdSdk.getAdManager().getSDKVersion()).append(":").append(end - timeStamp).toString());
                    }

                    @Override
                    public void fail(int code, String msg) {
                        long end = System.currentTimeMillis();
                        AdLog.log(StringUtil.newBuilder("init-").append(platform).toString(), "version-" + code + "-" + msg + "-" + TTAdSdk.getAdManager().getSDKVersion() + ":" + (end - timeStamp));
                    }
                });
            }
        }).start();
    }

    public final TTAdConfig buildAdConfig(String appId) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useMediation(AdConfig.csjFusion)
                .allowShowNotify(true)
                .supportMultiProcess(false)
                .customController(new TTCustomController() {
                    @Override
                    public boolean alist() {
                        return AdConfig.allowAlist;
                    }
                })
                .build();
    }

    public void destroy() {
        StringUtil.appendAndLog(new StringBuilder().append(platform).append("-"), slotId, "-destroy", logTag);
        // Only the full-screen ad reference is released here.
        if (fullScreenAd != null) {
            fullScreenAd = null;
        }
    }

    public final void bindSplashListener(final Context context, final CSJSplashAd ad, final String posId, final String adPosition, final AdEventListener listener) {
        ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd splashAd) {
                // Reports use the loader's current slotId, ecpm and ratio rather than anything
                // taken from the splash ad.
                AdReporter.reportShow(context, adPosition, platform, CsjAdLoader.this.slotId, ecpm, ratio, userId, posId);
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onSplashAdClick(CSJSplashAd splashAd) {
                AdReporter.reportClick(context, adPosition, platform, CsjAdLoader.this.slotId, ecpm, ratio, userId, posId);
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onSplashAdClose(CSJSplashAd splashAd, int i) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    public final void bindNativeExpressListeners(final Context context, final String posId, final String adPosition, final TTNativeExpressAd ad,
                                    final AdCallback callback, final ExpressListener listener) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AdReporter.reportClick(context, adPosition, platform, CsjAdLoader.this.slotId, ecpm, ratio, userId, posId);
                listener.onClick(ad.getExpressAdView());
            }

            @Override
            public void onAdShow(View view, int type) {
                AdReporter.reportShow(context, adPosition, platform, CsjAdLoader.this.slotId, ecpm, ratio, userId, posId);
                listener.onShow(ad.getExpressAdView());
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure is only logged and does not mark the slot, so the load is left
                // for the timeout handler to fail.
                AdLog.log("NativeExpress", platform + code + "---" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Returns if a timeout has already failed this slot. Marking the slot first also
                // keeps a second render success from reporting twice.
                if (loadedFlags.get(slotId)) {
                    return;
                }
                loadedFlags.put(slotId, true);
                // Discounts ecpm in place by ratio ten-thousandths, truncating. For example, ecpm
                // 333 with ratio 1500 gives 333 × 0.85 = 283.05, stored as 283, and later show and
                // click reports then carry 283.
                ecpm = (int) (ecpm * ((10000 - ratio) / 10000.0));
                AdReporter.reportLoaded(platform, ecpm, ratio, slotId, posId);
                callback.onSuccess(platform, slotId, ecpm);
            }
        });
        // The dislike callback needs an Activity, so a plain Context gets no dislike handling.
        if (context instanceof Activity) {
            ad.setDislikeCallback((Activity) context, new TtDislikeCallback2(this, listener, ad));
        }
    }

    /**
     * 激励视频回调
     */
    public final void bindRewardListener(final Context context, final String adPosition, final String posId, TTRewardVideoAd ad, final RewardCallback listener) {
        // The listener holds this loader and reads its fields when each event fires, not when it
        // is bound.
        ad.setRewardAdInteractionListener(new RewardAdListener(this, context, adPosition, posId, listener));
    }

    public final void bindFullScreenListener(final Context context, final String adPosition, final String posId, TTFullScreenVideoAd ad, final InterstitialCallback listener) {
        ad.setFullScreenVideoAdInteractionListener(new TtFullScreenInteractionListener(this, context, adPosition, posId, listener));
    }

    /**
     * This is the banner variant. It neither checks loadedFlags nor discounts ecpm, and a render
     * failure fails the load at once.
     */
    public final void bindExpressListeners(final Activity activity, TTNativeExpressAd ad, final String posId, final String adPosition, final BannerCallback bannerCallback, final AdCallback adCallback) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                AdReporter.reportClick(activity, adPosition, platform, slotId, ecpm, ratio, userId, posId);
                bannerCallback.onClick();
            }

            @Override
            public void onAdShow(View view, int i) {
                AdReporter.reportShow(activity, adPosition, platform, slotId, ecpm, ratio, userId, posId);
                bannerCallback.onShow();
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                AdReporter.reportFail(platform, slotId, posId, i);
                AdLog.log("banner", platform + i + "---" + s);
                adCallback.onFail(platform, slotId);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                // The rendered ad and its view are stored on the loader before success is
                // signalled, so the callback can read expressAd and expressView.
                expressAd = ad;
                expressView = ad.getExpressAdView();
                adCallback.onSuccess(platform, slotId, ecpm);
            }
        });
        ad.setDislikeCallback(activity, new TtDislikeCallback(this, activity, bannerCallback, ad));
    }
}
