/*
 * Stand-in helper for the Baidu ad SDK stand-ins (not an SDK class): what its interstitial, splash
 * and rewarded video share. A load answers on the main looper with a fill whose eCPM level is
 * standin.ecpm.bd, or the failure 90001 "no fill" when it is 0; bid notices only log.
 */
package com.baidu.mobads.sdk.api;

import android.util.Log;
import java.util.function.BiConsumer;
import standin.sdk.StandinFill;

abstract class StandinAd {
    private String ecpmLevel;

    void fill(BiConsumer<Integer, String> failed, Runnable loaded) {
        StandinFill.load("bd", () -> failed.accept(90001, "no fill"), ecpm -> {
            ecpmLevel = String.valueOf(ecpm);
            loaded.run();
        });
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }

    public void biddingSuccess(String secondPrice) {
        Log.i("standin", getClass().getSimpleName() + ".biddingSuccess");
    }

    public void biddingFail(String winPrice) {
        Log.i("standin", getClass().getSimpleName() + ".biddingFail");
    }
}
