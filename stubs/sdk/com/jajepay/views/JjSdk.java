/*
 * Stand-in for the JJ (jajepay) ad SDK: init only logs. A rewarded ad request answers on the
 * main looper with an ad, or onError "no fill" when standin.ecpm.jj is 0.
 */
package com.jajepay.views;

import android.content.Context;
import android.util.Log;
import com.jajepay.open.AdManager;
import com.jajepay.open.IncentiveAd;
import standin.sdk.StandinFill;

public class JjSdk {
    public static void init(Context context, String id) {
        Log.i("standin", "JjSdk.init " + id);
    }

    public static void requestIncentiveAd(String posId, AdManager.IncentiveAdListener listener) {
        int ecpm = StandinFill.ecpm("jj");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onError(80001, "no fill");
            } else {
                listener.onAdLoaded(new IncentiveAd(listener));
            }
        });
    }

    public static String getJjSdkVer() {
        return "standin-1.0";
    }
}
