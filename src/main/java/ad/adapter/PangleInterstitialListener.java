/*
 * Handles one full-screen video load for one slot for a CsjAdLoader. Whichever of onError or
 * onFullScreenVideoAdLoad runs first sets the slot's entry in holder.loadedFlags, and later
 * results for that slot are dropped. On load it keeps the ad, deducts the ratio from holder.ecpm,
 * reports, binds the show listeners and reports success. The platform name in all results comes
 * from the holder.
 */
package ad.adapter;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import callback.InterstitialCallback;
import core.AdCallback;
import core.AdReporter;
import util.StringUtil;

public class PangleInterstitialListener implements TTAdNative.FullScreenVideoAdListener {
    public final CsjAdLoader holder;
    public final String slotId;
    public final AdCallback callback;
    public final String posId;
    public final Context context;
    public final String sceneId;
    public final InterstitialCallback listener;

    /**
     * Both cached callbacks are empty, so success is reported when the ad loads, not once the
     * video is cached.
     */
    @Override
    public void onFullScreenVideoCached() {
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd tTFullScreenVideoAd) {
    }

    public PangleInterstitialListener(CsjAdLoader csjAdLoader, String slotId, AdCallback adCallback, String posId, Context context, String sceneId, InterstitialCallback interstitialCallback) {
        this.holder = csjAdLoader;
        this.slotId = slotId;
        this.callback = adCallback;
        this.posId = posId;
        this.context = context;
        this.sceneId = sceneId;
        this.listener = interstitialCallback;
    }

    @Override
    public void onError(int i, String message) {
        // loadedFlags must already hold an entry for slotId, because the Boolean is unboxed here.
        // TRUE means a result was already handled.
        if (this.holder.loadedFlags.get(this.slotId)) {
            return;
        }
        this.holder.loadedFlags.put(this.slotId, Boolean.TRUE);
        // onFail is called before the log and the report. callback is used without a null check on
        // both paths.
        this.callback.onFail(this.holder.platform, this.slotId);
        StringUtil.appendAndLog(new StringBuilder().append(this.holder.platform).append("-").append(this.slotId).append("-").append(i).append("---"), message, "Interstitial");
        AdReporter.reportFail(this.holder.platform, this.slotId, this.posId, i);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd tTFullScreenVideoAd) {
        if (this.holder.loadedFlags.get(this.slotId)) {
            return;
        }
        this.holder.loadedFlags.put(this.slotId, Boolean.TRUE);
        this.holder.fullScreenAd = tTFullScreenVideoAd;
        CsjAdLoader csjAdLoader = this.holder;
        // ratio is the deduction rate in 1/10000. Example: ecpm 800 and ratio 1000 give 0.9 × 800
        // = 720, and both the report and onSuccess get 720.
        double d = csjAdLoader.ecpm;
        int i = csjAdLoader.ratio;
        // Deduct the configured rate (in 1/10000) from the price
        csjAdLoader.ecpm = (int) (((10000 - i) / 10000.0d) * d);
        AdReporter.reportLoaded(csjAdLoader.platform, csjAdLoader.ecpm, i, this.slotId, this.posId);
        // The show listeners are bound before success is reported, so a show started from
        // onSuccess already has them.
        this.holder.bindFullScreenListener(this.context, this.sceneId, this.posId, tTFullScreenVideoAd, this.listener);
        // onSuccess gets the deducted ecpm, read back from the holder.
        this.callback.onSuccess(this.holder.platform, this.slotId, this.holder.ecpm);
    }
}
