/*
 * Settles each Sigmob splash load once per ad unit through holder.timeoutFlags, keyed by adUnitId.
 * holder.lossByError records whether that load was settled by a success or a failure callback. On
 * success it rejects a null holder.splashAd and, with bidding on and an eCPM present, enforces
 * holder.costPrice as a floor. It then takes off the share, reports, and passes the net price to
 * loadCallback. Show, click and close are forwarded; show errors are only reported and logged.
 */
package ad.adapter;

import android.content.Context;

import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.WindAdError;

import core.AdCallback;
import core.AdReporter;
import listener.AdEventListener;
import log.AdLog;
import util.StringUtil;

/**
 * Splash listener for the "sig" source. holder.costPrice carries the floor and then the price, and
 * holder.ratio carries the share in basis points.
 */
public class SigmobSplashListener implements WindSplashADListener {

    public final Context context;
    public final String scene;
    public final AdEventListener interactionCallback;
    public final AdCallback loadCallback;
    public final SigmobAdWrapper holder;
    public final String adUnitId;
    public final String posId;

    public SigmobSplashListener(SigmobAdWrapper holder, Context context, String scene, String unitId, String posId, AdEventListener eventListener, AdCallback loadCb) {
        this.holder = holder;
        this.context = context;
        this.scene = scene;
        this.adUnitId = unitId;
        this.posId = posId;
        this.interactionCallback = eventListener;
        this.loadCallback = loadCb;
    }

    @Override
    public void onSplashAdLoadSuccess(String placementId) {
        if (holder.timeoutFlags.get(adUnitId)) {
            return;
        }
        // lossByError is cleared even when the ad then fails the null or floor check.
        holder.lossByError = false;
        holder.timeoutFlags.put(adUnitId, true);
        if (holder.splashAd == null) {
            AdReporter.reportFail("sig", adUnitId, posId, "AD=null");
            StringUtil.appendAndLog(StringUtil.newBuilder("sig-"), adUnitId, "-AD=null", holder.logId);
            if (loadCallback != null) {
                loadCallback.onFail("sig", adUnitId);
            }
            return;
        }
        // A null eCPM string skips the floor check and keeps the configured holder.costPrice as
        // the price.
        if (holder.biddingEnabled && holder.splashAd.getEcpm() != null) {
            // getEcpm returns a string that may hold a decimal such as "12.5"; it is parsed as a
            // double and truncated to an int.
            int ecpm = (int) Double.parseDouble(holder.splashAd.getEcpm());
            // An eCPM string of "12.5" becomes 12, so against a floor of 15 the load fails; 15 or
            // more passes and becomes the price.
            if (ecpm < holder.costPrice) {
                AdReporter.reportFail("sig", adUnitId, posId, "bidding-eCpm<后台设定");
                StringUtil.appendAndLog(StringUtil.newBuilder("sig-"), adUnitId, "-bidding-eCpm<后台设定", holder.logId);
                if (loadCallback != null) {
                    loadCallback.onFail("sig", adUnitId);
                }
                return;
            }
            holder.costPrice = ecpm;
        }
        // Deduct the configured share (basis points) from the eCPM
        holder.costPrice = (int) (holder.costPrice * ((10000 - holder.ratio) / 10000.0));
        AdReporter.reportLoaded("sig", holder.costPrice, holder.ratio, adUnitId, posId);
        if (loadCallback != null) {
            // holder.costPrice 1200 with holder.ratio 1000 reaches the callback as (int)(1200 ×
            // 0.9) = 1080.
            loadCallback.onSuccess("sig", adUnitId, holder.costPrice);
        }
    }

    @Override
    public void onSplashAdLoadFail(WindAdError windAdError, String id) {
        // The same per-unit flag blocks a failure that arrives after a success, and the reverse.
        if (holder.timeoutFlags.get(adUnitId)) {
            return;
        }
        holder.lossByError = true;
        holder.timeoutFlags.put(adUnitId, true);
        AdReporter.reportFail("sig", adUnitId, posId, windAdError.getErrorCode());
        AdLog.log("splash", "sig-" + adUnitId + "-" + windAdError.getErrorCode() + "---" + windAdError.getMessage());
        if (loadCallback != null) {
            loadCallback.onFail("sig", adUnitId);
        }
    }

    @Override
    public void onSplashAdShow(String placementId) {
        // The show is reported before the callback runs, with the net price and holder.adSlotId.
        AdReporter.reportShow(context, scene, "sig", adUnitId, holder.costPrice, holder.ratio, holder.adSlotId, posId);
        if (interactionCallback != null) {
            interactionCallback.onShow();
        }
    }

    @Override
    public void onSplashAdShowError(WindAdError windAdError, String placementId) {
        // A show error touches neither the load flags nor loadCallback nor interactionCallback.
        AdReporter.reportFail("sig", adUnitId, posId, windAdError.getErrorCode());
        AdLog.log("splash", "sig-" + adUnitId + "-" + windAdError.getErrorCode() + "---" + windAdError.getMessage());
    }

    @Override
    public void onSplashAdClick(String placementId) {
        AdReporter.reportClick(context, scene, "sig", adUnitId, holder.costPrice, holder.ratio, holder.adSlotId, posId);
        if (interactionCallback != null) {
            interactionCallback.onClick();
        }
    }

    @Override
    public void onSplashAdClose(String placementId) {
        if (interactionCallback != null) {
            interactionCallback.onClose();
        }
    }

    @Override
    public void onSplashAdSkip(String placementId) {
    }
}
