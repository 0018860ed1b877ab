/*
 * Stand-in for the JY (cn.jy) ad SDK: the ad loader. A rewarded video load answers on the main
 * looper with an ad at the eCPM of standin.ecpm.jy, or onError "no fill" when it is 0; showing the
 * ad plays, rewards, completes and closes; bid notices only log. A banner load answers likewise
 * with a banner whose view is a green placeholder: shown, it reports its show, a click on it a click
 * and its "×" a close.
 */
package cn.jy.ad.sdk.jyapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import cn.jy.ad.sdk.model.AdCode;
import java.util.Map;
import standin.sdk.StandinFill;
import standin.sdk.StandinView;

public class JyAdNative {
    private final Context context;

    JyAdNative(Context context) {
        this.context = context;
    }

    public interface BannerAdLoadListener {
        void onError(int code, String msg);

        void onBannerAdLoad(JyBanner ad);
    }

    public interface RewardVideoAdLoadListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(JyRewardVideo ad);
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

    public void loadBannerAd(AdCode code, BannerAdLoadListener listener) {
        int ecpm = StandinFill.ecpm("jy");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onError(50001, "no fill");
                return;
            }
            listener.onBannerAdLoad(new JyBanner() {
                private AdInteractionListener interaction;
                private final View view = StandinView.create(context, Color.rgb(46, 125, 50),
                        () -> interaction.onAdShow(), () -> interaction.onAdClicked(), () -> interaction.onAdClose());

                @Override
                public int getEcpm() {
                    return ecpm;
                }

                @Override
                public void setAdInteractionListener(AdInteractionListener l) {
                    interaction = l;
                }

                @Override
                public View getAdView() {
                    return view;
                }

                @Override
                public void reportBiddingSuccess(Map<String, Object> info) {
                    Log.i("standin", "JyBanner.reportBiddingSuccess");
                }

                @Override
                public void reportBiddingFail(Map<String, Object> info) {
                    Log.i("standin", "JyBanner.reportBiddingFail");
                }
            });
        });
    }
}
