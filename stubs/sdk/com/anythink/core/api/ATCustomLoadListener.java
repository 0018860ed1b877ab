/*
 * Stand-in for the TopOn (AnyThink) ad SDK: where a custom network adapter reports its load,
 * implemented by the host SDK.
 */
package com.anythink.core.api;

public interface ATCustomLoadListener {
    void onAdCacheLoaded();

    void onAdLoadError(String code, String message);
}
