/*
 * Receives the ks SDK's splash load results for one slot and hands them to the shared KsAdAdapter
 * loader. Both load callbacks check and then set loader.timeoutFlags for slotId, so only the first
 * of them acts. In bidding mode, a loaded ad is rejected if its eCPM is below loader.bidEcpm.
 * Otherwise its price is cut by loader.ratio and reported, and its view is built with show
 * callbacks wired to AdReporter and adCallback. listener.onSuccess then receives the cut price.
 */
package ad.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;

import cj.mobile.adapter.KsAdAdapter;
import listener.AdEventListener;
import core.AdCallback;
import core.AdReporter;
import log.AdLog;

public class KsSplashListener implements KsLoadManager.SplashScreenAdListener {
    public final KsAdAdapter loader;
    public final String slotId;
    public final String adUnitId;
    public final AdCallback listener;
    public final Context context;
    public final String placementId;
    public final AdEventListener adCallback;

    public KsSplashListener(KsAdAdapter loader, String slotId, String adUnitId, AdCallback listener, Context context, String placementId, AdEventListener adCallback) {
        this.loader = loader;
        this.slotId = slotId;
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.context = context;
        this.placementId = placementId;
        this.adCallback = adCallback;
    }

    @Override
    public void onError(int code, String msg) {
        // The entry for slotId is unboxed, so it must exist before this callback; true means the
        // slot has already ended.
        if (loader.timeoutFlags.get(slotId)) return;
        loader.timeoutFlags.put(slotId, true);

        AdReporter.reportFail("ks", slotId, adUnitId, code);
        AdLog.log(loader.logTag, "ks-" + slotId + "-" + code + "---" + msg);
        if (listener != null) listener.onFail("ks", slotId);
    }

    @Override
    public void onRequestResult(int adNumber) {

    }

    @Override
    public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ad) {
        if (loader.timeoutFlags.get(slotId)) return;
        loader.timeoutFlags.put(slotId, true);
        if (ad == null) {
            AdReporter.reportFail("ks", slotId, adUnitId, "ad=null");
            AdLog.log(loader.logTag, "ks-" + slotId + "-ad=null");
            if (listener != null) listener.onFail("ks", slotId);
            return;
        }
        // In bidding mode, loader.bidEcpm is the floor before this check and the ad's own eCPM
        // after it.
        if (loader.bidding) {
            if (ad.getECPM() < loader.bidEcpm) {
                AdReporter.reportFail("ks", slotId, adUnitId, "bidding-eCpm<后台设定");
                AdLog.log(loader.logTag, "ks-" + slotId + "-bidding-eCpm<后台设定");
                if (listener != null) listener.onFail("ks", slotId);
                return;
            }
            //实时比价时刷新价格
            loader.bidEcpm = ad.getECPM();
        }
        loader.splashAd = ad;
        double eCpm = loader.bidEcpm;

        //扣量后广告价格
        loader.bidEcpm = (int) ((10000 - loader.ratio) / 10000.0 * eCpm);
        AdReporter.reportLoaded("ks", loader.bidEcpm, loader.ratio, slotId, adUnitId);
        loader.contentView = ad.getView(context, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                // Click and show reports carry the cut price from loader.bidEcpm.
                AdReporter.reportClick(context, placementId, "ks", slotId, loader.bidEcpm, loader.ratio, loader.posId, adUnitId);
                if (adCallback != null) adCallback.onClick();
            }

            @Override
            public void onAdShowEnd() {
                adCallback.onClose();
            }

            @Override
            public void onAdShowError(int code, String extra) {
                AdLog.log("splash", "ks-" + slotId + "-" + code + "---" + extra);
                if (adCallback != null) adCallback.onError("ks" + code, extra);
            }

            @Override
            public void onAdShowStart() {
                //上报曝光
                AdReporter.reportShow(context, placementId, "ks", slotId, loader.bidEcpm, loader.ratio, loader.posId, adUnitId);
                if (adCallback != null) adCallback.onShow();
            }

            @Override
            public void onSkippedAd() {
                // Skipping and the end of the show both lead to adCallback.onClose.
                if (adCallback != null) adCallback.onClose();
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }
        });
        // listener is called without a null check on this path and gets the cut price.
        listener.onSuccess("ks", slotId, loader.bidEcpm);
    }
}
