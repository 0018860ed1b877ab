/*
 * Relays full-screen video events. Show and bar click are reported with holder's platform, slot
 * id, price, ratio and user id, then passed to the matching InterstitialCallback method. Close is
 * forwarded without a report, and video complete and skip are ignored.
 */
package ad.adapter;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import core.AdReporter;
import callback.InterstitialCallback;

public class TtFullScreenInteractionListener
        implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    @Override
    public void onAdShow() {
        // holder.ecpm is read when the event fires, so the report uses whatever price holder has
        // then.
        AdReporter.reportShow(context, placementId, holder.platform, holder.slotId, holder.ecpm, holder.ratio, holder.userId, sceneId);
        callback.onShow();
    }

    @Override
    public void onAdVideoBarClick() {
        // Only a click on the video bar counts as a click here.
        AdReporter.reportClick(context, placementId, holder.platform, holder.slotId, holder.ecpm, holder.ratio, holder.userId, sceneId);
        callback.onClick();
    }

    @Override
    public void onAdClose() {
        // No report is sent for a close.
        callback.onClose();
    }

    @Override
    public void onVideoComplete() {}

    @Override
    public void onSkippedVideo() {}

    public final CsjAdLoader holder;
    public final Context context;
    public final String placementId;
    public final String sceneId;
    public final InterstitialCallback callback;

    public TtFullScreenInteractionListener(CsjAdLoader holder, Context context,
                                            String placementId, String sceneId,
                                            InterstitialCallback callback) {
        this.holder = holder;
        this.context = context;
        this.placementId = placementId;
        this.sceneId = sceneId;
        this.callback = callback;
    }
}
