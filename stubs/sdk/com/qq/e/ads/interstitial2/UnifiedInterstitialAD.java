/*
 * Stand-in for the Tencent GDT ad SDK: an interstitial. A load answers on the main looper with a
 * fill at the eCPM of standin.ecpm.gdt, or onNoAD "no fill" when it is 0; it is valid from its fill
 * until it is shown; a show puts the stand-in placeholder over the activity (opened, exposure, a
 * click when it is clicked, closed); bid notices and destroy only log.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.util.Log;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import java.util.Map;
import standin.sdk.StandinFill;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;
    private int price;
    private boolean valid;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener, Object params, String payload) {
        this(activity, posId, listener);
    }

    public void loadAD() {
        StandinFill.load("gdt", () -> listener.onNoAD(new AdError(5004, "no fill")), ecpm -> {
            price = ecpm;
            valid = true;
            listener.onADReceive();
            listener.onVideoCached();
        });
    }

    public int getECPM() {
        return price;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setBidECPM(int price) {
        Log.i("standin", "UnifiedInterstitialAD.setBidECPM " + price);
    }

    public boolean isValid() {
        return valid;
    }

    public void show(Activity activity) {
        valid = false;
        StandinFill.showInterstitial(activity, () -> {
            listener.onADOpened();
            listener.onADExposure();
        }, listener::onADClicked, listener::onADClosed);
    }

    public void sendWinNotification(Map<String, Object> info) {
        Log.i("standin", "UnifiedInterstitialAD.sendWinNotification");
    }

    public void sendLossNotification(Map<String, Object> info) {
        Log.i("standin", "UnifiedInterstitialAD.sendLossNotification");
    }

    public void destroy() {
        Log.i("standin", "UnifiedInterstitialAD.destroy");
    }
}
