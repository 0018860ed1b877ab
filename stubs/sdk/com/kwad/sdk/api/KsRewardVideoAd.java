/*
 * Stand-in for the Kuaishou ad SDK: a loaded rewarded video, handed over by the SDK.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import java.util.Map;

public interface KsRewardVideoAd extends BaseKSAd {
    interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoSkipToEnd(long playDuration);

        void onRewardVerify();

        void onRewardVerify(Map<String, Object> extraInfo);

        void onRewardStepVerify(int taskType, int currentTaskStatus);

        void onExtraRewardVerify(int extraRewardType);
    }

    int getECPM();

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void setBidEcpm(int bidEcpm, int price);

    void reportAdExposureFailed(int code, AdExposureFailedReason reason);

    void showRewardVideoAd(Activity activity, KsVideoPlayConfig config);
}
