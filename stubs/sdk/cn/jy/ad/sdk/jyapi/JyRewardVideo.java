/*
 * Stand-in for the JY (cn.jy) ad SDK: a loaded rewarded video, handed over by the SDK.
 */
package cn.jy.ad.sdk.jyapi;

import android.app.Activity;
import java.util.Map;

public interface JyRewardVideo {
    interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onReward(String transId);

        void onVideoComplete();

        void onAdClose();
    }

    int getEcpm();

    void setAdInteractionListener(AdInteractionListener listener);

    void showAd(Activity activity);

    void reportBiddingSuccess(Map<String, Object> info);

    void reportBiddingFail(Map<String, Object> info);
}
