/*
 * Stand-in for the JJ (jajepay) ad SDK: a rewarded ad; showing it plays, rewards, completes and closes.
 */
package com.jajepay.open;

import android.app.Activity;
import android.util.Log;

public class IncentiveAd {
    private final AdManager.IncentiveAdListener listener;

    public IncentiveAd(AdManager.IncentiveAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        listener.onAdShow();
        listener.onReward();
        listener.onVideoComplete();
        listener.onAdClose();
    }

    public void destroy() {
        Log.i("standin", "IncentiveAd.destroy");
    }
}
