/*
 * Settles each Jy splash load once through holder.timedOut and keeps the loaded JySplash in
 * holder. With holder.biddingEnabled set, it enforces holder.timeoutMs as an eCPM floor. For an
 * accepted ad it installs an interaction listener that reports exposures and clicks, reports the
 * gross price, and passes the net price to loadCallback. onError also sets holder.lossReason
 * before settling the load as failed.
 */
package ad.adapter;

import android.content.Context;

import cn.jy.ad.sdk.jyapi.JyAdNative;
import cn.jy.ad.sdk.jyapi.JySplash;

import core.AdCallback;
import core.AdReporter;
import listener.AdEventListener;
import util.StringUtil;

/**
 * Splash load listener for the "jy" source. holder.timeoutMs carries the eCPM floor and then the
 * price, and holder.ratio carries the share in basis points.
 */
public class JySplashListener implements JyAdNative.SplashAdLoadListener {

    public final Context context;
    public final String scene;
    public final AdEventListener interactionCallback;
    public final AdCallback loadCallback;
    public final JyAdWrapper holder;
    public final String adUnitId;
    public final String posId;

    public JySplashListener(JyAdWrapper holder, String unitId, String posId, AdCallback cb, AdEventListener interactionCb, Context context, String scene) {
        this.holder = holder;
        this.adUnitId = unitId;
        this.posId = posId;
        this.loadCallback = cb;
        this.interactionCallback = interactionCb;
        this.context = context;
        this.scene = scene;
    }

    @Override
    public void onError(int errorCode, String details) {
        if (holder.timedOut) {
            return;
        }
        holder.lossReason = 2;
        // The error and its details are logged under the tag "splash" rather than holder.logId.
        StringUtil.appendAndLog(StringUtil.newBuilder("jy-").append(adUnitId).append("-").append(errorCode).append("-"), details, "splash");
        holder.timedOut = true;
        AdReporter.reportFail("jy", adUnitId, posId, errorCode);
        if (loadCallback != null) {
            loadCallback.onFail("jy", adUnitId);
        }
    }

    @Override
    public void onSplashAdLoad(final JySplash splashAd) {
        if (holder.timedOut) {
            return;
        }
        holder.timedOut = true;
        // The flag is set first, so a null ad ends the load as a failure.
        if (splashAd == null) {
            AdReporter.reportFail("jy", adUnitId, posId, "AD=null");
            StringUtil.appendAndLog(StringUtil.newBuilder("jy-"), adUnitId, "-AD=null", holder.logId);
            if (loadCallback != null) {
                loadCallback.onFail("jy", adUnitId);
            }
            return;
        }
        // The ad is stored before the bidding check, so holder.splashAd stays set even when it is
        // rejected for a low eCPM.
        holder.splashAd = splashAd;
        if (holder.biddingEnabled) {
            int ecpm = splashAd.getEcpm();
            // The check is strict: with a floor of 700, an eCPM of 650 fails and 700 passes. An
            // accepted value then replaces the floor.
            if (ecpm < holder.timeoutMs) {
                AdReporter.reportFail("jy", adUnitId, posId, "bidding-eCpm<后台设定");
                StringUtil.appendAndLog(StringUtil.newBuilder("jy-"), adUnitId, "-bidding-eCpm<后台设定", holder.logId);
                if (loadCallback != null) {
                    loadCallback.onFail("jy", adUnitId);
                }
                return;
            }
            holder.timeoutMs = ecpm;
        }
        // The listener is attached only to accepted ads. It reads holder.timeoutMs when each event
        // fires, by which time that value holds the net price.
        holder.splashAd.setAdInteractionListener(new JySplash.AdInteractionListener() {
            @Override
            public void onAdExposure() {
                if (interactionCallback != null) {
                    interactionCallback.onShow();
                }
                // holder.unitId is passed as the slot argument.
                AdReporter.reportShow(context, scene, "jy", adUnitId, holder.timeoutMs, holder.ratio, holder.unitId, posId);
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClicked() {
                if (interactionCallback != null) {
                    interactionCallback.onClick();
                }
                AdReporter.reportClick(context, scene, "jy", adUnitId, holder.timeoutMs, holder.ratio, holder.unitId, posId);
            }

            @Override
            public void onAdClose() {
                if (interactionCallback != null) {
                    interactionCallback.onClose();
                }
            }
        });
        // The gross price is reported before the share is taken off.
        AdReporter.reportLoaded("jy", holder.timeoutMs, holder.ratio, adUnitId, posId);
        // Deduct the configured share (basis points) from the eCPM
        holder.timeoutMs = (int) (holder.timeoutMs * ((10000 - holder.ratio) / 10000.0));
        if (loadCallback != null) {
            // A price of 800 with holder.ratio 2500 reaches the callback as (int)(800 × 0.75) =
            // 600.
            loadCallback.onSuccess("jy", adUnitId, holder.timeoutMs);
        }
    }
}
