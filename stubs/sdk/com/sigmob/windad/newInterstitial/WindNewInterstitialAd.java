/*
 * Stand-in for the Sigmob ad SDK: an ad; bid notices only log.
 */
package com.sigmob.windad.newInterstitial;

import android.util.Log;
import java.util.Map;

public class WindNewInterstitialAd {
    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        Log.i("standin", "WindNewInterstitialAd.sendWinNotificationWithInfo");
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
        Log.i("standin", "WindNewInterstitialAd.sendLossNotificationWithInfo");
    }
}
