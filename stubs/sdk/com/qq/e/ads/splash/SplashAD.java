/*
 * Stand-in for the Tencent GDT ad SDK: a splash ad. fetchAdOnly answers on the main looper with a
 * fill at the eCPM of standin.ecpm.gdt, or onNoAD "no fill" when it is 0; it is valid from its fill
 * until it is shown; showAd puts a placeholder view filling the container, which presents and
 * exposes it once on screen and reports its clicks, and dismisses it after 5 s; bid notices only
 * log.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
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
    private boolean valid;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay, String payload) {
        this(context, posId, listener, fetchDelay);
    }

    public void fetchAdOnly() {
        StandinFill.load("gdt", () -> listener.onNoAD(new AdError(5004, "no fill")), fill -> {
            ecpm = fill;
            valid = true;
            listener.onADLoaded(SystemClock.elapsedRealtime() + 1800000);
        });
    }

    public int getECPM() {
        return ecpm;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener confirmListener) {
    }

    public boolean isValid() {
        return valid;
    }

    public void showAd(ViewGroup container) {
        valid = false;
        container.addView(StandinView.create(container.getContext(), Color.rgb(21, 101, 192), () -> {
            listener.onADPresent();
            listener.onADExposure();
        }, listener::onADClicked, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        StandinFill.closeAfter(5, listener::onADDismissed);
    }

    public void sendWinNotification(Map<String, Object> info) {
        Log.i("standin", "SplashAD.sendWinNotification");
    }

    public void sendLossNotification(Map<String, Object> info) {
        Log.i("standin", "SplashAD.sendLossNotification");
    }
}
