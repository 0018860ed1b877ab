/*
 * Stand-in for the Tencent GDT ad SDK: a banner, itself the view the app shows. A load answers on
 * the main looper with a fill at the eCPM of standin.ecpm.gdt, or onNoAD "no fill" when it is 0;
 * the view is a blue placeholder: shown, it reports its exposure, a click on it a click and its
 * "×" a close; bid notices only log.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import java.util.Map;
import standin.sdk.StandinFill;
import standin.sdk.StandinView;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;
    private int ecpm;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        StandinFill.load("gdt", () -> listener.onNoAD(new AdError(5004, "no fill")), fill -> {
            ecpm = fill;
            addView(StandinView.create(getContext(), Color.rgb(21, 101, 192),
                    listener::onADExposure, listener::onADClicked, listener::onADClosed));
            listener.onADReceive();
        });
    }

    public void setRefresh(int seconds) {
    }

    public int getECPM() {
        return ecpm;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener confirmListener) {
    }

    public void destroy() {
        Log.i("standin", "UnifiedBannerView.destroy");
    }

    public void sendWinNotification(Map<String, Object> info) {
        Log.i("standin", "UnifiedBannerView.sendWinNotification");
    }

    public void sendLossNotification(Map<String, Object> info) {
        Log.i("standin", "UnifiedBannerView.sendLossNotification");
    }
}
