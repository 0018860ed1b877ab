/*
 * Stand-in for the Sigmob ad SDK: a splash ad. A load answers on the main looper with a fill at the
 * eCPM of standin.ecpm.sig, or a load error "no fill" when it is 0; show puts a placeholder view in
 * the container, reports the show and closes after 5 s; bid notices only log.
 */
package com.sigmob.windad.Splash;

import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import com.sigmob.windad.WindAdError;
import java.util.Map;
import standin.sdk.StandinFill;
import standin.sdk.StandinView;

public class WindSplashAD {
    private final String placementId;
    private final WindSplashADListener listener;
    private String ecpm;

    public WindSplashAD(WindSplashAdRequest request, WindSplashADListener listener) {
        this.placementId = request.placementId;
        this.listener = listener;
    }

    public void setBidFloor(int floor) {
    }

    public void loadAd() {
        StandinFill.load("sig", () -> listener.onSplashAdLoadFail(new WindAdError(600100, "no fill"), placementId), fill -> {
            ecpm = String.valueOf(fill);
            listener.onSplashAdLoadSuccess(placementId);
        });
    }

    public String getEcpm() {
        return ecpm;
    }

    public void show(ViewGroup container) {
        container.addView(StandinView.create(container.getContext(), Color.rgb(130, 119, 23), null, null, null));
        listener.onSplashAdShow(placementId);
        StandinFill.closeAfter(5, () -> listener.onSplashAdClose(placementId));
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        Log.i("standin", "WindSplashAD.sendWinNotificationWithInfo");
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
        Log.i("standin", "WindSplashAD.sendLossNotificationWithInfo");
    }
}
