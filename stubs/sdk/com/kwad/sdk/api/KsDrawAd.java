/*
 * Stand-in for the Kuaishou ad SDK: a loaded draw video ad, handed over by the SDK.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import com.kwad.sdk.api.model.AdExposureFailedReason;

public interface KsDrawAd {
    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }

    int getECPM();

    void setAdInteractionListener(AdInteractionListener listener);

    View getDrawView(Context context);

    void setBidEcpm(int bidEcpm, int price);

    void reportAdExposureFailed(int code, AdExposureFailedReason reason);
}
