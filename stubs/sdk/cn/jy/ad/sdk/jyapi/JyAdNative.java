/*
 * Stand-in for the JY (cn.jy) ad SDK: the ad loader. A rewarded video load answers on the main
 * looper with an ad at the eCPM of standin.ecpm.jy, or onError "no fill" when it is 0; showing the
 * ad plays, rewards, completes and closes; bid notices only log. An interstitial loads the same
 * way; its show puts the stand-in placeholder over the activity (show, a click when it is clicked,
 * close).
 */
package cn.jy.ad.sdk.jyapi;

import android.app.Activity;
import android.util.Log;
import cn.jy.ad.sdk.model.AdCode;
import java.util.Map;
import standin.sdk.StandinFill;

public class JyAdNative {
    public interface RewardVideoAdLoadListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(JyRewardVideo ad);
    }

    public interface InterstitialAdLoadListener {
        void onError(int code, String msg);

        void onInterstitialAdLoad(JyInterstitial ad);
    }

    public void loadInterstitialAd(AdCode code, InterstitialAdLoadListener listener) {
        int ecpm = StandinFill.ecpm("jy");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onError(50001, "no fill");
                return;
            }
            listener.onInterstitialAdLoad(new JyInterstitial() {
                private AdInteractionListener interaction;

                @Override
                public int getEcpm() {
                    return ecpm;
                }

                @Override
                public void setAdInteractionListener(AdInteractionListener l) {
                    interaction = l;
                }

                @Override
                public void showAd(Activity activity) {
                    StandinFill.showInterstitial(activity, interaction::onAdShow, interaction::onAdClicked, interaction::onAdClose);
                }

                @Override
                public void destroy() {
                    Log.i("standin", "JyInterstitial.destroy");
                }

                @Override
                public void reportBiddingSuccess(Map<String, Object> info) {
                    Log.i("standin", "JyInterstitial.reportBiddingSuccess");
                }

                @Override
                public void reportBiddingFail(Map<String, Object> info) {
                    Log.i("standin", "JyInterstitial.reportBiddingFail");
                }
            });
        });
    }

    public void loadRewardVideoAd(AdCode code, RewardVideoAdLoadListener listener) {
        int ecpm = StandinFill.ecpm("jy");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onError(50001, "no fill");
                return;
            }
            listener.onRewardVideoAdLoad(new JyRewardVideo() {
                private AdInteractionListener interaction;

                @Override
                public int getEcpm() {
                    return ecpm;
                }

                @Override
                public void setAdInteractionListener(AdInteractionListener l) {
                    interaction = l;
                }

                @Override
                public void showAd(Activity activity) {
                    interaction.onAdShow();
                    interaction.onReward("standin");
                    interaction.onVideoComplete();
                    interaction.onAdClose();
                }

                @Override
                public void reportBiddingSuccess(Map<String, Object> info) {
                    Log.i("standin", "JyRewardVideo.reportBiddingSuccess");
                }

                @Override
                public void reportBiddingFail(Map<String, Object> info) {
                    Log.i("standin", "JyRewardVideo.reportBiddingFail");
                }
            });
        });
    }
}
