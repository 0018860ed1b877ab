/*
 * Stand-in for the JY (cn.jy) ad SDK: a loaded interstitial, handed over by the SDK.
 */
package cn.jy.ad.sdk.jyapi;

import android.app.Activity;
import java.util.Map;

public interface JyInterstitial {
    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClose();
    }

    int getEcpm();

    void setAdInteractionListener(AdInteractionListener listener);

    void showAd(Activity activity);

    void destroy();

    void reportBiddingSuccess(Map<String, Object> info);

    void reportBiddingFail(Map<String, Object> info);
}
