/*
 * Stand-in for the Kuaishou ad SDK: a loaded feed ad, handed over by the SDK: its price and view.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public interface KsFeedAd {
    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    void setAdInteractionListener(AdInteractionListener listener);

    int getECPM();

    View getFeedView(Context context);
}
