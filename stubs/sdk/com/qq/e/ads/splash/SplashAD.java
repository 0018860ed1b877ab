/*
 * Stand-in for the Tencent GDT ad SDK: a splash ad. fetchAdOnly answers on the main looper with a
 * fill at the eCPM of standin.ecpm.gdt, or onNoAD "no fill" when it is 0; it is valid from its fill
 * until it is shown; showAd puts a placeholder view filling the container, presents and exposes it, and
 * dismisses it after 5 s; bid notices only log.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;
import com.qq.e.comm.util.AdError;
import java.util.Map;
import standin.sdk.StandinFill;

public class SplashAD {
    private final SplashADListener listener;
    private int ecpm;
    private boolean valid;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay, String payload) {
        this(context, posId, listener, fetchDelay);
    }

    public void fetchAdOnly() {
        ecpm = StandinFill.ecpm("gdt");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onNoAD(new AdError(5004, "no fill"));
            } else {
                valid = true;
                listener.onADLoaded(SystemClock.elapsedRealtime() + 1800000);
            }
        });
    }

    public int getECPM() {
        return ecpm;
    }

    public boolean isValid() {
        return valid;
    }

    public void showAd(ViewGroup container) {
        valid = false;
        container.addView(StandinFill.adView(container.getContext()), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        StandinFill.closeAfter(5, listener::onADDismissed);
    }

    public void sendWinNotification(Map<String, Object> info) {
        Log.i("standin", "SplashAD.sendWinNotification");
    }

    public void sendLossNotification(Map<String, Object> info) {
        Log.i("standin", "SplashAD.sendLossNotification");
    }
}
