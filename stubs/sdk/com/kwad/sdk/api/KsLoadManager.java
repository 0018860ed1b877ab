/*
 * Stand-in for the Kuaishou ad SDK: the loader; a content page is a placeholder fragment. A
 * rewarded video load answers on the main looper with one ad at the eCPM of standin.ecpm.ks, or
 * onError "no fill" when it is 0; showing the ad plays, rewards, ends and closes. A feed load
 * answers likewise with one feed ad whose view is a pink placeholder: shown, it reports its show,
 * a click on it a click and its "×" a dislike. An interstitial loads the same way; its show puts the
 * stand-in placeholder over the activity (show, a click when it is clicked, close). A splash load
 * answers the same way; the splash's view is the pink placeholder, which starts its show once
 * attached and ends it after 5 s. A draw video load answers the same way; the draw view is the pink
 * placeholder: shown, it reports its show and the video's start, and the video's end after 5 s; a
 * click on it reports a click.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.util.Log;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import standin.sdk.StandinFill;
import standin.sdk.StandinView;

public class KsLoadManager {
    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);

        void onRewardVideoResult(List<KsRewardVideoAd> list);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> list);
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        StandinFill.load("ks", () -> listener.onError(40003, "no fill"), ecpm -> {
            listener.onRequestResult(1);
            listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd() {
                private AdInteractionListener interaction;

                @Override
                public int getECPM() {
                    return ecpm;
                }

                @Override
                public void setAdInteractionListener(AdInteractionListener l) {
                    interaction = l;
                }

                @Override
                public void setBidEcpm(int bidEcpm, int price) {
                    Log.i("standin", "KsInterstitialAd.setBidEcpm");
                }

                @Override
                public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
                    StandinFill.showInterstitial(activity, interaction::onAdShow, interaction::onAdClicked, () -> {
                        interaction.onAdClosed();
                        interaction.onPageDismiss();
                    });
                }
            }));
        });
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface FendeLinListener {
        void onError(int code, String msg);

        void onFendeLinLoad(List<KsDrawAd> list);
    }

    public void loadDrawAd(KsScene scene, FendeLinListener listener) {
        StandinFill.load("ks", () -> listener.onError(40003, "no fill"), ecpm -> {
            listener.onFendeLinLoad(Collections.singletonList(new KsDrawAd() {
                private AdInteractionListener interaction;
                private View view;

                @Override
                public int getECPM() {
                    return ecpm;
                }

                @Override
                public void setAdInteractionListener(AdInteractionListener l) {
                    interaction = l;
                }

                @Override
                public View getDrawView(Context context) {
                    if (view == null) {
                        view = StandinView.create(context, Color.rgb(194, 24, 91), () -> {
                            interaction.onAdShow();
                            interaction.onVideoPlayStart();
                            StandinFill.closeAfter(5, interaction::onVideoPlayEnd);
                        }, interaction::onAdClicked, null);
                    }
                    return view;
                }

                @Override
                public void setBidEcpm(int bidEcpm, int price) {
                    Log.i("standin", "KsDrawAd.setBidEcpm");
                }

                @Override
                public void reportAdExposureFailed(int code, AdExposureFailedReason reason) {
                    Log.i("standin", "KsDrawAd.reportAdExposureFailed");
                }
            }));
        });
    }

    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage();
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        StandinFill.load("ks", () -> listener.onError(40003, "no fill"), ecpm -> {
            List<KsRewardVideoAd> ads = Collections.singletonList(new KsRewardVideoAd() {
                private RewardAdInteractionListener interaction;
                // The ad's details, in the fields that app.ad.detail reads; its trace is its own.
                private final AdTemplate mAdTemplate = new AdTemplate(new AdInfo(UUID.randomUUID().toString()));
                private final AdInfo mAdInfo = mAdTemplate.adInfoList.get(0);

                @Override
                public int getECPM() {
                    return ecpm;
                }

                @Override
                public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
                    interaction = l;
                }

                @Override
                public void setBidEcpm(int bidEcpm, int price) {
                    Log.i("standin", "KsRewardVideoAd.setBidEcpm");
                }

                @Override
                public void reportAdExposureFailed(int code, AdExposureFailedReason reason) {
                    Log.i("standin", "KsRewardVideoAd.reportAdExposureFailed");
                }

                @Override
                public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
                    interaction.onVideoPlayStart();
                    interaction.onRewardVerify();
                    interaction.onVideoPlayEnd();
                    interaction.onPageDismiss();
                }
            });
            listener.onRewardVideoResult(ads);
            listener.onRewardVideoAdLoad(ads);
        });
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        StandinFill.load("ks", () -> listener.onError(40003, "no fill"), ecpm -> {
            listener.onFeedAdLoad(Collections.singletonList(new KsFeedAd() {
                private AdInteractionListener interaction;

                @Override
                public void setAdInteractionListener(AdInteractionListener l) {
                    interaction = l;
                }

                @Override
                public int getECPM() {
                    return ecpm;
                }

                @Override
                public View getFeedView(Context context) {
                    return StandinView.create(context, Color.rgb(194, 24, 91), () -> interaction.onAdShow(),
                            () -> interaction.onAdClicked(), () -> interaction.onDislikeClicked());
                }
            }));
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        StandinFill.load("ks", () -> listener.onError(40003, "no fill"), ecpm -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd() {
                @Override
                public int getECPM() {
                    return ecpm;
                }

                @Override
                public View getView(Context context, SplashScreenAdInteractionListener interaction) {
                    return StandinView.create(context, Color.rgb(194, 24, 91), () -> {
                        interaction.onAdShowStart();
                        StandinFill.closeAfter(5, interaction::onAdShowEnd);
                    }, null, null);
                }

                @Override
                public void setBidEcpm(int bidEcpm, int price) {
                    Log.i("standin", "KsSplashScreenAd.setBidEcpm");
                }

                @Override
                public void reportAdExposureFailed(int code, AdExposureFailedReason reason) {
                    Log.i("standin", "KsSplashScreenAd.reportAdExposureFailed");
                }
            });
        });
    }
}
