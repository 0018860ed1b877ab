/*
 * Stand-in for the TopOn (AnyThink) ad SDK: a native ad request's answer.
 */
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError error);
}
