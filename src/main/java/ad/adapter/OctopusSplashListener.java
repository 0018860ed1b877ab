/*
 * Turns octopus splash ad events for one slot request into reports and AdCallback results, with
 * the shared OctopusAdWrapper holding the ad, price and ratio. A successful load rejects a missing
 * ad, applies the optional bidding floor to state.ecpm and discounts it by ratio before calling
 * onSuccess. Show and click then report that discounted value with the placement id and notify the
 * optional AdEventListener.
 */
package ad.adapter;

import android.content.Context;

import com.octopus.ad.SplashAdListener;

import log.AdLog;
import listener.AdEventListener;
import core.AdCallback;
import core.AdReporter;
import util.StringUtil;

/**
 * 章鱼开屏监听
 */
public class OctopusSplashListener implements SplashAdListener {

    public final OctopusAdWrapper state;
    public final String slotId;
    public final String requestId;
    public final AdCallback callback;
    public final Context context;
    public final String scene;
    public final AdEventListener adListener;

    public OctopusSplashListener(OctopusAdWrapper state, String slotId, String requestId,
                                 AdCallback callback, Context context, String scene, AdEventListener adListener) {
        this.state = state;
        this.slotId = slotId;
        this.requestId = requestId;
        this.callback = callback;
        this.context = context;
        this.scene = scene;
        this.adListener = adListener;
    }

    /**
     * Countdown ticks are ignored, as are cache notifications below.
     */
    @Override
    public void onAdTick(long millisUntilFinished) {

    }

    @Override
    public void onAdShown() {
        // Uses state.ecpm as onAdLoaded left it, already discounted, and passes state.placementId
        // as the extra report field.
        AdReporter.reportShow(context, scene, "zy", slotId, state.ecpm, state.ratio, state.placementId, requestId);
        if (adListener != null) adListener.onShow();
    }

    @Override
    public void onAdClicked() {
        AdReporter.reportClick(context, scene, "zy", slotId, state.ecpm, state.ratio, state.placementId, requestId);
        if (adListener != null) adListener.onClick();
    }

    @Override
    public void onAdClosed() {
        if (adListener != null) adListener.onClose();
    }

    /**
     * onAdFailedToLoad and onAdLoaded share state.loadDone. Only the first of them reports.
     */
    @Override
    public void onAdFailedToLoad(int code) {
        if (state.loadDone) {
            return;
        } else {
            // Set through the static helper, and before reporting, so a later onAdLoaded returns
            // early.
            OctopusAdWrapper.setLoadDone(state, true);
            AdReporter.reportFail("zy", slotId, requestId, code);
            AdLog.log(state.logKey, StringUtil.newBuilder("zy-").append(slotId).append("-").append(code).toString());
            if (callback != null) {
                callback.onFail("zy", slotId);
            }
        }
    }

    @Override
    public void onAdCacheLoaded(boolean cached) {

    }

    @Override
    public void onAdLoaded() {
        if (state.loadDone) {
            return;
        } else {
            OctopusAdWrapper.setLoadDone(state, true);
            // state.splashAd is read from the wrapper rather than passed in, so it has to be
            // assigned before the SDK signals a load.
            if (state.splashAd == null) {
                AdReporter.reportFail("zy", slotId, requestId, "ad=null");
                StringUtil.appendAndLog(StringUtil.newBuilder("zy-"), slotId, "-ad=null", state.logKey);
                // The null-ad and floor-failure paths set sourceId, but onAdFailedToLoad does not.
                state.sourceId = "1001";
                if (callback != null) {
                    callback.onFail("zy", slotId);
                }
                return;
            }
            // When bidding is set, ecpm holds the floor until the ad's price replaces it. A lower
            // price fails the slot.
            if (state.bidding) {
                int adPrice = state.splashAd.getPrice();
                if (adPrice < state.ecpm) {   //竞价失败
                    AdReporter.reportFail("zy", slotId, requestId, "bidding-eCpm<后台设定");
                    StringUtil.appendAndLog(StringUtil.newBuilder("zy-"), slotId, "-bidding-eCpm<后台设定", state.logKey);
                    state.sourceId = "1001";
                    if (callback != null) {
                        callback.onFail("zy", slotId);
                    }
                    return;
                }
                state.ecpm = adPrice;
            }
            // Discounts by ratio parts in 10000 and truncates: 1000 with ratio 300 gives
            // 1000 * 0.97 = 970.
            double price = state.ecpm;
            double v = (10000 - state.ratio) / 10000.0;
            state.ecpm = (int) (price * v);
            // The discounted price is what gets reported, passed to onSuccess and kept for the
            // later show and click reports.
            AdReporter.reportLoaded("zy", state.ecpm, state.ratio, slotId, requestId);
            if (callback != null) {
                callback.onSuccess("zy", slotId, state.ecpm);
            }
        }
    }

}
