package com.almedex.mmsdk.core.api;

/**
 * The app's listener of one ad placement: load, display, click, close, on the main thread.
 */
public interface XQMAdListener {
    void onAdLoaded(XQMAdInfo adInfo);

    void onAdLoadFailed(XQMError error);

    void onAdDisplayed(XQMAdInfo adInfo);

    void onAdHidden(XQMAdInfo adInfo);

    void onAdClicked(XQMAdInfo adInfo);

    void onAdDisplayFailed(XQMAdInfo adInfo, XQMError error);
}
