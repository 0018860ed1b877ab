/*
 * Stand-in helper for the Octopus ad SDK stand-ins (not an SDK class): what its interstitial, splash
 * and rewarded video share. A load answers on the main looper with a fill at the eCPM of
 * standin.ecpm.zy, or the load failure 3001 when it is 0 (no fill); bid notices only log.
 */
package com.octopus.ad;

import android.util.Log;
import java.util.function.IntConsumer;
import standin.sdk.StandinFill;

abstract class StandinAd {
    private int price;

    void fill(IntConsumer failed, Runnable loaded) {
        StandinFill.load("zy", () -> failed.accept(3001), ecpm -> {
            price = ecpm;
            loaded.run();
        });
    }

    public int getPrice() {
        return price;
    }

    public void sendWinNotice(int price) {
        Log.i("standin", getClass().getSimpleName() + ".sendWinNotice");
    }

    public void sendLossNotice(int price, String sourceId, String reason) {
        Log.i("standin", getClass().getSimpleName() + ".sendLossNotice");
    }
}
