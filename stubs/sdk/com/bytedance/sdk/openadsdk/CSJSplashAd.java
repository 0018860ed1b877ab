/*
 * Stand-in for the Pangle (CSJ) ad SDK: a loaded splash ad, handed over by the SDK.
 */
package com.bytedance.sdk.openadsdk;

public interface CSJSplashAd {
    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    void setSplashAdListener(SplashAdListener listener);

    android.view.View getSplashView();

    default com.bytedance.sdk.openadsdk.mediation.manager.MediationManager getMediationManager() {
        return new com.bytedance.sdk.openadsdk.mediation.manager.MediationManager();
    }

    default java.util.Map<String, Object> getMediaExtraInfo() {
        return new java.util.HashMap<>();
    }
}
