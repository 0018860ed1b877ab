/*
 * Handles the JY banner load result. A single timedOut flag on the shared JyAdWrapper lets only
 * the first of onBannerAdLoad or onError settle the load. A loaded ad goes through the bidding
 * floor check and gets an interaction listener, which forwards click, show and close to
 * BannerCallback and reports click and show. Then the load is reported and the reduced price goes
 * to AdCallback. state.timeoutMs carries the price throughout. The reduced value is written back
 * to it, so later click and show reports use the reduced price.
 */
package ad.adapter;

import android.content.Context;

import cn.jy.ad.sdk.jyapi.JyAdNative;
import cn.jy.ad.sdk.jyapi.JyBanner;

import listener.BannerCallback;
import core.AdCallback;
import core.AdReporter;
import util.StringUtil;

public class JyBannerListener implements JyAdNative.BannerAdLoadListener {
    public final JyAdWrapper state;
    public final String adUnitId;
    public final String requestId;
    public final AdCallback loadCallback;
    public final BannerCallback interactionCallback;
    public final Context context;
    public final String appId;

    public JyBannerListener(JyAdWrapper state, String adUnitId, String requestId, AdCallback loadCallback, BannerCallback interactionCallback, Context context, String appId) {
        this.state = state;
        this.adUnitId = adUnitId;
        this.requestId = requestId;
        this.loadCallback = loadCallback;
        this.interactionCallback = interactionCallback;
        this.context = context;
        this.appId = appId;
    }

    @Override
    public void onBannerAdLoad(JyBanner ad) {
        if (state.timedOut) return;
        // The flag is set before the null and bidding checks, so every outcome of this call,
        // success or failure, blocks a later onError.
        state.timedOut = Boolean.TRUE;

        if (ad == null) {
            StringUtil.appendAndLog(StringUtil.newBuilder("jy-"), adUnitId, "---ad=null", state.logId);
            AdReporter.reportFail("jy", adUnitId, requestId, "ad=null");
            loadCallback.onFail("jy", adUnitId);
            return;
        }

        state.bannerAd = ad;
        if (state.biddingEnabled) {
            int eCpm = ad.getEcpm();
            // state.timeoutMs holds the floor here. An eCPM below it fails the load, while an
            // equal or higher eCPM replaces it as the price. For example, 300 against 500 fails,
            // and 700 becomes the price.
            if (eCpm < state.timeoutMs) {
                AdReporter.reportFail("jy", adUnitId, requestId, "bidding-eCpm<后台设定");
                StringUtil.appendAndLog(StringUtil.newBuilder("jy-"), adUnitId, "-bidding-eCpm<后台设定", state.logId);
                if (loadCallback != null) loadCallback.onFail("jy", adUnitId);
                return;
            }
            state.timeoutMs = eCpm;
        }

        // The listener is attached before onSuccess is called, so a show or click that follows the
        // success callback is already reported.
        state.bannerAd.setAdInteractionListener(new JyBanner.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (interactionCallback != null) interactionCallback.onClick();
                AdReporter.reportClick(context, appId, "jy", adUnitId, state.timeoutMs, state.ratio, state.unitId, requestId);
            }

            @Override
            public void onAdShow() {
                if (interactionCallback != null) interactionCallback.onShow();
                AdReporter.reportShow(context, appId, "jy", adUnitId, state.timeoutMs, state.ratio, state.unitId, requestId);
            }

            @Override
            public void onAdClose() {
                if (interactionCallback != null) interactionCallback.onClose();
            }
        });

        // The load is reported with the full price before reduction. For example, a price of 1000
        // with ratio 2000 reports 1000, then stores and passes on 1000 × 0.8 = 800.
        AdReporter.reportLoaded("jy", state.timeoutMs, state.ratio, adUnitId, requestId);
        // Scale the eCPM down by the configured share, given in 1/10000 units
        double retainedEcpm = state.timeoutMs * ((10000 - state.ratio) / 10000.0);
        state.timeoutMs = (int) retainedEcpm;
        if (loadCallback != null) loadCallback.onSuccess("jy", adUnitId, (int) retainedEcpm);
    }

    @Override
    public void onError(int code, String message) {
        if (state.timedOut) return;
        // lossReason is set only on this error path and only before the flag; an error after the
        // load was settled leaves it unchanged.
        state.lossReason = 2;
        StringUtil.appendAndLog(StringUtil.newBuilder("jy-").append(adUnitId).append("-").append(code).append("-"), message, state.logId);
        state.timedOut = Boolean.TRUE;
        AdReporter.reportFail("jy", adUnitId, requestId, code);
        if (loadCallback != null) loadCallback.onFail("jy", adUnitId);
    }
}
