/*
 * Receives splash-ad events from the GDT SDK, sends them to AdReporter and to an optional
 * AdEventListener, and settles one load attempt through AdCallback. onADLoaded and onNoAD share a
 * per-adId flag in state.timeOutFlags: the first of them to run sets it, and any later call
 * returns without reporting. Click and show reports read costPrice from the shared GdtAdWrapper,
 * which onADLoaded overwrites with the bid-checked, ratio-reduced price.
 */
package ad.adapter;

import android.content.Context;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import download.DownloadConfirm;
import log.AdLog;
import listener.AdEventListener;
import core.AdCallback;
import core.AdReporter;
import util.StringUtil;

public class GdtSplashListener implements SplashADListener {
    public final GdtAdWrapper state;
    public final AdEventListener interactionCallback;
    public final String adId;
    public final String posId;
    public final AdCallback loadCallback;
    public final Context context;
    public final String appId;

    public GdtSplashListener(GdtAdWrapper state, AdEventListener interactionCallback, String adId, String posId, AdCallback loadCallback, Context context, String appId) {
        this.state = state;
        this.interactionCallback = interactionCallback;
        this.adId = adId;
        this.posId = posId;
        this.loadCallback = loadCallback;
        this.context = context;
        this.appId = appId;
    }

    @Override
    public void onADClicked() {
        AdReporter.reportClick(context, appId, "gdt", adId, state.costPrice, state.ratio, state.adTag, posId);
        if (interactionCallback != null) interactionCallback.onClick();
    }

    @Override
    public void onADDismissed() {
        if (interactionCallback != null) interactionCallback.onClose();
    }

    @Override
    public void onADPresent() {
        AdReporter.reportShow(context, appId, "gdt", adId, state.costPrice, state.ratio, state.adTag, posId);
        if (interactionCallback != null) interactionCallback.onShow();
    }

    /**
     * Countdown ticks and exposure are not reported or forwarded; show reporting happens in
     * onADPresent instead.
     */
    @Override
    public void onADTick(long millisUntilFinished) {
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        // A set flag means this adId's load was already settled, so this result is dropped.
        // Setting it here stops a later onNoAD from reporting a second outcome.
        if (state.timeOutFlags.get(adId)) return;
        state.timeOutFlags.put(adId, Boolean.TRUE);

        if (state.splashAd == null) {
            AdReporter.reportFail("gdt", adId, posId, "ad=null");
            StringUtil.appendAndLog(StringUtil.newBuilder("gdt-"), adId, "-ad=null", state.logId);
            if (loadCallback != null) loadCallback.onFail("gdt", adId);
        } else {
            // When bidding, the ad's own eCPM must reach the costPrice floor. An eCPM equal to the
            // floor passes. For example, 500 against a floor of 800 fails, while 900 becomes the
            // new price.
            if (state.biddingEnabled) {
                int eCpm = state.splashAd.getECPM();
                if (eCpm < state.costPrice) {
                    AdReporter.reportFail("gdt", adId, posId, "bidding-eCpm<后台设定");
                    AdLog.log(state.logId, StringUtil.newBuilder("gdt-").append(adId).append("-").append(state.splashAd.getECPM()).append("-bidding-eCpm<后台设定").toString());
                    if (loadCallback != null) loadCallback.onFail("gdt", adId);
                    return;
                }
                state.costPrice = state.splashAd.getECPM();
            }
            // Scale the eCPM down by the configured share, given in 1/10000 units
            double refreshEcpm = state.costPrice * ((10000 - state.ratio) / 10000.0);
            // For example, 800 with ratio 500 gives 800 × 0.95 = 760, truncated by the cast.
            // Both the load report and onLoaded receive this reduced price.
            state.costPrice = (int) refreshEcpm;
            AdReporter.reportLoaded("gdt", (int) refreshEcpm, state.ratio, adId, posId);
            // The download confirmation listener is attached only to ads that passed every check.
            state.splashAd.setDownloadConfirmListener(DownloadConfirm.listener);
            if (loadCallback != null) loadCallback.onSuccess("gdt", adId, state.costPrice);
        }
    }

    @Override
    public void onNoAD(AdError error) {
        // Same guard as in onADLoaded, so a failure that arrives after a load, or after another
        // failure, is ignored.
        if (state.timeOutFlags.get(adId)) return;
        state.timeOutFlags.put(adId, Boolean.TRUE);
        AdReporter.reportFail("gdt", adId, posId, error.getErrorCode());
        AdLog.log(state.logId, StringUtil.newBuilder("gdt-").append(adId).append("-").append(error.getErrorCode()).append("---").append(error.getErrorMsg()).toString());
        if (loadCallback != null) loadCallback.onFail("gdt", adId);
    }
}
