/*
 * Stand-in for the JY (cn.jy) ad SDK: the ad loader. A rewarded video load answers on the main
 * looper with an ad at the eCPM of standin.ecpm.jy, or onError "no fill" when it is 0; showing the
 * ad plays, rewards, completes and closes; bid notices only log. A native express ad load answers
 * likewise with one ad whose view is the network's green AD placeholder, which reports its show when
 * shown and its clicks; a banner load with a banner whose placeholder also reports a close on its "×".
 */
package cn.jy.ad.sdk.jyapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.util.Log;
import cn.jy.ad.sdk.model.AdCode;
import java.util.Collections;
import java.util.List;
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

    public interface NativeExpressAdLoadListener {
        void onError(int code, String msg);

        void onNativeExpressAdLoad(List<JyNativeExpress> ads);
    }

    public void loadNativeExpressAd(AdCode code, NativeExpressAdLoadListener listener) {
        int ecpm = StandinFill.ecpm("jy");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onError(50001, "no fill");
                return;
            }
            listener.onNativeExpressAdLoad(Collections.singletonList(new JyNativeExpress() {
                private RenderListener render;
                private AdInteractionListener interaction;
                private final View view = StandinView.create(context, Color.rgb(46, 125, 50),
                        () -> interaction.onAdShow(), () -> interaction.onAdClicked(), null);

                @Override
                public void setRenderListener(RenderListener l) {
                    render = l;
                }

                @Override
                public void setAdInteractionListener(AdInteractionListener l) {
                    interaction = l;
                }

                @Override
                public void render() {
                    render.onRenderSuccess(view, 0, 0);
                }

                @Override
                public View getAdView() {
                    return view;
                }

                @Override
                public int getEcpm() {
                    return ecpm;
                }

                @Override
                public void reportBiddingSuccess(Map<String, Object> info) {
                    Log.i("standin", "JyNativeExpress.reportBiddingSuccess");
                }

                @Override
                public void reportBiddingFail(Map<String, Object> info) {
                    Log.i("standin", "JyNativeExpress.reportBiddingFail");
                }
            }));
        });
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
