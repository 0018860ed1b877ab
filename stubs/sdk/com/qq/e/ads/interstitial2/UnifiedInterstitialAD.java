/*
 * Stand-in for the Tencent GDT ad SDK: an interstitial; bid notices and destroy only log.
 */
package com.qq.e.ads.interstitial2;

import android.util.Log;
import java.util.Map;

public class UnifiedInterstitialAD {
    public void sendWinNotification(Map<String, Object> info) {
        Log.i("standin", "UnifiedInterstitialAD.sendWinNotification");
    }

    public void sendLossNotification(Map<String, Object> info) {
        Log.i("standin", "UnifiedInterstitialAD.sendLossNotification");
    }

    public void destroy() {
        Log.i("standin", "UnifiedInterstitialAD.destroy");
    }
}
