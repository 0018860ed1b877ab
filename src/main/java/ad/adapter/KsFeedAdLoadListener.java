/*
 * Handles the result of one ks feed-ad request for a banner slot. An error is reported, logged and
 * passed to loadListener.onFail. A loaded list keeps its first ad in config and checks it against
 * the floor when bidding. It then discounts config.bidEcpm by config.ratio, builds and tags the
 * feed view, binds adListener, and calls onSuccess with the discounted price. config is shared
 * state: feedAd, feedView and bidEcpm are all written here, so they hold this request's values
 * after a success.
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
import listener.BannerCallback;
import log.AdLog;
import util.StringUtil;

/**
 * Banner variant of the ks feed load, binding through bindFeedListener. config.timeoutFlags
 * must hold an entry for placementId, since its Boolean is unboxed. The first callback sets it to
 * true and later ones return.
 */
public class KsFeedAdLoadListener implements KsLoadManager.FeedAdListener {
    @Override
    public void onError(int code, String msg) {
        if (config.timeoutFlags.get(placementId)) return;
        config.timeoutFlags.put(placementId, true);

        // The fail report carries the ks error code; the message only goes to the log.
        AdReporter.reportFail("ks", placementId, sceneId, code);
        AdLog.log(config.logTag, "ks" + code + "---" + msg);
        loadListener.onFail("ks", placementId);
    }

    @Override
    public void onFeedAdLoad(@Nullable List<KsFeedAd> feedAds) {
        if (config.timeoutFlags.get(placementId)) return;
        config.timeoutFlags.put(placementId, true);

        // A null or empty list fails without a server fail report, unlike onError.
        if (feedAds == null || feedAds.size() == 0) {
            AdLog.log(config.logTag, "ks---list.size()=0");
            loadListener.onFail("ks", placementId);
            return;
        }

        // Only the first ad is used; any others in the list are dropped.
        config.feedAd = feedAds.get(0);

        // With bidding on, config.bidEcpm is the floor until the ad passes, then becomes its
        // price. Example: with floor 3000, an eCPM of 2500 fails, and 3200 replaces the floor.
        if (config.bidding) {
            if (config.feedAd.getECPM() < config.bidEcpm) {
                AdReporter.reportFail("ks", placementId, sceneId, "bidding-eCpm<后台设定");
                StringUtil.appendAndLog(StringUtil.newBuilder("ks-"), placementId, "-bidding-eCpm<后台设定", config.logTag);
                if (loadListener != null) loadListener.onFail("ks", placementId);
                return;
            }
            config.bidEcpm = config.feedAd.getECPM();
        }

        // The discount applies with bidding on or off. Example: 3000 with ratio 2000 gives
        // 3000 * 8000 / 10000 = 2400, the price passed to success.
        int bidEcpm = config.bidEcpm;
        // discount the price by the configured share (per 10000)
        config.bidEcpm = (int) (bidEcpm * ((10000 - config.ratio) / (double) 10000));
        AdReporter.reportLoaded("ks", config.bidEcpm, config.ratio, placementId, sceneId);

        // The view is built from this request's context before binding, so bindFeedListener works
        // on config.feedView already in place.
        config.feedView = config.feedAd.getFeedView(context);
        config.feedView.setTag("0");
        config.bindFeedListener(context, sceneId, sceneTag, config.feedAd, adListener);
        // onSuccess comes last, after the view exists and the listener is bound, and it gets the
        // discounted price.
        loadListener.onSuccess("ks", placementId, config.bidEcpm);
    }

    public final KsAdAdapter config;
    public final String placementId;
    public final String sceneId;
    public final AdCallback loadListener;
    public final Context context;
    public final String sceneTag;
    public final BannerCallback adListener;

    /**
     * Only stores the request's values; nothing runs until the ks loader calls back.
     */
    public KsFeedAdLoadListener(KsAdAdapter config, String placementId, String sceneId,
                                 AdCallback loadListener, Context context,
                                 String sceneTag, BannerCallback adListener) {
        this.config = config;
        this.placementId = placementId;
        this.sceneId = sceneId;
        this.loadListener = loadListener;
        this.context = context;
        this.sceneTag = sceneTag;
        this.adListener = adListener;
    }
}
