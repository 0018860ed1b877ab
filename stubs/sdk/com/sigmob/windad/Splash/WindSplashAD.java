/*
 * Stand-in for the Sigmob ad SDK: an ad; bid notices only log.
 */
package com.sigmob.windad.Splash;

import android.util.Log;
import java.util.Map;

public class WindSplashAD {
    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        Log.i("standin", "WindSplashAD.sendWinNotificationWithInfo");
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
        Log.i("standin", "WindSplashAD.sendLossNotificationWithInfo");
    }
}
