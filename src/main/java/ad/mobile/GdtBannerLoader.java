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
    public final BannerAdLoader loadAdItemNew;
    public final String adId_;
    public final boolean bidding;
    public final int price;
    public final AdCallback callback;

    public GdtBannerLoader(BannerAdLoader loadAdItemNew, String adId_, boolean bidding, int price, AdCallback callback) {
        this.loadAdItemNew = loadAdItemNew;
        this.adId_ = adId_;
        this.bidding = bidding;
        this.price = price;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (loadAdItemNew.gdtAds.get(adId_) == null) {
            GdtAdWrapper gdtBannerAdapter = new GdtAdWrapper();
            gdtBannerAdapter.biddingEnabled = bidding;
            loadAdItemNew.gdtAds.put(adId_, gdtBannerAdapter);
        }
        GdtAdWrapper gdtBannerAdapter = loadAdItemNew.gdtAds.get(adId_);
        gdtBannerAdapter.ratio = loadAdItemNew.ratio;
        gdtBannerAdapter.costPrice = price;
        Activity activity = loadAdItemNew.activity;
        String advertId = loadAdItemNew.advertId;
        String requestId = loadAdItemNew.requestId;
        String adId_ = this.adId_;
        BannerCallback bannerCallback = loadAdItemNew.callback;
        AdCallback callback = this.callback;
        AdReporter.reportRequest("gdt", adId_, requestId);
        gdtBannerAdapter.callback = callback;
        gdtBannerAdapter.reportPosId = requestId;
        gdtBannerAdapter.adType = 2;
        gdtBannerAdapter.logId = "banner";
        String prefix = StringUtil.concat(gdtBannerAdapter.logId, "-load");
        StringUtil.logLoad("gdt-", adId_, gdtBannerAdapter.biddingEnabled ? StringUtil.concat(prefix, "-bidding") : prefix);
        Message msg = StringUtil.obtainMessage(false, gdtBannerAdapter.timeOutFlags, adId_);
        msg.obj = adId_;
        gdtBannerAdapter.timeoutHandler.sendMessageDelayed(msg, 3000L);
        gdtBannerAdapter.bannerView = new UnifiedBannerView(activity, adId_, new GdtBannerListener(gdtBannerAdapter, adId_, requestId, callback, activity, advertId, bannerCallback));
        gdtBannerAdapter.bannerView.loadAD();
        // Called after loadAD, with 0 as the refresh value.
        gdtBannerAdapter.bannerView.setRefresh(0);
    }
}
