/*
 * Stand-in for the Kuaishou ad SDK: a loaded splash ad, handed over by the SDK.
 */
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.AdExposureFailedReason;

public interface KsSplashScreenAd extends BaseKSAd {
    void setBidEcpm(int bidEcpm, int price);

    void reportAdExposureFailed(int code, AdExposureFailedReason reason);
}
