/*
 * Stand-in for the JY (cn.jy) ad SDK: a loaded splash ad, handed over by the SDK.
 */
package cn.jy.ad.sdk.jyapi;

import android.view.ViewGroup;
import java.util.Map;

public interface JySplash {
    interface AdInteractionListener {
        void onAdExposure();

        void onAdShow();

        void onAdClicked();

        void onAdClose();
    }

    int getEcpm();

    void setAdInteractionListener(AdInteractionListener listener);

    void showAd(ViewGroup container);

    void reportBiddingSuccess(Map<String, Object> info);

    void reportBiddingFail(Map<String, Object> info);
}
