/*
 * Issues one ks feed-ad request that serves as the banner, on the main thread, for
 * BannerAdLoader.loadKs, which has already counted it. The KsAdAdapter for the slot id is kept in
 * loader.ksAds, with its bidding flag fixed at creation. Each run copies in the loader's ratio,
 * the price as bidEcpm and the per-request callback. The KsFeedAdLoadListener gets the adapter and
 * both callbacks, and showBanner later adds the adapter's feedView to the container.
 */
package ad.mobile;

import android.app.Activity;
import android.os.Message;

import cj.mobile.adapter.KsAdAdapter;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

import core.AdCallback;
import core.AdConfig;
import core.AdReporter;

import listener.BannerCallback;

import util.StringUtil;

import log.AdLog;

import ad.adapter.KsFeedAdLoadListener;

public class KsBannerLoader implements Runnable {
    public final BannerAdLoader loader;
    public final String adId;
    public final boolean bidding;
    public final int price;
    public final AdCallback callback;

    public KsBannerLoader(BannerAdLoader loader, String adId, boolean bidding, int price, AdCallback callback) {
        this.loader = loader;
        this.adId = adId;
        this.bidding = bidding;
        this.price = price;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (loader.ksAds.get(adId) == null) {
            KsAdAdapter ksBannerAdapter = new KsAdAdapter();
            ksBannerAdapter.bidding = bidding;
            loader.ksAds.put(adId, ksBannerAdapter);
        }
        KsAdAdapter ksBannerAdapter = loader.ksAds.get(adId);
        ksBannerAdapter.ratio = loader.ratio;
        ksBannerAdapter.bidEcpm = price;
        Activity activity = loader.activity;
        String advertId = loader.advertId;
        String requestId = loader.requestId;
        String adId = this.adId;
        int adWidth = loader.adWidth;
        int adHeight = loader.adHeight;
        BannerCallback listener = loader.callback;
        AdCallback callback = this.callback;
        // The SDK is initialised with AdConfig.ksAppId on each request, before the load.
        ksBannerAdapter.initSdk(activity, AdConfig.ksAppId);
        ksBannerAdapter.loadCallback = callback;
        ksBannerAdapter.pageId = adId;
        ksBannerAdapter.reportId = requestId;
        ksBannerAdapter.adType = 2;
        ksBannerAdapter.logTag = "banner";
        String prefix = StringUtil.concat(ksBannerAdapter.logTag, "-load");
        AdLog.log(ksBannerAdapter.bidding ? StringUtil.concat(prefix, "-bidding") : prefix, "ks-" + adId);
        AdReporter.reportRequest("ks", adId, requestId);
        Message msg = StringUtil.obtainMessage(false, ksBannerAdapter.timeoutFlags, adId);
        msg.obj = adId;
        ksBannerAdapter.timeoutHandler.sendMessageDelayed(msg, 3000L);
        // The slot id must parse as a long; otherwise Long.valueOf throws NumberFormatException
        // here.
        KsScene.Builder sceneBuilder = new KsScene.Builder(Long.valueOf(adId));
        // A width or height of 0 is not set on the scene. Both come from loadBanner as given,
        // without the dp conversion used for csj.
        if (adWidth != 0) {
            sceneBuilder.width(adWidth);
        }
        if (adHeight != 0) {
            sceneBuilder.height(adHeight);
        }
        KsScene scene = sceneBuilder.adNum(1).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsFeedAdLoadListener(ksBannerAdapter, adId, requestId, callback, activity, advertId, listener));
    }
}
