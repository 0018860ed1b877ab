/*
 * Handles the result of one ks feed-ad request for an express slot. The first error or load
 * callback for placementId sets owner.timeoutFlags, and later ones return. A loaded ad is checked
 * against the bid floor when bidding. Its price is then discounted by owner.ratio, the feed view
 * is built and tagged, and bindFeedInteraction wires the view and ad to adListener before
 * loadListener.onSuccess. owner is shared: feedAd, feedView and bidEcpm are left holding this
 * request's values.
 */
package ad.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import cj.mobile.adapter.KsAdAdapter;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.List;

import core.AdCallback;
import core.AdReporter;
import listener.ExpressListener;
import log.AdLog;
import util.StringUtil;

public class KsFeedLoadListener implements KsLoadManager.FeedAdListener {
    @Override
    public void onError(int code, String msg) {
        // owner.timeoutFlags must already map placementId, since the Boolean it returns is unboxed
        // here.
        if (owner.timeoutFlags.get(placementId)) return;
        owner.timeoutFlags.put(placementId, true);

        // The ks code goes to the fail report; code and message go to the log under owner.logTag.
        AdReporter.reportFail("ks", placementId, sceneId, code);
        AdLog.log(owner.logTag, "ks" + code + "---" + msg);
        loadListener.onFail("ks", placementId);
    }

    @Override
    public void onFeedAdLoad(@Nullable List<KsFeedAd> ads) {
        if (owner.timeoutFlags.get(placementId)) return;
        owner.timeoutFlags.put(placementId, true);

        // A null or empty list fails without a server fail report.
        if (ads == null || ads.size() == 0) {
            AdLog.log(owner.logTag, "ks---list.size()=0");
            loadListener.onFail("ks", placementId);
            return;
        }

        owner.feedAd = ads.get(0);

        // With bidding on, owner.bidEcpm acts as the floor, then takes the ad's eCPM. Example:
        // with floor 1500, an eCPM of 1200 fails and 2000 becomes the price.
        if (owner.bidding) {
            if (owner.feedAd.getECPM() < owner.bidEcpm) {
                AdReporter.reportFail("ks", placementId, sceneId, "bidding-eCpm<后台设定");
                StringUtil.appendAndLog(StringUtil.newBuilder("ks-"), placementId, "-bidding-eCpm<后台设定", owner.logTag);
                if (loadListener != null) loadListener.onFail("ks", placementId);
                return;
            }
            owner.bidEcpm = owner.feedAd.getECPM();
        }

        // The discount applies whether bidding is on or off; with it off, it reduces the
        // configured owner.bidEcpm. Example: 2000 with ratio 1000 gives 1800.
        int bidEcpm = owner.bidEcpm;
        // discount the price by the configured share (per 10000)
        owner.bidEcpm = (int) (bidEcpm * ((10000 - owner.ratio) / (double) 10000));
        AdReporter.reportLoaded("ks", owner.bidEcpm, owner.ratio, placementId, sceneId);

        // The view is built from this request's context and passed to bindFeedInteraction
        // explicitly together with the ad.
        owner.feedView = owner.feedAd.getFeedView(context);
        owner.feedView.setTag("0");
        owner.bindFeedInteraction(context, sceneId, adSource, owner.feedView, owner.feedAd, adListener);
        // Called only after binding, with the discounted price.
        loadListener.onSuccess("ks", placementId, owner.bidEcpm);
    }

    public final KsAdAdapter owner;
    public final String placementId;
    public final String sceneId;
    public final AdCallback loadListener;
    public final Context context;
    public final String adSource;
    public final ExpressListener adListener;

    public KsFeedLoadListener(KsAdAdapter owner, String placementId, String sceneId,
                               AdCallback loadListener, Context context,
                               String adSource, ExpressListener adListener) {
        this.owner = owner;
        this.placementId = placementId;
        this.sceneId = sceneId;
        this.loadListener = loadListener;
        this.context = context;
        this.adSource = adSource;
        this.adListener = adListener;
    }
}
