/*
 * Stand-in for the Tencent GDT ad SDK: a rewarded video. A load answers on the main looper with a
 * fill at the eCPM of standin.ecpm.gdt, or onError "no fill" when it is 0; it is valid from its fill
 * until it is shown; a show exposes, completes, rewards and closes (with standin.click.gdt set, it is
 * clicked after the exposure and goes on at StandinFill.finishShow()); bid notices only log.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import java.util.HashMap;
import java.util.Map;
import standin.sdk.StandinFill;

public class RewardVideoAD {
    private final RewardVideoADListener listener;
    private int ecpm;
    private boolean valid;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String payload) {
        this(context, posId, listener, volumeOn);
    }

    public void setDownloadConfirmListener(DownloadConfirmListener confirmListener) {
    }

    public void loadAD() {
        StandinFill.load("gdt", () -> listener.onError(new AdError(5004, "no fill")), fill -> {
            ecpm = fill;
            valid = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public int getECPM() {
        return ecpm;
    }

    public void setBidECPM(int price) {
        Log.i("standin", "RewardVideoAD.setBidECPM " + price);
    }

    public boolean isValid() {
        return valid;
    }

    public void showAD(Activity activity) {
        showAD();
    }

    public void showAD() {
        valid = false;
        listener.onADShow();
        listener.onADExpose();
        if (StandinFill.clicks("gdt")) {
            listener.onADClick();
            StandinFill.holdShow(this::finishAD);
        } else {
            finishAD();
        }
    }

    private void finishAD() {
        listener.onVideoComplete();
        Map<String, Object> reward = new HashMap<>();
        reward.put("transId", "standin");
        listener.onReward(reward);
        listener.onADClose();
    }

    public void sendWinNotification(Map<String, Object> info) {
        Log.i("standin", "RewardVideoAD.sendWinNotification");
    }

    public void sendLossNotification(Map<String, Object> info) {
        Log.i("standin", "RewardVideoAD.sendLossNotification");
    }
}
