/*
 * Stand-in for the Octopus ad SDK: an ad; bid notices only log.
 */
package com.octopus.ad;

import android.util.Log;

public class SplashAd {
    public void sendWinNotice(int price) {
        Log.i("standin", "SplashAd.sendWinNotice");
    }

    public void sendLossNotice(int price, String sourceId, String reason) {
        Log.i("standin", "SplashAd.sendLossNotice");
    }
}
