/*
 * Stand-in for the JY (cn.jy) ad SDK: the ad loader. A rewarded video load answers on the main
 * looper with an ad at the eCPM of standin.ecpm.jy, or onError "no fill" when it is 0; showing the
 * ad plays, rewards, completes and closes; bid notices only log. A native express ad load answers
 * likewise with one ad whose view is the plain AD placeholder, which reports its show when shown and
 * its clicks.
 */
package cn.jy.ad.sdk.jyapi;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.util.Log;
import cn.jy.ad.sdk.model.AdCode;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import standin.sdk.StandinFill;

public class JyAdNative {
    private final Context context;

    JyAdNative(Context context) {
        this.context = context;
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
            View view = StandinFill.adView(context);
            listener.onNativeExpressAdLoad(Collections.singletonList(new JyNativeExpress() {
                private RenderListener render;

                @Override
                public void setRenderListener(RenderListener l) {
                    render = l;
                }

                @Override
                public void setAdInteractionListener(AdInteractionListener l) {
                    StandinFill.watch(view, l::onAdShow, l::onAdClicked);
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
}
