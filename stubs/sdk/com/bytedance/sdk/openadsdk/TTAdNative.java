/*
 * Stand-in for the Pangle (CSJ) ad SDK: the ad loader. A rewarded video load answers on the main
 * looper with an ad, or onError "no fill" when standin.ecpm.csj is 0; showing the ad plays,
 * completes, rewards and closes. A native or banner express load answers likewise with one ad whose
 * view is a red placeholder; rendered it reports render success, shown it reports its show, a click
 * on it a click and its "×" the dislike reason chosen; a draw video express load answers the same
 * way, and an ad's video listener hears the video start once shown and complete 5 s later. A full-screen video loads the same way; its
 * show puts the stand-in placeholder over the activity (show, a bar click when it is clicked, close).
 * A splash load answers likewise with an ad, loaded and rendered, whose splash view is a red
 * placeholder: shown, it reports its show and closes after 5 s; a click on it reports a click.
 * A feed (template) load answers likewise with one ad whose view is that placeholder, reporting its
 * render on the main looper, its show once shown and its clicks. Draw feed loads answer "no fill".
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import standin.sdk.StandinView;

public class TTAdNative {
    private final Context context;

    public TTAdNative(Context context) {
        this.context = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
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

    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        StandinFill.load("csj", () -> listener.onSplashLoadFail(new CSJAdError(20001, "no fill")), ecpm -> {
            CSJSplashAd ad = new CSJSplashAd() {
                private SplashAdListener interaction;
                private final View view = StandinView.create(context, Color.rgb(198, 40, 40), () -> {
                    interaction.onSplashAdShow(this);
                    StandinFill.closeAfter(5, () -> interaction.onSplashAdClose(this, 2));
                }, () -> interaction.onSplashAdClick(this), null);

                @Override
                public void setSplashAdListener(SplashAdListener l) {
                    interaction = l;
                }

                @Override
                public View getSplashView() {
                    return view;
                }
            };
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    /** Draw feed loads are not filled by this stand-in: each answers "no fill". */
    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        StandinFill.post(0, () -> listener.onError(20001, "no fill"));
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        StandinFill.load("csj", () -> listener.onError(20001, "no fill"), ecpm -> {
            listener.onFeedAdLoad(new ArrayList<>(Collections.singletonList(feedAd())));
        });
    }

    /** A template feed ad: its view is the placeholder, shown and clicked through the render listener. */
    private TTFeedAd feedAd() {
        return new TTFeedAd() {
            private MediationExpressRenderListener render;
            // Shown on the looper's next turn, as a view is drawn after it is added.
            private final View view = StandinView.create(context, Color.rgb(198, 40, 40),
                    () -> StandinFill.post(0, () -> render.onAdShow()), () -> render.onAdClick(), null);

            @Override
            public void setExpressRenderListener(MediationExpressRenderListener l) {
                render = l;
            }

            @Override
            public void render() {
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

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        StandinFill.load("csj", () -> listener.onError(20001, "no fill"), ecpm -> {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd() {
                private FullScreenVideoAdInteractionListener interaction;

                @Override
                public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) {
                    interaction = l;
                }

                @Override
                public void showFullScreenVideoAd(Activity activity) {
                    StandinFill.showInterstitial(activity, interaction::onAdShow, interaction::onAdVideoBarClick, () -> {
                        interaction.onVideoComplete();
                        interaction.onAdClose();
                    });
                }
            };
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        StandinFill.load("csj", () -> listener.onError(20001, "no fill"), ecpm -> {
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

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(2, listener);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(1, listener);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(2, listener);
    }

    /** One express ad of the given type (1 banner, 2 native or draw video), reported in its show and click. */
    private void loadExpressAd(int type, NativeExpressAdListener listener) {
        StandinFill.load("csj", () -> listener.onError(20001, "no fill"), ecpm -> {
            listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd() {
                private ExpressAdInteractionListener interaction;
                private TTAdDislike.DislikeInteractionCallback dislike;
                private ExpressVideoAdListener video;
                private final View view = StandinView.create(context, Color.rgb(198, 40, 40), () -> {
                            interaction.onAdShow(getExpressAdView(), type);
                            if (video != null) {
                                video.onVideoAdStartPlay();
                                StandinFill.closeAfter(5, video::onVideoAdComplete);
                            }
                        },
                        () -> interaction.onAdClicked(getExpressAdView(), type), () -> {
                            if (dislike != null) {
                                dislike.onSelected(0, "standin", false);
                            }
                        });

                @Override
                public void setExpressInteractionListener(ExpressAdInteractionListener l) {
                    interaction = l;
                }

                @Override
                public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
                    dislike = callback;
                }

                @Override
                public void setVideoAdListener(ExpressVideoAdListener l) {
                    video = l;
                }

                @Override
                public void setCanInterruptVideoPlay(boolean canInterrupt) {
                }

                @Override
                public View getExpressAdView() {
                    return view;
                }

                @Override
                public void render() {
                    interaction.onRenderSuccess(view, 0, 0);
                }

                @Override
                public void destroy() {
                    Log.i("standin", "TTNativeExpressAd.destroy");
                }
            }));
        });
    }
}
