/*
 * Stand-in for the Hailiang (qm) ad SDK: a loaded ad, handed over by the SDK.
 */
package com.hailiang.advlib.core;

import android.app.Activity;

public interface IMultiAdObject {
    int getECPM();

    void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener listener);

    void showInteractionAd(Activity activity, AdRequestParam.ADInteractionListener listener);

    void destroy();

    void winNotice(int price);

    void lossNotice(int price, String code, String winner);
}
