package com.almedex.mmsdk.core.api;

/**
 * The ad formats the SDK mediates. Banners are shown in a view (isAdViewAd).
 */
public enum XQMAdFormat {
    NATIVE,
    REWARDED,
    BANNER,
    INTERSTITIAL,
    APP_OPEN;

    public boolean isAdViewAd() {
        return this == BANNER;
    }
}
