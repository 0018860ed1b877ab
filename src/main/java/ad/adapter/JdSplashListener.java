/*
 * Turns callbacks from the splash SDK into one outcome for one slot on the shared JdSplashManager,
 * and forwards click, close and exposure to the caller. The manager's timedOut field is the guard.
 * onLoadFailure and onRenderSuccess each return if it is set and set it otherwise, so only the
 * first of them reports. Render success stores the view, applies the bid floor when bidding is on
 * and deducts the ratio share from ecpm. It then notifies AdCallback before
 * AdEventListener.onLoaded. Load success and render failure are ignored.
 */
package ad.adapter;

import android.content.Context;
import android.view.View;

import com.jd.ad.sdk.splash.JADSplashListener;

import log.AdLog;
import listener.AdEventListener;
import core.AdCallback;
import core.AdReporter;
import util.StringUtil;

public class JdSplashListener implements JADSplashListener {
    public final JdSplashManager config;
    public final String slotId;
    public final String scene;
    public final AdCallback callback;
    public final AdEventListener splashListener;
    public final Context context;
    public final String placement;

    public JdSplashListener(JdSplashManager jdSplashManager, String slotId, String scene, AdCallback adCallback,
                             AdEventListener adEventListener, Context context, String placement) {
        this.config = jdSplashManager;
        this.slotId = slotId;
        this.scene = scene;
        this.callback = adCallback;
        this.splashListener = adEventListener;
        this.context = context;
        this.placement = placement;
    }

    @Override
    public void onClick() {
        AdEventListener adEventListener = this.splashListener;
        if (adEventListener != null) {
            adEventListener.onClick();
        }
        // ecpm is passed as the price and ratio as the share out of 10000, the same pair used in
        // the deduction in onRenderSuccess.
        AdReporter.reportClick(this.context, this.placement, "jd", this.slotId, this.config.ecpm,
                this.config.ratio, "", this.scene);
    }

    /**
     * A close is only forwarded. Nothing is reported.
     */
    @Override
    public void onClose() {
        AdEventListener adEventListener = this.splashListener;
        if (adEventListener != null) {
            adEventListener.onClose();
        }
    }

    @Override
    public void onExposure() {
        AdEventListener adEventListener = this.splashListener;
        if (adEventListener != null) {
            adEventListener.onShow();
        }
        // Exposure reports the same price, share and empty tag as the click report.
        AdReporter.reportShow(this.context, this.placement, "jd", this.slotId, this.config.ecpm,
                this.config.ratio, "", this.scene);
    }

    @Override
    public void onLoadFailure(int i, String str) {
        // Once timedOut is set the slot is settled, and this failure is dropped without logging.
        if (this.config.timedOut) {
            return;
        }
        AdLog.log("splash", "jd-" + this.slotId + "-" + i);
        this.config.timedOut = true;
        AdReporter.reportFail("jd", this.slotId, this.scene, i);
        AdCallback callback = this.callback;
        if (callback != null) {
            callback.onFail("jd", this.slotId);
        }
    }

    @Override
    public void onLoadSuccess() {
    }

    /**
     * Render failure neither sets timedOut nor reports, so the slot settles here only through load
     * failure or render success.
     */
    @Override
    public void onRenderFailure(int i, String str) {
    }

    @Override
    public void onRenderSuccess(View view) {
        if (this.config.timedOut) {
            return;
        }
        this.config.timedOut = true;
        // The view is stored before the bid check, so it stays on the manager even when the bid
        // fails.
        this.config.splashView = view;
        // The bid check runs only when bidding is set and the ad has extra data. Otherwise the
        // configured ecpm goes straight to the deduction.
        if (this.config.bidding && this.config.splashAd != null && this.config.splashAd.getJADExtra() != null) {
            int price = this.config.splashAd.getJADExtra().getPrice();
            // A bid below the configured ecpm fails the slot; for example, 4200 against ecpm 5000
            // fails. A bid of 5600 would instead replace ecpm before the deduction.
            if (price < this.config.ecpm) {
                AdReporter.reportFail("jd", this.slotId, this.scene, "bidding-eCpm<\u540e\u53f0\u8bbe\u5b9a");
                StringUtil.appendAndLog(StringUtil.newBuilder("jd-"), this.slotId, "-bidding-eCpm<\u540e\u53f0\u8bbe\u5b9a", this.config.slotKey);
                AdCallback callback = this.callback;
                if (callback != null) {
                    callback.onFail("jd", this.slotId);
                    return;
                }
                return;
            }
            this.config.ecpm = price;
        }
        // Deduct the configured share (out of 10000) from the price
        JdSplashManager jdSplashManager = this.config;
        double d = jdSplashManager.ecpm;
        // For example, ecpm 5000 and ratio 300 give 5000 × 9700 / 10000 = 4850.
        double d2 = 10000 - this.config.ratio;
        jdSplashManager.ecpm = (int) (d * (d2 / 10000.0d));
        // Both the loaded report and AdCallback receive the deducted ecpm.
        AdReporter.reportLoaded("jd", this.config.ecpm, this.config.ratio, this.slotId, this.scene);
        AdCallback callback2 = this.callback;
        if (callback2 != null) {
            callback2.onSuccess("jd", this.slotId, this.config.ecpm);
        }
        // onLoaded fires only on the success path, after AdCallback already has the price.
        AdEventListener adEventListener = this.splashListener;
        if (adEventListener != null) {
            adEventListener.onLoaded();
        }
    }
}
