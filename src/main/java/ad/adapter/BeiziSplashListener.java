/*
 * Settles each Beizi ("as") splash load once through holder.timedOut. It rejects a missing
 * holder.splashAd and, with holder.bidding set, enforces holder.ecpm as a floor. It then takes the
 * share off and hands the net price to loadCallback. Show and click are reported first, with that
 * net price and an empty slot string, and then forwarded to interactionCallback. Close is
 * forwarded without a report.
 */
package ad.adapter;

import android.content.Context;

import com.beizi.fusion.AdListener;

import core.AdCallback;
import core.AdReporter;
import listener.AdEventListener;
import log.AdLog;
import util.StringUtil;

/**
 * Splash listener for the "as" source. holder.ecpm carries the floor and then the price, and
 * holder.ratio carries the share in basis points.
 */
public class BeiziSplashListener implements AdListener {

    public final String scene;
    public final AdEventListener interactionCallback;
    public final AdCallback loadCallback;
    public final SplashHolder holder;
    public final String adUnitId;
    public final String posId;
    public final Context context;

    public BeiziSplashListener(SplashHolder holder, String unitId, String posId, AdCallback cb, Context context, String scene, AdEventListener interactionCb) {
        this.holder = holder;
        this.adUnitId = unitId;
        this.posId = posId;
        this.loadCallback = cb;
        this.context = context;
        this.scene = scene;
        this.interactionCallback = interactionCb;
    }

    /**
     * Countdown ticks are ignored.
     */
    @Override
    public void onAdTick(long millisUntilFinished) {

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The failure and success callbacks test the same flag, so whichever arrives first decides
        // the outcome.
        if (holder.timedOut) {
            return;
        }
        holder.timedOut = true;
        // Logs go under holder.requestId.
        AdLog.log(holder.requestId, StringUtil.newBuilder("as-").append(adUnitId).append("-").append(errorCode).toString());
        AdReporter.reportFail("as", adUnitId, posId, errorCode);
        if (loadCallback != null) {
            loadCallback.onFail("as", adUnitId);
        }
    }

    @Override
    public void onAdLoaded() {
        if (holder.timedOut) {
            return;
        }
        holder.timedOut = true;
        // The flag is already set at this point, so a null ad ends the load as a failure and no
        // later callback can change that.
        if (holder.splashAd == null) {
            AdReporter.reportFail("as", adUnitId, posId, "AD=null");
            StringUtil.appendAndLog(StringUtil.newBuilder("as-"), adUnitId, "-AD=null", holder.requestId);
            if (loadCallback != null) {
                loadCallback.onFail("as", adUnitId);
            }
            return;
        }
        // Only when holder.bidding is set must the ad's eCPM reach holder.ecpm. Otherwise the
        // configured holder.ecpm is used as the price.
        if (holder.bidding) {
            // The check is strict: with a floor of 500, an eCPM of 480 fails, while 500 or 600
            // passes.
            if (holder.splashAd.getECPM() < holder.ecpm) {
                AdReporter.reportFail("as", adUnitId, posId, "bidding-eCpm<后台设定");
                AdLog.log(holder.requestId,
                        StringUtil.newBuilder("as-").append(adUnitId).append("-").append(holder.splashAd.getECPM())
                        .append("-bidding-eCpm<后台设定").toString());
                if (loadCallback != null) {
                    loadCallback.onFail("as", adUnitId);
                }
                return;
            }
            // The accepted eCPM becomes the price; without bidding the configured holder.ecpm
            // stays.
            holder.ecpm = holder.splashAd.getECPM();
        }
        // Deduct the configured share (basis points) from the eCPM
        holder.ecpm = (int) (holder.ecpm * ((10000 - holder.ratio) / 10000.0));
        // The report carries the net price: 600 with holder.ratio 1500 becomes (int)(600 × 0.85) =
        // 510.
        AdReporter.reportLoaded("as", holder.ecpm, holder.ratio, adUnitId, posId);
        if (loadCallback != null) {
            loadCallback.onSuccess("as", adUnitId, holder.ecpm);
        }
    }

    @Override
    public void onAdShown() {
        // "" stands in the slot argument for this source.
        AdReporter.reportShow(context, scene, "as", adUnitId, holder.ecpm, holder.ratio, "", posId);
        if (interactionCallback != null) {
            interactionCallback.onShow();
        }
    }

    @Override
    public void onAdClicked() {
        AdReporter.reportClick(context, scene, "as", adUnitId, holder.ecpm, holder.ratio, "", posId);
        if (interactionCallback != null) {
            interactionCallback.onClick();
        }
    }

    @Override
    public void onAdClosed() {
        if (interactionCallback != null) {
            interactionCallback.onClose();
        }
    }
}
