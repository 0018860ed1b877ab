/*
 * Stand-in for the Kuaishou ad SDK: the loader; a content page is a placeholder fragment. A
 * rewarded video load answers on the main looper with one ad at the eCPM of standin.ecpm.ks, or
 * onError "no fill" when it is 0; showing the ad plays, rewards, ends and closes. A feed ad load
 * answers likewise with one ad whose view is the plain AD placeholder, which reports its show when
 * shown and its clicks.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.util.Log;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import standin.sdk.StandinFill;

public class KsLoadManager {
    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);

        void onRewardVideoResult(List<KsRewardVideoAd> list);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        int ecpm = StandinFill.ecpm("ks");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onError(40003, "no fill");
                return;
            }
            listener.onFeedAdLoad(Collections.singletonList(new KsFeedAd() {
                private AdInteractionListener interaction;

                @Override
                public void setAdInteractionListener(AdInteractionListener l) {
                    interaction = l;
                }

                @Override
                public int getECPM() {
                    return ecpm;
                }

                @Override
                public View getFeedView(Context context) {
                    View view = StandinFill.adView(context);
                    StandinFill.watch(view, () -> interaction.onAdShow(), () -> interaction.onAdClicked());
                    return view;
                }
            }));
        });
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
                // The ad's details, in the fields that app.ad.detail reads; its trace is its own.
                private final AdTemplate mAdTemplate = new AdTemplate(new AdInfo(UUID.randomUUID().toString()));
                private final AdInfo mAdInfo = mAdTemplate.adInfoList.get(0);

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
}
