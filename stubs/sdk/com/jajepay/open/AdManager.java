/*
 * Stand-in for the JJ (jajepay) ad SDK: the rewarded ad's listener.
 */
package com.jajepay.open;

public class AdManager {
    public interface IncentiveAdListener {
        void onAdLoaded(IncentiveAd ad);

        void onError(int code, String message);

        void onAdShow();

        void onAdClick();

        void onReward();

        void onVideoComplete();

        void onAdClose();
    }
}
