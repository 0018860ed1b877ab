/*
 * Stand-in for the Kuaishou ad SDK: a loaded interstitial, handed over by the SDK.
 */
package com.kwad.sdk.api;

public interface KsInterstitialAd extends BaseKSAd {
    void setBidEcpm(int bidEcpm, int price);
}
