/*
 * Stand-in for the Sigmob ad SDK: a rewarded video. A load answers on the main looper with a fill
 * at the eCPM of standin.ecpm.sig, or a load error "no fill" when it is 0; a show plays, rewards
 * and closes; bid notices only log.
 */
package com.sigmob.windad.rewardVideo;

import android.util.Log;
import com.sigmob.windad.WindAdError;
import java.util.Map;
import standin.sdk.StandinFill;

public class WindRewardVideoAd {
    private final String placementId;
    private String ecpm;
    private WindRewardVideoAdListener listener;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        placementId = request.placementId;
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public String getEcpm() {
        return ecpm;
    }

    public void setBidFloor(int floor) {
    }

    public void loadAd() {
        StandinFill.load("sig", () -> listener.onRewardAdLoadError(new WindAdError(600100, "no fill"), placementId), fill -> {
            ecpm = String.valueOf(fill);
            listener.onRewardAdLoadSuccess(placementId);
        });
    }

    public void show(Map<String, String> options) {
        listener.onRewardAdPlayStart(placementId);
        listener.onRewardAdPlayEnd(placementId);
        listener.onRewardAdRewarded(new WindRewardInfo(), placementId);
        listener.onRewardAdClosed(placementId);
    }

    public void destroy() {
        Log.i("standin", "WindRewardVideoAd.destroy");
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        Log.i("standin", "WindRewardVideoAd.sendWinNotificationWithInfo");
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
        Log.i("standin", "WindRewardVideoAd.sendLossNotificationWithInfo");
    }
}
