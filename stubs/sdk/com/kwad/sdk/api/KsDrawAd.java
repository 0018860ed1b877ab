/*
 * Stand-in for the Kuaishou ad SDK: a loaded draw video ad, handed over by the SDK.
 */
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.AdExposureFailedReason;

public interface KsDrawAd {
    void setBidEcpm(int bidEcpm, int price);

    void reportAdExposureFailed(int code, AdExposureFailedReason reason);
}
