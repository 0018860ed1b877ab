/*
 * Stand-in for the Tencent GDT ad SDK: an ad; bid notices only log.
 */
package com.qq.e.ads.banner2;

import android.util.Log;
import java.util.Map;

public class UnifiedBannerView {
    public void sendWinNotification(Map<String, Object> info) {
        Log.i("standin", "UnifiedBannerView.sendWinNotification");
    }

    public void sendLossNotification(Map<String, Object> info) {
        Log.i("standin", "UnifiedBannerView.sendLossNotification");
    }
}
