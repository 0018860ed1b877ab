/*
 * Issues one jy banner request on the main thread for BannerAdLoader.loadJy, which has already
 * counted it. The wrapper for the slot id is created once in loader.jyAds, with biddingEnabled
 * fixed at creation. Each run refreshes it with the loader's ratio, the price (stored in
 * timeoutMs), request id and activity, plus the per-request callback. The load goes through
 * AdSdk's native ad manager with a JyBannerListener, and showBanner later reads bannerAd from this
 * same wrapper.
 */
package ad.mobile;

import android.app.Activity;
import android.os.Message;

import cn.jy.ad.sdk.jyapi.AdSdk;
import cn.jy.ad.sdk.model.AdCode;

import core.AdCallback;
import core.AdReporter;

import listener.BannerCallback;

import util.StringUtil;

import ad.adapter.JyAdWrapper;
import ad.adapter.JyBannerListener;

public class JyBannerLoader implements Runnable {
    public final BannerAdLoader loader;
    public final String adId;
    public final boolean bidding;
    public final int price;
    public final AdCallback callback;

    public JyBannerLoader(BannerAdLoader loader, String adId, boolean bidding, int price, AdCallback callback) {
        this.loader = loader;
        this.adId = adId;
        this.bidding = bidding;
        this.price = price;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (loader.jyAds.get(adId) == null) {
            JyAdWrapper adapter = new JyAdWrapper();
            adapter.biddingEnabled = bidding;
            loader.jyAds.put(adId, adapter);
        }
        JyAdWrapper adapter = loader.jyAds.get(adId);
        adapter.ratio = loader.ratio;
        adapter.timeoutMs = price;
        Activity activity = loader.activity;
        String advertId = loader.advertId;
        String requestId = loader.requestId;
        String adId_ = adId;
        BannerCallback callback_ = loader.callback;
        // The per-request callback is stored on the wrapper and also handed to the listener.
        AdCallback adCallback = adapter.listener = callback;
        adapter.reportPosId = requestId;
        adapter.context = activity;
        adapter.adType = 2;
        adapter.logId = "banner";
        String prefix = StringUtil.concat(adapter.logId, "-load");
        adapter.timedOut = StringUtil.logLoad("jy-", adId_, adapter.biddingEnabled ? StringUtil.concat(prefix, "-bidding") : prefix, false);
        // A plain Message with adId as obj is scheduled 3000 ms ahead on the wrapper's
        // timeoutHandler.
        Message msg = new Message();
        msg.obj = adId_;
        adapter.timeoutHandler.sendMessageDelayed(msg, 3000L);
        adapter.nativeAd = AdSdk.getAdManager().createAdNative(adapter.context);
        AdCode adCode = new AdCode.Builder().setCodeId(adId_).build();
        AdReporter.reportRequest("jy", adId_, requestId);
        adapter.nativeAd.loadBannerAd(adCode, new JyBannerListener(adapter, adId_, requestId, adCallback, callback_, activity, advertId));
    }
}
