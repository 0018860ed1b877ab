/*
 * Stand-in for the GT (sy) ad SDK: an ad; bid notices only log.
 */
package com.gt.sdk.api;

import android.util.Log;
import java.util.Map;

public class SplashAd {
    public void sendWinNotification(Map<String, Object> info) {
        Log.i("standin", "SplashAd.sendWinNotification");
    }

    public void sendLossNotification(Map<String, Object> info) {
        Log.i("standin", "SplashAd.sendLossNotification");
    }
}
