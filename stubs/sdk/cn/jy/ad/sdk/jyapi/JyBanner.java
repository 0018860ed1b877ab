/*
 * Stand-in for the JY (cn.jy) ad SDK: a loaded banner, handed over by the SDK.
 */
package cn.jy.ad.sdk.jyapi;

import android.view.View;
import java.util.Map;

public interface JyBanner {
    interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdClose();
    }

    int getEcpm();

    void setAdInteractionListener(AdInteractionListener listener);

    View getAdView();

    void reportBiddingSuccess(Map<String, Object> info);

    void reportBiddingFail(Map<String, Object> info);
}
