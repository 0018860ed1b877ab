/*
 * Stand-in for the Tencent GDT ad SDK: an ad; bid notices only log.
 */
package com.qq.e.ads.splash;

import android.util.Log;
import java.util.Map;

public class SplashAD {
    public void sendWinNotification(Map<String, Object> info) {
        Log.i("standin", "SplashAD.sendWinNotification");
    }

    public void sendLossNotification(Map<String, Object> info) {
        Log.i("standin", "SplashAD.sendLossNotification");
    }
}
