/*
 * Receives the jy interstitial load result for one slot request and reports the outcome through
 * AdCallback, while the shared JyAdWrapper holds the ad and its price. onError and
 * onInterstitialAdLoad both check and set state.timedOut, so only the first of them to run
 * reports. A loaded ad must pass the optional bidding floor, gets an interaction listener for
 * show, click and close, and then has its price discounted by ratio before onSuccess. The price
 * lives in state.timeoutMs: it holds the floor before a load and the ad's discounted eCPM after
 * one.
 */
package ad.adapter;

import cn.jy.ad.sdk.jyapi.JyAdNative;
import cn.jy.ad.sdk.jyapi.JyInterstitial;

import callback.InterstitialCallback;
import core.AdCallback;
import core.AdReporter;
import util.StringUtil;

/**
 * jy 插屏监听
 */
public class JyInterstitialListener implements JyAdNative.InterstitialAdLoadListener {

    public final JyAdWrapper state;
    public final String slotId;
    public final String requestId;
    public final AdCallback callback;
    public final InterstitialCallback listener;
    public final String scene;

    public JyInterstitialListener(JyAdWrapper state, String slotId, String requestId,
                                  AdCallback callback, InterstitialCallback listener, String scene) {
        this.state = state;
        this.slotId = slotId;
        this.requestId = requestId;
        this.callback = callback;
        this.listener = listener;
        this.scene = scene;
    }

    @Override
    public void onError(int code, String message) {
        if (state.timedOut) {
            return;
        } else {
            // Only an SDK error records 2 as the loss reason; the null-ad and floor-failure paths
            // below leave lossReason as it was.
            state.lossReason = 2;
            state.timedOut = true;

            AdReporter.reportFail("jy", slotId, requestId, code);
            StringUtil.appendAndLog(StringUtil.newBuilder("jy-").append(slotId).append("-").append(code).append("---"), message, state.logId);
            callback.onFail("jy", slotId);
        }
    }

    @Override
    public void onInterstitialAdLoad(JyInterstitial interstitialAd) {
        if (state.timedOut) {
            return;
        } else {
            state.timedOut = true;

            if (interstitialAd == null) {
                StringUtil.appendAndLog(StringUtil.newBuilder("jy-"), slotId, "---ad=null", state.logId);
                AdReporter.reportFail("jy", slotId, requestId, "ad=null");
                callback.onFail("jy", slotId);
                return;
            }
            // The ad is stored before the floor check, so state.interstitialAd still holds an ad
            // that the check rejects.
            state.interstitialAd = interstitialAd;
            if (state.biddingEnabled) {
                int ecpm = state.interstitialAd.getEcpm();
                // An eCPM below the stored floor fails the slot; otherwise the ad's eCPM replaces
                // the floor and is discounted further down.
                if (ecpm < state.timeoutMs) {
                    AdReporter.reportFail("jy", slotId, requestId, "bidding-eCpm<后台设定");
                    StringUtil.appendAndLog(new StringBuilder().append("jy-"), slotId, "-bidding-eCpm<后台设定", state.logId);
                    if (callback != null) {
                        callback.onFail("jy", slotId);
                    }
                    return;
                }
                state.timeoutMs = ecpm;
            }
            // Show and click read state.timeoutMs when the event fires. By then it holds the
            // discounted price set below, not the raw eCPM.
            state.interstitialAd.setAdInteractionListener(new JyInterstitial.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (listener != null) listener.onClick();
                    AdReporter.reportClick(state.context, scene, "jy", slotId, state.timeoutMs, state.ratio, state.unitId, requestId);
                }

                @Override
                public void onAdShow() {
                    if (listener != null) listener.onShow();
                    AdReporter.reportShow(state.context, scene, "jy", slotId, state.timeoutMs, state.ratio, state.unitId, requestId);
                }

                @Override
                public void onAdClose() {
                    if (listener != null) listener.onClose();
                }
            });

            // Discounts by ratio parts in 10000 and truncates: 300 with ratio 500
            // gives 300 * 0.95 = 285.
            double price = state.timeoutMs;
            double v = (10000 - state.ratio) / 10000.0;
            state.timeoutMs = (int) (price * v);
            AdReporter.reportLoaded("jy", state.timeoutMs, state.ratio, slotId, requestId);
            if (callback != null) {
                String platform = "jy";
                int timeoutMs = state.timeoutMs;
                callback.onSuccess(platform, slotId, timeoutMs);
            }

        }

    }
}
