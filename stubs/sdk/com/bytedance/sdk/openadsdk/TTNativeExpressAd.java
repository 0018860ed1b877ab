/*
 * Stand-in for the Pangle (CSJ) ad SDK: a loaded express ad, handed over by the SDK; render() renders
 * its view.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public interface TTNativeExpressAd {
    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    View getExpressAdView();

    void render();

    void destroy();

    default com.bytedance.sdk.openadsdk.mediation.manager.MediationManager getMediationManager() {
        return new com.bytedance.sdk.openadsdk.mediation.manager.MediationManager();
    }

    default java.util.Map<String, Object> getMediaExtraInfo() {
        return new java.util.HashMap<>();
    }
}
