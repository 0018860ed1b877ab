/*
 * Stand-in for the Kuaishou ad SDK: why an ad lost the auction.
 */
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
    public int winEcpm;
    public int adnType;
    public String adnName;
}
