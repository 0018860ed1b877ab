/*
 * Stand-in for the JY (cn.jy) ad SDK: the ad loader. A rewarded video load answers on the main
 * looper with an ad at the eCPM of standin.ecpm.jy, or onError "no fill" when it is 0; showing the
 * ad plays, rewards, completes and closes; a splash load answers the same way, and its show puts a
 * placeholder view in the container, exposes it and closes after 5 s; bid notices only log.
 */
package cn.jy.ad.sdk.jyapi;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import cn.jy.ad.sdk.model.AdCode;
import java.util.Map;
import standin.sdk.StandinFill;

public class JyAdNative {
    public interface RewardVideoAdLoadListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(JyRewardVideo ad);
    }

    public interface SplashAdLoadListener {
        void onError(int code, String msg);

        void onSplashAdLoad(JySplash ad);
    }

    public void loadSplashAd(AdCode code, SplashAdLoadListener listener) {
        int ecpm = StandinFill.ecpm("jy");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onError(50001, "no fill");
                return;
            }
            listener.onSplashAdLoad(new JySplash() {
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
                public void showAd(ViewGroup container) {
                    container.addView(StandinFill.adView(container.getContext()));
                    interaction.onAdShow();
                    interaction.onAdExposure();
                    StandinFill.closeAfter(5, interaction::onAdClose);
                }

                @Override
                public void reportBiddingSuccess(Map<String, Object> info) {
                    Log.i("standin", "JySplash.reportBiddingSuccess");
                }

                @Override
                public void reportBiddingFail(Map<String, Object> info) {
                    Log.i("standin", "JySplash.reportBiddingFail");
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
