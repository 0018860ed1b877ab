/*
 * Stand-in for the Sigmob ad SDK: an ad; bid notices only log.
 */
package com.sigmob.windad.rewardVideo;

import android.util.Log;
import java.util.Map;

public class WindRewardVideoAd {
    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        Log.i("standin", "WindRewardVideoAd.sendWinNotificationWithInfo");
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
        Log.i("standin", "WindRewardVideoAd.sendLossNotificationWithInfo");
    }
}
