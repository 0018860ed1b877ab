/*
 * Stand-in for the JY (cn.jy) ad SDK: the ad loader. A rewarded video load answers on the main
 * looper with an ad at the eCPM of standin.ecpm.jy, or onError "no fill" when it is 0; showing the
 * ad plays, rewards, completes and closes; bid notices only log. A native express ad load answers
 * likewise with one ad whose view is the network's green AD placeholder, which reports its show when
 * shown and its clicks; a banner load with a banner whose placeholder also reports a close on its "×".
 * An interstitial loads the same way; its show puts the stand-in placeholder over the activity
 * (show, a click when it is clicked, close). A splash load answers the same way too, and its show
 * puts the green placeholder in the container, exposes it and closes after 5 s.
 */
package cn.jy.ad.sdk.jyapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.util.Log;
import android.view.ViewGroup;
import cn.jy.ad.sdk.model.AdCode;
import java.util.Collections;
import java.util.function.BiConsumer;
import java.util.function.IntConsumer;
import java.util.List;
import java.util.Map;
import standin.sdk.StandinFill;
import standin.sdk.StandinView;

public class JyAdNative {
    private static final int GREEN = Color.rgb(46, 125, 50);
    private final Context context;

    JyAdNative(Context context) {
        this.context = context;
    }

    public interface BannerAdLoadListener {
        void onError(int code, String msg);

        void onBannerAdLoad(JyBanner ad);
    }

    public interface InterstitialAdLoadListener {
        void onError(int code, String msg);

        void onInterstitialAdLoad(JyInterstitial ad);
    }

    public interface SplashAdLoadListener {
        void onError(int code, String msg);

        void onSplashAdLoad(JySplash ad);
    }

    public interface NativeExpressAdLoadListener {
        void onError(int code, String msg);

        void onNativeExpressAdLoad(List<JyNativeExpress> ads);
    }

    public interface RewardVideoAdLoadListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(JyRewardVideo ad);
    }

    /** A load's answer: onError 50001 "no fill" when standin.ecpm.jy is 0, else loaded at that eCPM. */
    private static void fill(BiConsumer<Integer, String> failed, IntConsumer loaded) {
        StandinFill.load("jy", () -> failed.accept(50001, "no fill"), loaded);
    }

    public void loadNativeExpressAd(AdCode code, NativeExpressAdLoadListener listener) {
        fill(listener::onError, ecpm -> listener.onNativeExpressAdLoad(Collections.singletonList(new NativeExpress(ecpm))));
    }

    public void loadInterstitialAd(AdCode code, InterstitialAdLoadListener listener) {
        fill(listener::onError, ecpm -> listener.onInterstitialAdLoad(new Interstitial(ecpm)));
    }

    public void loadSplashAd(AdCode code, SplashAdLoadListener listener) {
        fill(listener::onError, ecpm -> listener.onSplashAdLoad(new Splash(ecpm)));
    }

    public void loadRewardVideoAd(AdCode code, RewardVideoAdLoadListener listener) {
        fill(listener::onError, ecpm -> listener.onRewardVideoAdLoad(new RewardVideo(ecpm)));
    }

    public void loadBannerAd(AdCode code, BannerAdLoadListener listener) {
        fill(listener::onError, ecpm -> listener.onBannerAdLoad(new Banner(ecpm)));
    }

    /** What every loaded ad shares: its eCPM, its interaction listener, and bid notices that only log. */
    private abstract static class Loaded<L> {
        private final int ecpm;
        private final String name;
        L interaction;

        Loaded(int ecpm, String name) {
            this.ecpm = ecpm;
            this.name = name;
        }

        public int getEcpm() {
            return ecpm;
        }

        public void setAdInteractionListener(L l) {
            interaction = l;
        }

        public void reportBiddingSuccess(Map<String, Object> info) {
            Log.i("standin", name + ".reportBiddingSuccess");
        }

        public void reportBiddingFail(Map<String, Object> info) {
            Log.i("standin", name + ".reportBiddingFail");
        }
    }

    private final class NativeExpress extends Loaded<JyNativeExpress.AdInteractionListener> implements JyNativeExpress {
        private RenderListener render;
        private final View view = StandinView.create(context, GREEN,
                () -> interaction.onAdShow(), () -> interaction.onAdClicked(), null);

        NativeExpress(int ecpm) {
            super(ecpm, "JyNativeExpress");
        }

        @Override
        public void setRenderListener(RenderListener l) {
            render = l;
        }

        @Override
        public void render() {
            render.onRenderSuccess(view, 0, 0);
        }

        @Override
        public View getAdView() {
            return view;
        }
    }

    private static final class Interstitial extends Loaded<JyInterstitial.AdInteractionListener> implements JyInterstitial {
        Interstitial(int ecpm) {
            super(ecpm, "JyInterstitial");
        }

        @Override
        public void showAd(Activity activity) {
            StandinFill.showInterstitial(activity, interaction::onAdShow, interaction::onAdClicked, interaction::onAdClose);
        }

        @Override
        public void destroy() {
            Log.i("standin", "JyInterstitial.destroy");
        }
    }

    private static final class Splash extends Loaded<JySplash.AdInteractionListener> implements JySplash {
        Splash(int ecpm) {
            super(ecpm, "JySplash");
        }

        @Override
        public void showAd(ViewGroup container) {
            container.addView(StandinView.create(container.getContext(), GREEN, null, null, null));
            interaction.onAdShow();
            interaction.onAdExposure();
            StandinFill.closeAfter(5, interaction::onAdClose);
        }
    }

    private static final class RewardVideo extends Loaded<JyRewardVideo.AdInteractionListener> implements JyRewardVideo {
        RewardVideo(int ecpm) {
            super(ecpm, "JyRewardVideo");
        }

        @Override
        public void showAd(Activity activity) {
            interaction.onAdShow();
            interaction.onReward("standin");
            interaction.onVideoComplete();
            interaction.onAdClose();
        }
    }

    private final class Banner extends Loaded<JyBanner.AdInteractionListener> implements JyBanner {
        private final View view = StandinView.create(context, GREEN,
                () -> interaction.onAdShow(), () -> interaction.onAdClicked(), () -> interaction.onAdClose());

        Banner(int ecpm) {
            super(ecpm, "JyBanner");
        }

        @Override
        public View getAdView() {
            return view;
        }
    }
}
