/*
 * Stand-in for the Hailiang (qm) ad SDK: a loaded ad, handed over by the SDK; bound to a container
 * it shows there.
 */
package com.hailiang.advlib.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface IMultiAdObject {
    interface ADStateListener {
        void onAdVideoLoaded(View view);

        void onAdExpose(View view);

        void onRenderSuccess(View view);

        void onRenderFailed(View view, int code);
    }

    interface ADEventListener {
        void onAdVideoError(View view, int code);

        void onAdExpose();

        void onAdClick();

        void onAdClose();

        void onAdFailed(String msg);

        void onVideoAdStartPlay();

        void onVideoAdPlayCompleted();

        void onVideoProgress(long position);

        void onDrawActionEvent(int event);
    }

    interface SplashEventListener {
        void onAdExpose();

        void onAdSkip();

        void onAdDismissed();

        void onAdTick(long millisUntilFinished);
    }

    void setADStateListener(ADStateListener listener);

    void bindView(ViewGroup container, ADEventListener listener);

    int getECPM();

    void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener listener);

    void showInteractionAd(Activity activity, AdRequestParam.ADInteractionListener listener);

    void showSplashView(ViewGroup container, SplashEventListener listener);

    void destroy();

    void winNotice(int price);

    void lossNotice(int price, String code, String winner);
}
