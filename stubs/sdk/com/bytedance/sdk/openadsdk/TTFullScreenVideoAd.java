/*
 * Stand-in for the Pangle (CSJ) ad SDK: a loaded full-screen video, handed over by the SDK.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFullScreenVideoAd {
    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity);

    default com.bytedance.sdk.openadsdk.mediation.manager.MediationManager getMediationManager() {
        return new com.bytedance.sdk.openadsdk.mediation.manager.MediationManager();
    }

    default java.util.Map<String, Object> getMediaExtraInfo() {
        return new java.util.HashMap<>();
    }
}
