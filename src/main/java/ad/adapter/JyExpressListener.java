/*
 * Handles a native express ad load for one slot: takes the first ad from the list into the shared
 * JyAdWrapper, attaches render and interaction listeners, then starts rendering. The wrapper's
 * timedOut field guards onError, the empty-list case and both render callbacks. Each returns if
 * timedOut is set and sets it otherwise, so the slot gets one failure or one success. On render
 * success the wrapper's timeoutMs carries the price: it is the bid floor, may be replaced by the
 * bid, is reported as loaded and then has the ratio share deducted before AdCallback gets it.
 * Interaction events report that price and pass the ad view to ExpressListener.
 */
package ad.adapter;

import android.content.Context;
import android.view.View;

import cn.jy.ad.sdk.jyapi.JyAdNative;
import cn.jy.ad.sdk.jyapi.JyNativeExpress;
import core.AdCallback;
import core.AdReporter;
import listener.ExpressListener;
import util.StringUtil;

import java.util.List;

public class JyExpressListener implements JyAdNative.NativeExpressAdLoadListener {
    public final JyAdWrapper config;
    public final String slotId;
    public final String scene;
    public final AdCallback callback;
    public final Context context;
    public final String placement;
    public final ExpressListener expressListener;

    public JyExpressListener(JyAdWrapper config, String slotId, String scene, AdCallback adCallback,
                              Context context, String placement, ExpressListener expressListener) {
        this.config = config;
        this.slotId = slotId;
        this.scene = scene;
        this.callback = adCallback;
        this.context = context;
        this.placement = placement;
        this.expressListener = expressListener;
    }

    @Override
    public void onError(int i, String msg) {
        // Besides failing the slot, this path alone sets lossReason, to 2.
        if (this.config.timedOut) {
            return;
        }
        StringUtil.appendAndLog(new StringBuilder().append("jy-").append(this.slotId).append("-").append(i).append("-"), msg, "splash");
        this.config.timedOut = true;
        this.config.lossReason = 2;
        AdReporter.reportFail("jy", this.slotId, this.scene, i);
        AdCallback callback = this.callback;
        if (callback != null) {
            callback.onFail("jy", this.slotId);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<JyNativeExpress> list) {
        // A null or empty list fails the slot with the reason "list=null", unless timedOut is
        // already set.
        if (list == null || list.size() == 0) {
            if (this.config.timedOut) {
                return;
            }
            this.config.timedOut = true;
            StringUtil.appendAndLog(StringUtil.newBuilder("jy-"), this.slotId, "---list.size()=0", this.config.logId);
            AdReporter.reportFail("jy", this.slotId, this.scene, "list=null");
            this.callback.onFail("jy", this.slotId);
            return;
        }
        // Only the first ad is used, and any others in the list are ignored.
        this.config.expressAd = list.get(0);
        // The anonymous listeners read config, slotId, scene and the callbacks from this enclosing
        // listener. They are attached before render() is called below.
        this.config.expressAd.setRenderListener(new JyNativeExpress.RenderListener() {
            @Override
            public void onRenderFail(View view, int errCode, String errMsg) {
                if (config.timedOut) {
                    return;
                }
                config.timedOut = true;
                StringUtil.appendAndLog(new StringBuilder().append("jy-").append(slotId).append("-").append(errCode).append("-"), errMsg, "splash");
                config.timedOut = true;
                AdReporter.reportFail("jy", slotId, scene, errCode);
                AdCallback callback = JyExpressListener.this.callback;
                if (callback != null) {
                    callback.onFail("jy", slotId);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (config.timedOut) {
                    return;
                }
                config.timedOut = true;
                // With bidding on, timeoutMs is the floor. For example, a bid of 2500 under a
                // floor of 3000 fails with the bidding reason string, while 3500 replaces the
                // floor.
                if (config.biddingEnabled) {
                    int ecpm = config.expressAd.getEcpm();
                    if (ecpm < config.timeoutMs) {
                        AdReporter.reportFail("jy", slotId, scene, "bidding-eCpm<\u540e\u53f0\u8bbe\u5b9a");
                        StringUtil.appendAndLog(StringUtil.newBuilder("jy-"), slotId, "-bidding-eCpm<\u540e\u53f0\u8bbe\u5b9a", config.logId);
                        AdCallback callback = JyExpressListener.this.callback;
                        if (callback != null) {
                            callback.onFail("jy", slotId);
                            return;
                        }
                        return;
                    }
                    config.timeoutMs = ecpm;
                }
                // The loaded report is sent before the deduction, so it carries the undeducted
                // price, while AdCallback receives the deducted one.
                AdReporter.reportLoaded("jy", config.timeoutMs, config.ratio, slotId, scene);
                // Deduct the configured share (out of 10000) from the price
                JyAdWrapper adWrapper = config;
                double d = adWrapper.timeoutMs;
                // For example, timeoutMs 3000 and ratio 1000 give 3000 × 9000 / 10000 =
                // 2700.
                double d2 = 10000 - config.ratio;
                adWrapper.timeoutMs = (int) (d * (d2 / 10000.0d));
                AdCallback callback2 = callback;
                if (callback2 != null) {
                    callback2.onSuccess("jy", slotId, config.timeoutMs);
                }
            }
        });
        this.config.expressAd.setAdInteractionListener(new JyNativeExpress.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                // Clicks and shows report the deducted timeoutMs with unitId as the tag. Each
                // event passes the ad's current view to the caller.
                AdReporter.reportClick(context, placement, "jy", slotId, config.timeoutMs, config.ratio, config.unitId, scene);
                expressListener.onClick(config.expressAd.getAdView());
            }

            @Override
            public void onAdClose() {
                expressListener.onClose(config.expressAd.getAdView());
            }

            @Override
            public void onAdShow() {
                AdReporter.reportShow(context, placement, "jy", slotId, config.timeoutMs, config.ratio, config.unitId, scene);
                expressListener.onShow(config.expressAd.getAdView());
            }
        });
        // Rendering starts only after both listeners are set, and its result arrives through the
        // render listener above.
        this.config.expressAd.render();
    }
}
