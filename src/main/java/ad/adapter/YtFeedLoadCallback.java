/*
 * Handles one yt express-ad load. The first of onAdLoaded and onError sets config.timedOut, and
 * later calls return. A loaded list keeps its first ad and applies the bid floor when bidding is
 * on and the ad has a price. It then attaches listeners and starts rendering. Success is only
 * signalled from onRenderSuccess, after the price is discounted; a render failure reports and
 * signals failure instead. Show, click and close pass config.adView to adListener.
 */
package ad.adapter;

import android.app.Activity;
import android.view.View;

import java.util.List;

import core.AdCallback;
import core.AdReporter;
import listener.ExpressListener;
import log.AdLog;
import util.StringUtil;
import yt.AdLoadListener;
import yt.ExpressAd;
import yt.ExpressAdListener;

public class YtFeedLoadCallback implements AdLoadListener {
    @Override
    public void onAdLoaded(List<ExpressAd> ads) {
        if (config.timedOut) return;
        config.timedOut = Boolean.TRUE;

        // A null or empty list fails at once.
        if (ads == null || ads.size() < 1) {
            AdReporter.reportFail("yt", placementId, sceneId, "ad=null");
            StringUtil.appendAndLog(StringUtil.newBuilder("yt-"), placementId, "-ad=null", config.tag);
            loadListener.onFail("yt", placementId);
            return;
        }

        // Only the first ad is used; it is stored on config so the listener below can reach it.
        config.interstitialAd = ads.get(0);

        // Bidding is skipped when the price string is null or empty, which keeps config.adType as
        // the price. parseInt throws NumberFormatException for a string that is not a plain
        // integer.
        if (config.biddingEnabled && config.interstitialAd.getECPM() != null && !config.interstitialAd.getECPM().equals("")) {
            int eCpm = Integer.parseInt(config.interstitialAd.getECPM());
            // config.adType is the floor until the bid passes. Example: with floor 800, "1000"
            // passes and 1000 becomes the price.
            if (eCpm < config.adType) {
                AdReporter.reportFail("yt", placementId, sceneId, "bidding-eCpm<后台设定");
                StringUtil.appendAndLog(StringUtil.newBuilder("yt-"), placementId, "-bidding-eCpm<后台设定", config.tag);
                if (loadListener != null) loadListener.onFail("yt", placementId);
                return;
            }
            config.adType = eCpm;
        }

        config.interstitialAd.setInteractionListener(new ExpressAdListener() {
            @Override
            public void onRenderSuccess(View adView) {
                // The rendered view is kept for the show, click and close callbacks.
                config.adView = adView;
                // Example: price 1000 with ratio 500 gives 1000 * 9500 / 10000 = 950. The
                // discounted value is what the show and click reports send.
                int eCpm = config.adType;
                // discount the price by the configured share (per 10000)
                config.adType = (int) (eCpm * ((10000 - config.ratio) / (double) 10000));
                AdReporter.reportLoaded("yt", config.adType, config.ratio, placementId, sceneId);
                loadListener.onSuccess("yt", placementId, config.adType);
            }

            @Override
            public void onRenderFail(int code, String message) {
                // Render failure does not check timedOut, because the flag was already set when
                // the ad loaded.
                AdReporter.reportFail("yt", placementId, sceneId, code);
                // Logs under the fixed tag "NativeExpress", not config.tag.
                AdLog.log("NativeExpress", "yt-" + placementId + "---" + code + "---" + message);
                loadListener.onFail("yt", placementId);

            }

            @Override
            public void onAdShow() {
                // Show and click report through activity and adSource and read config.adType when
                // the event fires.
                AdReporter.reportShow(activity, adSource, "yt", placementId, config.adType, config.ratio, config.appId, sceneId);
                adListener.onShow(config.adView);
            }

            @Override
            public void onAdClick() {
                AdReporter.reportClick(activity, adSource, "yt", placementId, config.adType, config.ratio, config.appId, sceneId);
                adListener.onClick(config.adView);
            }

            @Override
            public void onAdClose() {
                adListener.onClose(config.adView);
            }
        });
        // render is called only after the listener is set, so its result reaches onRenderSuccess
        // or onRenderFail.
        config.interstitialAd.render();
    }

    @Override
    public void onError(int code, String msg) {
        if (config.timedOut) return;
        config.timedOut = Boolean.TRUE;

        AdReporter.reportFail("yt", placementId, sceneId, code);
        AdLog.log("NativeExpress", "yt-" + placementId + "---" + code);
        loadListener.onFail("yt", placementId);
    }

    /**
     * Nothing happens on finish; results arrive only through onAdLoaded and onError.
     */
    @Override
    public void onFinish() {
    }

    public final AdLoadState config;
    public final String placementId;
    public final String sceneId;
    public final AdCallback loadListener;
    public final Activity activity;
    public final String adSource;
    public final ExpressListener adListener;

    public YtFeedLoadCallback(AdLoadState config, String placementId, String sceneId,
                               AdCallback loadListener, Activity activity,
                               String adSource, ExpressListener adListener) {
        this.config = config;
        this.placementId = placementId;
        this.sceneId = sceneId;
        this.loadListener = loadListener;
        this.activity = activity;
        this.adSource = adSource;
        this.adListener = adListener;
    }
}
