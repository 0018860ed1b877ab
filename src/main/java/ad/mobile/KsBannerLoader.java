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

/**
 * Runs on the main thread for loadKs. It reuses the slot's wrapper, calls initKs each time, arms a
 * 3000 ms timeout and loads one config feed ad.
 */
public class KsBannerLoader implements Runnable {
    public final BannerAdLoader loadAdItemNew;
    public final String adId_;
    public final boolean bidding;
    public final int price;
    public final AdCallback callback;

    public KsBannerLoader(BannerAdLoader loadAdItemNew, String adId_, boolean bidding, int price, AdCallback callback) {
        this.loadAdItemNew = loadAdItemNew;
        this.adId_ = adId_;
        this.bidding = bidding;
        this.price = price;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (loadAdItemNew.ksAds.get(adId_) == null) {
            KsAdAdapter ksBannerAdapter = new KsAdAdapter();
            ksBannerAdapter.bidding = bidding;
            loadAdItemNew.ksAds.put(adId_, ksBannerAdapter);
        }
        KsAdAdapter ksBannerAdapter = loadAdItemNew.ksAds.get(adId_);
        ksBannerAdapter.ratio = loadAdItemNew.ratio;
        ksBannerAdapter.bidEcpm = price;
        Activity activity = loadAdItemNew.activity;
        String advertId = loadAdItemNew.advertId;
        String requestId = loadAdItemNew.requestId;
        String adId_ = this.adId_;
        int adWidth = loadAdItemNew.adWidth;
        int adHeight = loadAdItemNew.adHeight;
        BannerCallback listener = loadAdItemNew.callback;
        AdCallback callback = this.callback;
        ksBannerAdapter.initSdk(activity, AdConfig.ksAppId);
        ksBannerAdapter.loadCallback = callback;
        ksBannerAdapter.pageId = adId_;
        ksBannerAdapter.reportId = requestId;
        ksBannerAdapter.adType = 2;
        ksBannerAdapter.logTag = "banner";
        String prefix = StringUtil.concat(ksBannerAdapter.logTag, "-load");
        AdLog.log(ksBannerAdapter.bidding ? StringUtil.concat(prefix, "-bidding") : prefix, "ks-" + adId_);
        AdReporter.reportRequest("ks", adId_, requestId);
        Message msg = StringUtil.obtainMessage(false, ksBannerAdapter.timeoutFlags, adId_);
        msg.obj = adId_;
        ksBannerAdapter.timeoutHandler.sendMessageDelayed(msg, 3000L);
        // ks slot ids must be decimal numbers, because Long.valueOf throws NumberFormatException
        // otherwise.
        KsScene.Builder sceneBuilder = new KsScene.Builder(Long.valueOf(adId_));
        // A width or height of 0 leaves that size unset on the scene.
        if (adWidth != 0) {
            sceneBuilder.width(adWidth);
        }
        if (adHeight != 0) {
            sceneBuilder.height(adHeight);
        }
        KsScene scene = sceneBuilder.adNum(1).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsFeedAdLoadListener(ksBannerAdapter, adId_, requestId, callback, activity, advertId, listener));
    }
}
