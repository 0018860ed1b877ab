/*
 * Stand-in for the Kuaishou ad SDK: a loaded rewarded video, handed over by the SDK.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import com.kwad.sdk.api.model.AdExposureFailedReason;

public interface KsRewardVideoAd {
    void setBidEcpm(int bidEcpm, int price);

    void reportAdExposureFailed(int code, AdExposureFailedReason reason);

    void showRewardVideoAd(Activity activity, KsVideoPlayConfig config);
}
