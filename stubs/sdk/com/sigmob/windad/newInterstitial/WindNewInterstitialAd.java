/*
 * Stand-in for the Sigmob ad SDK: an interstitial. A load answers on the main looper with a fill at
 * the eCPM of standin.ecpm.sig, or a load error "no fill" when it is 0; a show (given no activity)
 * reports show and close; bid notices and destroy only log.
 */
package com.sigmob.windad.newInterstitial;

import android.util.Log;
import com.sigmob.windad.WindAdError;
import java.util.Map;
import standin.sdk.StandinFill;

public class WindNewInterstitialAd {
    private final String placementId;
    private WindNewInterstitialAdListener listener;
    private String ecpm;

    public WindNewInterstitialAd(WindNewInterstitialAdRequest request) {
        placementId = request.placementId;
    }

    public void setWindNewInterstitialAdListener(WindNewInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setBidFloor(int floor) {
    }

    public void loadAd() {
        StandinFill.load("sig", () -> listener.onInterstitialAdLoadError(new WindAdError(600100, "no fill"), placementId), fill -> {
            ecpm = String.valueOf(fill);
            listener.onInterstitialAdLoadSuccess(placementId);
        });
    }

    public String getEcpm() {
        return ecpm;
    }

    public void show(Map<String, Object> options) {
        StandinFill.showInterstitial(null, () -> listener.onInterstitialAdShow(placementId),
                () -> listener.onInterstitialAdClicked(placementId), () -> listener.onInterstitialAdClosed(placementId));
    }

    public void destroy() {
        Log.i("standin", "WindNewInterstitialAd.destroy");
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        Log.i("standin", "WindNewInterstitialAd.sendWinNotificationWithInfo");
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
        Log.i("standin", "WindNewInterstitialAd.sendLossNotificationWithInfo");
    }
}
