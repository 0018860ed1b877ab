package com.almedex.mmsdk.core.api;

/**
 * The ad formats the SDK mediates; MREC and LEADER are the banner sizes an adapter may report.
 * Banners are shown in a view (isAdViewAd).
 */
public enum XQMAdFormat {
    NATIVE,
    REWARDED,
    BANNER,
    INTERSTITIAL,
    APP_OPEN,
    MREC,
    LEADER;

    public boolean isAdViewAd() {
        return this == BANNER || this == MREC || this == LEADER;
    }
}
