/*
 * Stand-in for the Hailiang (qm) ad SDK: a loaded ad, handed over by the SDK.
 */
package com.hailiang.advlib.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface IMultiAdObject {
    interface ADEventListener {
        void onVideoAdStartPlay();

        void onAdFailed(String message);

        void onAdVideoError(View view, int code);

        void onAdExpose();

        void onAdClick();

        void onAdClose();

        void onVideoAdPlayCompleted();

        void onVideoProgress(long currTime);

        void onDrawActionEvent(int actionEvent);
    }

    interface ADStateListener {
        void onAdVideoLoaded(View view);

        void onAdExpose(View view);

        void onRenderSuccess(View view);

        void onRenderFailed(View view, int code);
    }

    int getECPM();

    void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener listener);

    void destroy();

    void setADStateListener(ADStateListener listener);

    /** Renders the ad into the container. */
    void bindView(ViewGroup container, ADEventListener listener);

    void winNotice(int price);

    void lossNotice(int price, String code, String winner);
}
