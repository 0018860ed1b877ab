/*
 * Stand-in for the Pangle (CSJ) ad SDK: the ad loader. A rewarded video load answers on the main
 * looper with an ad, or onError "no fill" when standin.ecpm.csj is 0; showing the ad plays,
 * completes, rewards and closes. A full-screen video loads likewise and its show plays, completes
 * and closes. A banner express load and a feed (template) load answer likewise with one ad whose
 * view is the plain AD placeholder, which reports its show when shown and its clicks; a feed ad
 * reports its render on the main looper.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import standin.sdk.StandinFill;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(java.util.List<TTNativeExpressAd> ads);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(java.util.List<TTDrawFeedAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(java.util.List<TTFeedAd> ads);
    }

    /** Splash and draw feed loads are not filled by this stand-in: each answers "no fill". */
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        int ecpm = StandinFill.ecpm("csj");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onError(20001, "no fill");
                return;
            }
            View view = StandinFill.adView(context);
            listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd() {
                private ExpressAdInteractionListener interaction;

                @Override
                public void setExpressInteractionListener(ExpressAdInteractionListener l) {
                    interaction = l;
                    StandinFill.watch(view, () -> interaction.onAdShow(view, 1), () -> interaction.onAdClicked(view, 1));
                }

                @Override
                public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
                }

                @Override
                public View getExpressAdView() {
                    return view;
                }

                @Override
                public void destroy() {
                    Log.i("standin", "TTNativeExpressAd.destroy");
                }
            }));
        });
    }

    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        StandinFill.post(0, () -> listener.onSplashLoadFail(new CSJAdError(20001, "no fill")));
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        int ecpm = StandinFill.ecpm("csj");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onError(20001, "no fill");
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd() {
                private FullScreenVideoAdInteractionListener interaction;

                @Override
                public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) {
                    interaction = l;
                }

                @Override
                public void showFullScreenVideoAd(Activity activity) {
                    interaction.onAdShow();
                    interaction.onVideoComplete();
                    interaction.onAdClose();
                }
            };
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        StandinFill.post(0, () -> listener.onError(20001, "no fill"));
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        int ecpm = StandinFill.ecpm("csj");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onError(20001, "no fill");
            } else {
                listener.onFeedAdLoad(new ArrayList<>(Collections.singletonList(feedAd())));
            }
        });
    }

    /** A template feed ad: its view is the placeholder, shown and clicked through the render listener. */
    private TTFeedAd feedAd() {
        View view = StandinFill.adView(context);
        return new TTFeedAd() {
            private MediationExpressRenderListener render;

            @Override
            public void setExpressRenderListener(MediationExpressRenderListener l) {
                render = l;
            }

            @Override
            public void render() {
                // Shown on the looper's next turn, as a view is drawn after it is added.
                StandinFill.watch(view, () -> StandinFill.post(0, () -> render.onAdShow()), () -> render.onAdClick());
                StandinFill.post(0, () -> render.onRenderSuccess(view, 640, 360, true));
            }

            @Override
            public String getTitle() {
                return "Stand-in feed ad";
            }

            @Override
            public String getDescription() {
                return "A plain placeholder";
            }

            @Override
            public String getButtonText() {
                return "Open";
            }

            @Override
            public String getSource() {
                return "standin";
            }

            @Override
            public int getAppScore() {
                return 5;
            }

            @Override
            public int getAppCommentNum() {
                return 0;
            }

            @Override
            public TTImage getIcon() {
                return null;
            }

            @Override
            public Bitmap getAdLogo() {
                return null;
            }

            @Override
            public View getAdView() {
                return view;
            }

            @Override
            public int getAdViewWidth() {
                return 640;
            }

            @Override
            public int getAdViewHeight() {
                return 360;
            }

            @Override
            public TTAdDislike getDislikeDialog(Activity activity) {
                return null;
            }

            @Override
            public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
            }

            @Override
            public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews,
                                                   List<View> creativeViews, List<View> directDownloadViews,
                                                   AdInteractionListener listener, MediationViewBinder binder) {
            }

            @Override
            public MediationManager getMediationManager() {
                return new MediationManager();
            }

            @Override
            public Map<String, Object> getMediaExtraInfo() {
                return new java.util.HashMap<>();
            }

            @Override
            public void destroy() {
                Log.i("standin", "TTFeedAd.destroy");
            }
        };
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        int ecpm = StandinFill.ecpm("csj");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onError(20001, "no fill");
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd() {
                private RewardAdInteractionListener interaction;

                @Override
                public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
                    interaction = l;
                }

                @Override
                public void showRewardVideoAd(Activity activity) {
                    interaction.onAdShow();
                    interaction.onVideoComplete();
                    interaction.onRewardVerify(true, 1, "reward", 0, "");
                    interaction.onRewardArrived(true, 0, null);
                    interaction.onAdClose();
                }
            };
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }
}
