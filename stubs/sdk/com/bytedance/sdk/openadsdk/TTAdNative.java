/*
 * Stand-in for the Pangle (CSJ) ad SDK: the ad loader. A rewarded video load answers on the main
 * looper with an ad, or onError "no fill" when standin.ecpm.csj is 0; showing the ad plays,
 * completes, rewards and closes. A full-screen video loads the same way; its show puts the stand-in
 * placeholder over the activity (show, a bar click when it is clicked, close).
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

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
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
