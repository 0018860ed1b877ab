/*
 * Turns a beizi native ad's load and interaction events for one slot request into reports and
 * AdCallback results, reading and writing the shared SplashHolder. onAdFailed and onAdLoaded both
 * check and set state.timedOut, so only the first of them to run reports. The load path rejects a
 * missing ad, applies the optional bidding floor, then discounts the eCPM by ratio before calling
 * onSuccess. Show and click events report that discounted state.ecpm and pass the stored adView to
 * the optional ExpressListener.
 */
package ad.adapter;

import android.content.Context;
import android.view.View;

import com.beizi.fusion.NativeAdListener;

import log.AdLog;
import listener.ExpressListener;
import core.AdCallback;
import core.AdReporter;
import util.StringUtil;

/**
 * beizi flow 监听
 */
public class BeiziNativeListener implements NativeAdListener {

    public final SplashHolder state;
    public final String slotId;
    public final String requestId;
    public final AdCallback callback;
    public final Context context;
    public final String scene;
    public final ExpressListener adListener;

    public BeiziNativeListener(SplashHolder state, String slotId, String requestId,
                               AdCallback callback, Context context, String scene, ExpressListener adListener) {
        this.state = state;
        this.slotId = slotId;
        this.requestId = requestId;
        this.callback = callback;
        this.context = context;
        this.scene = scene;
        this.adListener = adListener;
    }

    @Override
    public void onAdClick() {
        // The eCPM reported here is the discounted one, because onAdLoaded overwrites state.ecpm.
        AdReporter.reportClick(context, scene, "as", slotId, state.ecpm, state.ratio, "", requestId);
        if (adListener != null) adListener.onClick(state.adView);
    }

    @Override
    public void onAdClosed() {
        // The no-argument close passes state.adView, which onAdLoaded sets; the other overload
        // passes the view the SDK supplies.
        if (adListener != null) adListener.onClose(state.adView);
    }

    @Override
    public void onAdClosed(View view) {
        if (adListener != null) {
            adListener.onClose(view);
        }
    }

    @Override
    public void onAdFailed(int code) {
        // Whichever of failure and load sets timedOut first reports. A failure that arrives after
        // a success is dropped.
        if (state.timedOut) {
            return;
        } else {
            state.timedOut = true;
            AdLog.log(state.requestId, StringUtil.newBuilder("as-").append(slotId).append("-").append(code).toString());
            AdReporter.reportFail("as", slotId, requestId, code);
            if (callback != null) {
                callback.onFail("as", slotId);
            }
        }
    }

    @Override
    public void onAdLoaded(View view) {
        if (state.timedOut) {
            return;
        } else {
            state.timedOut = true;
            // The view arrives as a parameter, but the price is read from state.nativeAd, so a
            // missing ad object fails the slot even when a view was delivered.
            if (state.nativeAd == null) {
                AdReporter.reportFail("as", slotId, requestId, "AD=null");
                StringUtil.appendAndLog(StringUtil.newBuilder("as-"), slotId, "-AD=null", state.requestId);
                if (callback != null) {
                    callback.onFail("as", slotId);
                }
                return;
            }
            // When state.bidding is set, ecpm holds the floor until the ad's eCPM replaces it. A
            // lower eCPM fails the slot.
            if (state.bidding) { //竞价
                if (state.nativeAd.getECPM() < state.ecpm) {
                    AdReporter.reportFail("as", slotId, requestId, "bidding-eCpm<后台设定");
                    AdLog.log(state.requestId, StringUtil.newBuilder("as-").append(slotId).append("-").append(state.nativeAd.getECPM())
                            .append("-bidding-eCpm<后台设定").toString());
                    if (callback != null) {
                        callback.onFail("as", slotId);
                    }
                    return;
                }
                state.ecpm = state.nativeAd.getECPM();
            }

            state.adView = view;
            double ecpm = state.ecpm;
            int retryCount = state.ratio;
            // ratio is used here as a discount in parts of 10000: ecpm 800 with ratio 250
            // gives 800 * 0.975 = 780, truncated to an int.
            double v = (10000 - retryCount) / 10000.0;
            state.ecpm = (int) (ecpm * v);
            // The discounted value, not the raw eCPM, is reported and passed to onSuccess. It
            // stays in state.ecpm for the later show and click reports.
            AdReporter.reportLoaded("as", state.ecpm, retryCount, slotId, requestId);
            if (callback != null) {
                callback.onSuccess("as", slotId, state.ecpm);
            }
        }
    }

    @Override
    public void onAdShown() {
        AdReporter.reportShow(context, scene, "as", slotId, state.ecpm, state.ratio, "", requestId);
        if (adListener != null) adListener.onShow(state.adView);
    }
}
