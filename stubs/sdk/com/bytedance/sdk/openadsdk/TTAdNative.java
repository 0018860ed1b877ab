/*
 * Stand-in for the Pangle (CSJ) ad SDK: the ad loader. A rewarded video load answers on the main
 * looper with an ad, or onError "no fill" when standin.ecpm.csj is 0; showing the ad plays,
 * completes, rewards and closes.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import standin.sdk.StandinFill;

public class TTAdNative {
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

    /** Banner, splash, interstitial and feed loads are not filled by this stand-in: each answers "no fill". */
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        StandinFill.post(0, () -> listener.onError(20001, "no fill"));
    }

    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        StandinFill.post(0, () -> listener.onSplashLoadFail(new CSJAdError(20001, "no fill")));
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        StandinFill.post(0, () -> listener.onError(20001, "no fill"));
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        StandinFill.post(0, () -> listener.onError(20001, "no fill"));
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        StandinFill.post(0, () -> listener.onError(20001, "no fill"));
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
