/*
 * Settles each "tk" splash load exactly once and turns the winning bid into a price for
 * loadCallback. It also forwards show, click and dismiss events to interactionCallback and reports
 * each through AdReporter. onAdLoaded, onAdLoadTimeout and onNoAdError share holder.timedOut as a
 * settled flag: the first to run sets it, and any later one returns at once. With holder.bidding
 * set, the price comes from splashAd.checkAdStatus().getATTopAdInfo(); otherwise the floor already
 * in holder.adType is kept. Show and click reports read holder.adType after the share has been
 * taken off.
 */
package ad.adapter;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;

import core.AdCallback;
import core.AdReporter;
import listener.AdEventListener;
import log.AdLog;
import util.StringUtil;

/**
 * Splash listener for the "tk" source. It settles each load once and passes a price to
 * loadCallback. Here holder.adType carries the floor and then the price, and holder.ratio
 * carries the share in basis points.
 */
public class AnythinkSplashListener implements ATSplashAdListener {

    public final Context context;
    public final String scene;
    public final AdEventListener interactionCallback;
    public final AdCallback loadCallback;
    public final AnyThinkAdWrapper holder;
    public final String adUnitId;
    public final String posId;

    public AnythinkSplashListener(AnyThinkAdWrapper holder, String adKey, String posId, AdCallback loadCb, AdEventListener interactionCb, Context context, String scene) {
        this.holder = holder;
        this.adUnitId = adKey;
        this.posId = posId;
        this.loadCallback = loadCb;
        this.interactionCallback = interactionCb;
        this.context = context;
        this.scene = scene;
    }

    /**
     * Dismissal is not gated by holder.timedOut, so it reaches interactionCallback whenever the
     * SDK sends it.
     */
    @Override
    public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
        if (interactionCallback != null) {
            interactionCallback.onClose();
        }
    }

    @Override
    public void onAdLoaded(boolean isTimeout) {
        // The isTimeout argument is not read; only holder.timedOut decides whether this load is
        // still open.
        if (holder.timedOut) {
            return;
        }
        holder.timedOut = true;
        // Each checkAdStatus() result is checked for null before getATTopAdInfo() is read, so a
        // missing status or top ad falls through and keeps the floor as the price.
        if (holder.bidding && holder.splashAd.checkAdStatus() != null && holder.splashAd.checkAdStatus().getATTopAdInfo() != null) {
            ATAdInfo topEcpmInfo = holder.splashAd.checkAdStatus().getATTopAdInfo();
            // The double eCPM is scaled by 100 and truncated, so 1.234 becomes 123 and 1.5 becomes
            // 150.
            int ecpm = (int) (topEcpmInfo.getEcpm() * 100);
            if (topEcpmInfo.getCurrency().equals("USD")) {
                // Convert USD to CNY at a fixed rate
                ecpm *= 7;
            } else if (!topEcpmInfo.getCurrency().equals("CNY")) {
                // A currency other than USD or CNY fails the load, and the currency name is
                // appended to both the report and the log; holder.adType keeps the floor.
                AdReporter.reportFail("tk", adUnitId, posId,
                        StringUtil.newBuilder("货币单位不支持-").append(topEcpmInfo.getCurrency()).toString());
                AdLog.log(holder.logId,
                        StringUtil.newBuilder("tk-").append(adUnitId).append("-货币单位不支持-")
                        .append(topEcpmInfo.getCurrency()).toString());
                if (loadCallback != null) {
                    loadCallback.onFail("tk", adUnitId);
                }
                return;
            }
            // The comparison uses the converted value, so 1.5 USD (150 × 7 = 1050) passes a floor
            // of 1000. A value equal to the floor also passes.
            if (ecpm < holder.adType) {
                AdReporter.reportFail("tk", adUnitId, posId, "bidding-eCpm<后台设定");
                StringUtil.appendAndLog(StringUtil.newBuilder("tk-"), adUnitId, "-bidding-eCpm<后台设定", holder.logId);
                if (loadCallback != null) {
                    loadCallback.onFail("tk", adUnitId);
                }
                return;
            }
            // The accepted bid replaces the floor, so the value reported and netted below is the
            // bid.
            holder.adType = ecpm;
        }
        // reportLoaded receives the gross price, because the share is only taken off on the next
        // line.
        AdReporter.reportLoaded("tk", holder.adType, holder.ratio, adUnitId, posId);
        // Deduct the configured share (basis points) from the eCPM
        holder.adType = (int) (holder.adType * ((10000 - holder.ratio) / 10000.0));
        if (loadCallback != null) {
            // With a price of 1050 and holder.ratio 2000, the callback gets (int)(1050 × 0.8) =
            // 840.
            loadCallback.onSuccess("tk", adUnitId, holder.adType);
        }
    }

    @Override
    public void onAdLoadTimeout() {
        if (holder.timedOut) {
            return;
        }
        // A timeout is logged before the flag is set, but only when no result has settled the load
        // yet.
        StringUtil.appendAndLog(StringUtil.newBuilder("tk-"), adUnitId, "-TimeOut", holder.logId);
        holder.timedOut = true;
        AdReporter.reportFail("tk", adUnitId, posId, "TimeOut");
        if (loadCallback != null) {
            loadCallback.onFail("tk", adUnitId);
        }
    }

    @Override
    public void onNoAdError(AdError adError) {
        if (holder.timedOut) {
            return;
        }
        // The SDK error code and description are logged under holder.logId; the report carries the
        // code only.
        AdLog.log(holder.logId,
                StringUtil.newBuilder("tk-").append(adUnitId).append("-").append(adError.getCode()).append("-")
                .append(adError.getDesc()).toString());
        holder.timedOut = true;
        AdReporter.reportFail("tk", adUnitId, posId, adError.getCode());
        if (loadCallback != null) {
            loadCallback.onFail("tk", adUnitId);
        }
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        if (interactionCallback != null) {
            interactionCallback.onShow();
        }
        // holder.adSlot is passed as the slot argument.
        AdReporter.reportShow(context, scene, "tk", adUnitId, holder.adType, holder.ratio, holder.adSlot, posId);
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        if (interactionCallback != null) {
            interactionCallback.onClick();
        }
        AdReporter.reportClick(context, scene, "tk", adUnitId, holder.adType, holder.ratio, holder.adSlot, posId);
    }
}
