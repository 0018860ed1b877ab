/*
 * Issues one gdt banner request on the main thread for BannerAdLoader.loadGdt, which has already
 * counted it in the loader's pending counts. It reads the loader's per-load state (activity,
 * advertId, requestId, ratio) when it runs, not when it is constructed. It hands the per-request
 * AdCallback and the loader's internal callback to a GdtBannerListener. The wrapper stays in
 * gdtAds, where reportResult, showBanner and destroyOtherAds look for it.
 */
package ad.mobile;

import android.app.Activity;
import android.os.Message;

import com.qq.e.ads.banner2.UnifiedBannerView;

import core.AdCallback;
import core.AdReporter;

import listener.BannerCallback;

import util.StringUtil;

import ad.adapter.GdtAdWrapper;
import ad.adapter.GdtBannerListener;

/**
 * Runs on the main thread for loadGdt. The wrapper is reused, but a new UnifiedBannerView replaces
 * its view each time. ratio and price go into ratio and costPrice. biddingEnabled is set
 * only when the wrapper is created.
 */
public class GdtBannerLoader implements Runnable {
    public final BannerAdLoader loader;
    public final String adId;
    public final boolean bidding;
    public final int price;
    public final AdCallback callback;

    public GdtBannerLoader(BannerAdLoader loader, String adId, boolean bidding, int price, AdCallback callback) {
        this.loader = loader;
        this.adId = adId;
        this.bidding = bidding;
        this.price = price;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (loader.gdtAds.get(adId) == null) {
            GdtAdWrapper gdtBannerAdapter = new GdtAdWrapper();
            gdtBannerAdapter.biddingEnabled = bidding;
            loader.gdtAds.put(adId, gdtBannerAdapter);
        }
        GdtAdWrapper gdtBannerAdapter = loader.gdtAds.get(adId);
        gdtBannerAdapter.ratio = loader.ratio;
        gdtBannerAdapter.costPrice = price;
        Activity activity = loader.activity;
        String advertId = loader.advertId;
        String requestId = loader.requestId;
        String adId = this.adId;
        BannerCallback bannerCallback = loader.callback;
        AdCallback callback = this.callback;
        AdReporter.reportRequest("gdt", adId, requestId);
        gdtBannerAdapter.callback = callback;
        gdtBannerAdapter.reportPosId = requestId;
        gdtBannerAdapter.adType = 2;
        gdtBannerAdapter.logId = "banner";
        String prefix = StringUtil.concat(gdtBannerAdapter.logId, "-load");
        // The log tag gets "-bidding" when the wrapper was first made for the bid list.
        StringUtil.logLoad("gdt-", adId, gdtBannerAdapter.biddingEnabled ? StringUtil.concat(prefix, "-bidding") : prefix);
        // A message carrying adId as obj is scheduled 3000 ms ahead on the wrapper's
        // timeoutHandler.
        Message msg = StringUtil.obtainMessage(false, gdtBannerAdapter.timeOutFlags, adId);
        msg.obj = adId;
        gdtBannerAdapter.timeoutHandler.sendMessageDelayed(msg, 3000L);
        // The new view is stored on the wrapper, where showBanner adds it and destroyOtherAds or
        // releaseAds destroy it.
        gdtBannerAdapter.bannerView = new UnifiedBannerView(activity, adId, new GdtBannerListener(gdtBannerAdapter, adId, requestId, callback, activity, advertId, bannerCallback));
        gdtBannerAdapter.bannerView.loadAD();
        gdtBannerAdapter.bannerView.setRefresh(0);
    }
}
