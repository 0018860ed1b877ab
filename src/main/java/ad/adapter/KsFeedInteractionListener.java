/*
 * Relays the events of a shown ks feed ad. Show and click are reported with the page id, price,
 * ratio and position held in config, then forwarded to the banner callback. A dislike empties
 * config.container before onClose, and the download-tip dialog events are ignored.
 */
package ad.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsFeedAd;

import cj.mobile.adapter.KsAdAdapter;
import core.AdReporter;
import listener.BannerCallback;

public class KsFeedInteractionListener implements KsFeedAd.AdInteractionListener {
    @Override
    public void onAdClicked() {
        // config.bidEcpm is read when the event fires, so a later load on the same config changes
        // what is reported here.
        AdReporter.reportClick(context, placementId, "ks", config.pageId, config.bidEcpm, config.ratio, config.posId, sceneId);
        callback.onClick();
    }

    @Override
    public void onAdShow() {
        AdReporter.reportShow(context, placementId, "ks", config.pageId, config.bidEcpm, config.ratio, config.posId, sceneId);
        callback.onShow();
    }

    @Override
    public void onDislikeClicked() {
        // removeAllViews clears every child of the container, not just this ad; a null container
        // goes straight to onClose.
        if (config.container != null) config.container.removeAllViews();
        callback.onClose();
    }

    @Override
    public void onDownloadTipsDialogShow() {}

    @Override
    public void onDownloadTipsDialogDismiss() {}

    public final KsAdAdapter config;
    public final Context context;
    public final String sceneId;
    public final BannerCallback callback;
    public final String placementId;

    public KsFeedInteractionListener(KsAdAdapter config, Context context, String placementId,
                                      String sceneId, BannerCallback callback) {
        this.config = config;
        this.context = context;
        this.sceneId = sceneId;
        this.callback = callback;
        this.placementId = placementId;
    }
}
