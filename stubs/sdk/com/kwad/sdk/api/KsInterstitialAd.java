/*
 * Stand-in for the Kuaishou ad SDK: a loaded interstitial, handed over by the SDK.
 */
package com.kwad.sdk.api;

import android.app.Activity;

public interface KsInterstitialAd extends BaseKSAd {
    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onSkippedAd();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();
    }

    int getECPM();

    void setAdInteractionListener(AdInteractionListener listener);

    void setBidEcpm(int bidEcpm, int price);

    void showInterstitialAd(Activity activity, KsVideoPlayConfig config);
}
