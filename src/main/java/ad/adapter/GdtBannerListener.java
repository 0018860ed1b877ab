/*
 * Reports the lifecycle of one unified banner ad for a slot to the shared GdtAdWrapper, the
 * reporting layer and the caller's callbacks. onADReceive and onNoAD share the wrapper's
 * timeOutFlags entry for slotId: the first of them to run marks it, and the other then returns
 * without effect. onADReceive reads the view from the wrapper and, with bidding on, lets the bid
 * replace costPrice when it is not lower. It then deducts the ratio share and passes the final
 * price to AdCallback. Click and exposure report with the wrapper's costPrice and ratio, then
 * forward to BannerCallback when one is set.
 */
package ad.adapter;

import android.app.Activity;

import download.DownloadConfirm;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import log.AdLog;
import listener.BannerCallback;
import core.AdCallback;
import core.AdReporter;
import util.StringUtil;

public class GdtBannerListener implements UnifiedBannerADListener {
    public final GdtAdWrapper config;
    public final String slotId;
    public final String scene;
    public final AdCallback callback;
    public final Activity activity;
    public final String placement;
    public final BannerCallback bannerListener;

    public GdtBannerListener(GdtAdWrapper config, String slotId, String scene, AdCallback callback,
                              Activity activity, String placement, BannerCallback bannerCallback) {
        this.config = config;
        this.slotId = slotId;
        this.scene = scene;
        this.callback = callback;
        this.activity = activity;
        this.placement = placement;
        this.bannerListener = bannerCallback;
    }

    /**
     * Clicks report the wrapper's current costPrice, which is the deducted price once onADReceive
     * has succeeded.
     */
    @Override
    public void onADClicked() {
        Activity activity = this.activity;
        String str = this.placement;
        String str2 = this.slotId;
        GdtAdWrapper config = this.config;
        AdReporter.reportClick(activity, str, "gdt", str2, config.costPrice, config.ratio, config.adTag, this.scene);
        BannerCallback bannerCallback = this.bannerListener;
        if (bannerCallback != null) {
            bannerCallback.onClick();
        }
    }

    /**
     * A close is only forwarded to the banner callback. Nothing is reported.
     */
    @Override
    public void onADClosed() {
        BannerCallback bannerCallback = this.bannerListener;
        if (bannerCallback != null) {
            bannerCallback.onClose();
        }
    }

    /**
     * Exposure reports the same price, share and adTag as a click, and does so before the caller's
     * onShow.
     */
    @Override
    public void onADExposure() {
        Activity activity = this.activity;
        String str = this.placement;
        String str2 = this.slotId;
        GdtAdWrapper config = this.config;
        AdReporter.reportShow(activity, str, "gdt", str2, config.costPrice, config.ratio, config.adTag, this.scene);
        BannerCallback bannerCallback = this.bannerListener;
        if (bannerCallback != null) {
            bannerCallback.onShow();
        }
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADReceive() {
        if (this.config.timeOutFlags.get(this.slotId)) {
            return;
        }
        this.config.timeOutFlags.put(this.slotId, true);
        // The view comes from the wrapper, not from this callback, so a wrapper without a
        // bannerView is treated as a failed load with the reason "ad=null".
        if (this.config.bannerView == null) {
            AdReporter.reportFail("gdt", this.slotId, this.scene, "ad=null");
            StringUtil.appendAndLog(StringUtil.newBuilder("gdt-"), this.slotId, "-ad=null", this.config.logId);
            AdCallback callback = this.callback;
            if (callback != null) {
                callback.onFail("gdt", this.slotId);
                return;
            }
            return;
        }
        UnifiedBannerView unifiedBannerView = this.config.bannerView;
        // With bidding on, costPrice acts as the floor. A bid below it fails the slot with the
        // bidding reason string. Otherwise the bid replaces costPrice before the deduction; for
        // example, 2500 against a floor of 2000 becomes the new costPrice.
        if (this.config.biddingEnabled) {
            if (unifiedBannerView.getECPM() < this.config.costPrice) {
                AdReporter.reportFail("gdt", this.slotId, this.scene, "bidding-eCpm<\u540e\u53f0\u8bbe\u5b9a");
                AdLog.log(this.config.logId, "gdt-" + this.slotId + "-" + this.config.bannerView.getECPM() + "-bidding-eCpm<\u540e\u53f0\u8bbe\u5b9a");
                AdCallback callback2 = this.callback;
                if (callback2 != null) {
                    callback2.onFail("gdt", this.slotId);
                    return;
                }
                return;
            }
            this.config.costPrice = this.config.bannerView.getECPM();
        }
        // Deduct the configured share (out of 10000) from the price
        double d = this.config.costPrice;
        // For example, costPrice 2000 and ratio 500 give 2000 × 9500 / 10000 = 1900. The int
        // cast drops any fraction.
        double d2 = 10000 - this.config.ratio;
        GdtAdWrapper config = this.config;
        config.costPrice = (int) ((d2 / 10000.0d) * d);
        AdReporter.reportLoaded("gdt", config.costPrice, this.config.ratio, this.slotId, this.scene);
        // Only an ad that passed the bid check gets the shared download-confirm listener, and it
        // is set before AdCallback hears of success.
        unifiedBannerView.setDownloadConfirmListener(DownloadConfirm.listener);
        AdCallback callback3 = this.callback;
        if (callback3 != null) {
            callback3.onSuccess("gdt", this.slotId, this.config.costPrice);
        }
    }

    /**
     * Reports the platform error code, logs code and message under logId and fails the slot,
     * unless onADReceive already marked it.
     */
    @Override
    public void onNoAD(AdError adError) {
        if (this.config.timeOutFlags.get(this.slotId)) {
            return;
        }
        this.config.timeOutFlags.put(this.slotId, true);
        AdReporter.reportFail("gdt", this.slotId, this.scene, adError.getErrorCode());
        AdLog.log(this.config.logId, "gdt-" + this.slotId + "-" + adError.getErrorCode() + "---" + adError.getErrorMsg());
        AdCallback callback = this.callback;
        if (callback != null) {
            callback.onFail("gdt", this.slotId);
        }
    }
}
