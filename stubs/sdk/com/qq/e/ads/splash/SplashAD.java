/*
 * Stand-in for the Tencent GDT ad SDK: a splash ad. fetchAdOnly answers on the main looper with a
 * fill at the eCPM of standin.ecpm.gdt, or onNoAD "no fill" when it is 0; showAd puts a placeholder
 * view in the container, presents and exposes it, and dismisses it after 5 s; bid notices only log.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import java.util.Map;
import standin.sdk.StandinFill;
import standin.sdk.StandinView;

public class SplashAD {
    private final SplashADListener listener;
    private int ecpm;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAdOnly() {
        ecpm = StandinFill.ecpm("gdt");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onNoAD(new AdError(5004, "no fill"));
            } else {
                listener.onADLoaded(System.currentTimeMillis() + 1800000);
            }
        });
    }

    public int getECPM() {
        return ecpm;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener confirmListener) {
    }

    public void showAd(ViewGroup container) {
        container.addView(StandinView.create(container.getContext(), Color.rgb(21, 101, 192), null, null, null));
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
