/*
 * Stand-in for the Octopus ad SDK: an interstitial. A load answers on the main looper with a fill
 * at the eCPM of standin.ecpm.zy, or a load failure when it is 0 (no fill); a show puts the
 * stand-in placeholder over the activity (shown, a click when it is clicked, closed); bid notices
 * and destroy only log.
 */
package com.octopus.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import standin.sdk.StandinFill;

public class InterstitialAd extends StandinAd {
    private final InterstitialAdListener listener;

    public InterstitialAd(Context context, String adUnitId, InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void openAdInNativeBrowser(boolean nativeBrowser) {
    }

    public void loadAd() {
        fill(listener::onAdFailedToLoad, () -> {
            listener.onAdLoaded();
            listener.onAdCacheLoaded(true);
        });
    }

    public void show(Activity activity) {
        StandinFill.showInterstitial(activity, listener::onAdShown, listener::onAdClicked, listener::onAdClosed);
    }

    public void destroy() {
        Log.i("standin", "InterstitialAd.destroy");
    }
}
