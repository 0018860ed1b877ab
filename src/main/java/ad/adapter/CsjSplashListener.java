/*
 * Turns splash load and render results from the ad SDK into one outcome for one slot on the shared
 * CsjAdLoader. Each of the three handlers that acts first checks and then sets the loader's
 * loadedFlags entry for slotId. Whichever of load failure, render failure or render success
 * arrives first decides the slot, and later callbacks return at once. Failures report the error
 * code, notify loadCallback and log. Render success deducts the share from the loader's ecpm,
 * stores the ad, reports success and hands the ad to bindSplashListener.
 */
package ad.adapter;

import android.content.Context;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;

import core.AdReporter;
import listener.AdEventListener;
import log.AdLog;
import util.StringUtil;

public class CsjSplashListener implements TTAdNative.CSJSplashAdListener {
    /**
     * The loader holds the per-slot flags, price, share and load callback that every handler here
     * reads and updates.
     */
    public final CsjAdLoader config;
    public final String slotId;
    public final String scene;
    public final Context context;
    public final String placement;
    public final AdEventListener splashListener;

    public CsjSplashListener(CsjAdLoader csjAdLoader, String slotId, String scene, Context context,
                             String placement, AdEventListener adEventListener) {
        this.config = csjAdLoader;
        this.slotId = slotId;
        this.scene = scene;
        this.context = context;
        this.placement = placement;
        this.splashListener = adEventListener;
    }

    /**
     * The slot is marked before anything is reported, so a later render callback for the same
     * slotId cannot report a second outcome.
     */
    @Override
    public void onSplashLoadFail(CSJAdError error) {
        if (this.config.loadedFlags.get(this.slotId)) {
            return;
        }
        this.config.loadedFlags.put(this.slotId, true);
        AdReporter.reportFail(this.config.platform, this.slotId, this.scene, error.getCode());
        if (this.config.loadCallback != null) {
            this.config.loadCallback.onFail(this.config.platform, this.slotId);
        }
        AdLog.log("splash", this.config.platform + "-" + this.slotId + "-" + error.getCode() + "---" + error.getMsg());
    }

    /**
     * Follows the same path as onSplashLoadFail. The failed splashAd is not kept.
     */
    @Override
    public void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError error) {
        if (this.config.loadedFlags.get(this.slotId)) {
            return;
        }
        this.config.loadedFlags.put(this.slotId, true);
        AdReporter.reportFail(this.config.platform, this.slotId, this.scene, error.getCode());
        if (this.config.loadCallback != null) {
            this.config.loadCallback.onFail(this.config.platform, this.slotId);
        }
        AdLog.log("splash", this.config.platform + "-" + this.slotId + "-" + error.getCode() + "---" + error.getMsg());
    }

    @Override
    public void onSplashRenderSuccess(final CSJSplashAd splashAd) {
        if (this.config.loadedFlags.get(this.slotId)) {
            return;
        }
        this.config.loadedFlags.put(this.slotId, true);
        // A null ad counts as a failure with the reason "ad=null". The slot is already marked, so
        // no later callback can still succeed for it.
        if (splashAd == null) {
            AdReporter.reportFail(this.config.platform, this.slotId, this.scene, "ad=null");
            StringUtil.appendAndLog(new StringBuilder(), this.config.platform, "ad=null---", "splash");
            if (this.config.loadCallback != null) {
                this.config.loadCallback.onFail(this.config.platform, this.slotId);
                return;
            }
            return;
        }
        // Deduct the configured share (out of 10000) from the price
        CsjAdLoader csjAdLoader = this.config;
        double d = csjAdLoader.ecpm;
        int i = 10000 - this.config.ratio;
        // For example, ecpm 4000 and ratio 1500 give 4000 × 8500 / 10000 = 3400. The int cast
        // drops any fraction, and ratio 0 leaves the price unchanged.
        csjAdLoader.ecpm = (int) (d * (i / 10000.0d));
        AdReporter.reportLoaded(this.config.platform, this.config.ecpm, this.config.ratio, this.slotId, this.scene);
        this.config.splashAd = splashAd;
        this.config.loadCallback.onSuccess(this.config.platform, this.slotId, this.config.ecpm);
        // Binding passes the caller's context, scene, placement and event listener along with the
        // ad, so its later events reach the caller.
        this.config.bindSplashListener(this.context, splashAd, this.scene, this.placement, this.splashListener);
    }

    /**
     * Load success without rendering does nothing. The outcome waits for one of the render
     * callbacks.
     */
    @Override
    public void onSplashLoadSuccess(CSJSplashAd splashAd) {
    }
}
