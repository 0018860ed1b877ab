/*
 * Handles the interstitial ad library's load and interaction events for one position, turning them
 * into AdCallback results and into show, click and close reports. Load outcomes are latched per
 * position in state.timeOutFlags: the first of onADReceive or onNoAD marks the position, and later
 * load callbacks for it return early. A received ad is rejected if missing or, with bidding on,
 * priced below state.costPrice. Otherwise its price is reduced by the share, reported and passed
 * to callback.onSuccess. Show and click reports later read that reduced costPrice.
 */
package ad.adapter;

import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import callback.InterstitialCallback;
import core.AdCallback;
import core.AdReporter;
import download.DownloadConfirm;
import log.AdLog;
import util.StringUtil;

public class GdtInterstitialListener implements UnifiedInterstitialADListener {

    public final GdtAdWrapper state;
    public final String posId;
    public final String requestId;
    public final AdCallback callback;
    public final Context context;
    public final String appId;
    public final InterstitialCallback interstitialCallback;

    public GdtInterstitialListener(GdtAdWrapper state, String posId, String requestId, AdCallback callback, Context context, String appId, InterstitialCallback interstitialCallback) {
        this.state = state;
        this.posId = posId;
        this.requestId = requestId;
        this.callback = callback;
        this.context = context;
        this.appId = appId;
        this.interstitialCallback = interstitialCallback;
    }

    @Override
    public void onADReceive() {
        // The flag for posId is unboxed from the map, so the map needs an entry for posId before
        // any load callback arrives.
        if (state.timeOutFlags.get(posId)) return;
        state.timeOutFlags.put(posId, true);
        if (state.interstitialAd == null) {
            AdReporter.reportFail("gdt", posId, requestId, "ad=null");
            StringUtil.appendAndLog(StringUtil.newBuilder("gdt-"), posId, "-ad=null", state.logId);
            if (callback != null) {
                callback.onFail("gdt", posId);
            }
            return;
        }
        // With bidding on, the ad's own ECPM must reach the floor in state.costPrice; if it does,
        // it replaces the floor, e.g. floor 800 and ECPM 1000 leave costPrice 1000.
        if (state.biddingEnabled) {
            if (state.interstitialAd.getECPM() < state.costPrice) {
                AdReporter.reportFail("gdt", posId, requestId, "bidding-eCpm<后台设定");
                AdLog.log(state.logId, StringUtil.newBuilder("gdt-").append(posId).append("-").append(state.interstitialAd.getECPM()).append("-bidding-eCpm<后台设定").toString());
                callback.onFail("gdt", posId);
                return;
            } else {
                state.costPrice = state.interstitialAd.getECPM();
            }
        }

        // deduct the configured share, given in units of 1/10000
        state.costPrice = (int) ((10000 - state.ratio) / 10000.0 * state.costPrice);
        // Reported after the deduction; e.g. ratio 500 and costPrice 1000 give 950.
        AdReporter.reportLoaded("gdt", state.costPrice, state.ratio, posId, requestId);
        if (state.interstitialAd != null) {
            // The download confirmation listener is attached only to an ad that passed the checks
            // above.
            state.interstitialAd.setDownloadConfirmListener(DownloadConfirm.listener);
        }
        if (callback != null) {
            callback.onSuccess("gdt", posId, state.costPrice);
        }
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onNoAD(AdError adError) {
        if (state.timeOutFlags.get(posId)) return;
        state.timeOutFlags.put(posId, true);
        AdReporter.reportFail("gdt", posId, requestId, adError.getErrorCode());
        AdLog.log(state.logId, StringUtil.newBuilder("gdt-").append(posId).append("-").append(adError.getErrorCode()).append("---").append(adError.getErrorMsg()).toString());
        if (callback != null) {
            callback.onFail("gdt", posId);
        }
    }

    @Override
    public void onADOpened() {
        // Reports the costPrice left after onADReceive deducted the share, together with the ratio
        // and adTag.
        AdReporter.reportShow(context, appId, "gdt", posId, state.costPrice, state.ratio, state.adTag, requestId);
        if (interstitialCallback != null) {
            interstitialCallback.onShow();
        }
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClicked() {
        AdReporter.reportClick(context, appId, "gdt", posId, state.costPrice, state.ratio, state.adTag, requestId);
        if (interstitialCallback != null) {
            interstitialCallback.onClick();
        }
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClosed() {
        if (interstitialCallback != null) {
            interstitialCallback.onClose();
        }
    }

    @Override
    public void onRenderSuccess() {

    }

    @Override
    public void onRenderFail() {

    }
}
