/*
 * Stand-in for the Kuaishou ad SDK: a loaded splash ad, handed over by the SDK; its view is built
 * with the app's interaction listener.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import com.kwad.sdk.api.model.AdExposureFailedReason;

public interface KsSplashScreenAd extends BaseKSAd {
    interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowEnd();

        void onAdShowError(int code, String extra);

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    int getECPM();

    View getView(Context context, SplashScreenAdInteractionListener listener);

    void setBidEcpm(int bidEcpm, int price);

    void reportAdExposureFailed(int code, AdExposureFailedReason reason);
}
