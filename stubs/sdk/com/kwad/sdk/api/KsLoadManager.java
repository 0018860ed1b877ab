/*
 * Stand-in for the Kuaishou ad SDK: the loader; a content page is a placeholder fragment. A
 * rewarded video load answers on the main looper with one ad at the eCPM of standin.ecpm.ks, or
 * onError "no fill" when it is 0; showing the ad plays, rewards, ends and closes. A splash load
 * answers the same way; the splash's view is a placeholder that starts its show once attached and
 * ends it after 5 s.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.util.Log;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import java.util.Collections;
import java.util.List;
import standin.sdk.StandinFill;

public class KsLoadManager {
    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);

        void onRewardVideoResult(List<KsRewardVideoAd> list);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage();
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        int ecpm = StandinFill.ecpm("ks");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onError(40003, "no fill");
                return;
            }
            List<KsRewardVideoAd> ads = Collections.singletonList(new KsRewardVideoAd() {
                private RewardAdInteractionListener interaction;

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

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        int ecpm = StandinFill.ecpm("ks");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onError(40003, "no fill");
                return;
            }
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd() {
                @Override
                public int getECPM() {
                    return ecpm;
                }

                @Override
                public View getView(Context context, SplashScreenAdInteractionListener interaction) {
                    View view = StandinFill.adView(context);
                    view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            interaction.onAdShowStart();
                            StandinFill.closeAfter(5, interaction::onAdShowEnd);
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                        }
                    });
                    return view;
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
