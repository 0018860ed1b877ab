/*
 * Stand-in for the Pangle (CSJ) ad SDK: the ad loader. A rewarded video load answers on the main
 * looper with an ad, or onError "no fill" when standin.ecpm.csj is 0; showing the ad plays,
 * completes, rewards and closes. An express ad load answers likewise with one ad whose view is the
 * plain AD placeholder, which reports its show when shown and its clicks.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import java.util.Collections;
import java.util.List;
import standin.sdk.StandinFill;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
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

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        int ecpm = StandinFill.ecpm("csj");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onError(20001, "no fill");
                return;
            }
            View view = StandinFill.adView(context);
            listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd() {
                private ExpressAdInteractionListener interaction;

                @Override
                public void setExpressInteractionListener(ExpressAdInteractionListener l) {
                    interaction = l;
                    StandinFill.watch(view, () -> interaction.onAdShow(view, 2), () -> interaction.onAdClicked(view, 2));
                }

                @Override
                public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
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
