/*
 * Stand-in for the Octopus ad SDK: an ad; bid notices only log.
 */
package com.octopus.ad;

import android.util.Log;

public class RewardVideoAd {
    public void sendWinNotice(int price) {
        Log.i("standin", "RewardVideoAd.sendWinNotice");
    }

    public void sendLossNotice(int price, String sourceId, String reason) {
        Log.i("standin", "RewardVideoAd.sendLossNotice");
    }
}
