package ad.mobile;

import android.app.Activity;
import android.os.Message;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerView;

import core.AdCallback;
import core.AdReporter;

import listener.BannerCallback;

import util.StringUtil;

import ad.adapter.AnyThinkAdWrapper;
import ad.adapter.TopOnBannerListener;

/**
 * Runs on the main thread for loadTk. A new ATBannerView is created each time, replacing the view
 * held by a reused wrapper. ratio and price are stored in ratio and adType. The bidding
 * flag is set only when the wrapper is created.
 */
public class TkBannerLoader implements Runnable {
    public final BannerAdLoader loadAdItemNew;
    public final String adId_;
    public final boolean bidding;
    public final int price;
    public final AdCallback callback;

    public TkBannerLoader(BannerAdLoader loadAdItemNew, String adId_, boolean bidding, int price, AdCallback callback) {
        this.loadAdItemNew = loadAdItemNew;
        this.adId_ = adId_;
        this.bidding = bidding;
        this.price = price;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (loadAdItemNew.tkAds.get(adId_) == null) {
            AnyThinkAdWrapper tAnyThinkAdWrapper = new AnyThinkAdWrapper();
            tAnyThinkAdWrapper.bidding = bidding;
            loadAdItemNew.tkAds.put(adId_, tAnyThinkAdWrapper);
        }
        AnyThinkAdWrapper tAnyThinkAdWrapper = loadAdItemNew.tkAds.get(adId_);
        tAnyThinkAdWrapper.ratio = loadAdItemNew.ratio;
        tAnyThinkAdWrapper.adType = price;
        Activity activity = loadAdItemNew.activity;
        String advertId = loadAdItemNew.advertId;
        String requestId = loadAdItemNew.requestId;
        String adId_ = this.adId_;
        int adWidth = loadAdItemNew.adWidth;
        int adHeight = loadAdItemNew.adHeight;
        BannerCallback listener = loadAdItemNew.callback;
        AdCallback callback = this.callback;
        AdReporter.reportRequest("tk", adId_, requestId);
        tAnyThinkAdWrapper.listener = callback;
        tAnyThinkAdWrapper.posId = requestId;
        tAnyThinkAdWrapper.logId = "banner";
        String prefix = StringUtil.concat(tAnyThinkAdWrapper.logId, "-load");
        tAnyThinkAdWrapper.timedOut = StringUtil.logLoad("tk-", adId_, tAnyThinkAdWrapper.bidding ? StringUtil.concat(prefix, "-bidding") : prefix, false);
        Message msg = new Message();
        msg.obj = adId_;
        tAnyThinkAdWrapper.timeoutHandler.sendMessageDelayed(msg, 3000L);
        tAnyThinkAdWrapper.bannerView = new ATBannerView(activity);
        tAnyThinkAdWrapper.bannerView.setPlacementId(adId_);
        // default banner aspect ratio when no height is given
        if (adHeight == 0) {
            // For example, width 640 gives height 100. adWidth and adHeight go into the layout
            // params without dp conversion.
            adHeight = (int) (adWidth / 6.4f);
        }
        tAnyThinkAdWrapper.bannerView.setLayoutParams(new ViewGroup.LayoutParams(adWidth, adHeight));
        tAnyThinkAdWrapper.bannerView.setBannerAdListener(new TopOnBannerListener(tAnyThinkAdWrapper, adId_, requestId, callback, listener, activity, advertId));
        tAnyThinkAdWrapper.bannerView.loadAd();
    }
}
