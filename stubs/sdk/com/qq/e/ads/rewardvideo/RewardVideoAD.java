/*
 * Stand-in for the Tencent GDT ad SDK: an ad; bid notices only log.
 */
package com.qq.e.ads.rewardvideo;

import android.util.Log;
import java.util.Map;

public class RewardVideoAD {
    public void sendWinNotification(Map<String, Object> info) {
        Log.i("standin", "RewardVideoAD.sendWinNotification");
    }

    public void sendLossNotification(Map<String, Object> info) {
        Log.i("standin", "RewardVideoAD.sendLossNotification");
    }
}
