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
    public final BannerAdLoader loader;
    public final String adId;
    public final boolean bidding;
    public final int price;
    public final AdCallback callback;

    public TkBannerLoader(BannerAdLoader loader, String adId, boolean bidding, int price, AdCallback callback) {
        this.loader = loader;
        this.adId = adId;
        this.bidding = bidding;
        this.price = price;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (loader.tkAds.get(adId) == null) {
            AnyThinkAdWrapper wrapper = new AnyThinkAdWrapper();
            wrapper.bidding = bidding;
            loader.tkAds.put(adId, wrapper);
        }
        AnyThinkAdWrapper wrapper = loader.tkAds.get(adId);
        wrapper.ratio = loader.ratio;
        wrapper.adType = price;
        Activity activity = loader.activity;
        String advertId = loader.advertId;
        String requestId = loader.requestId;
        String adId = this.adId;
        int adWidth = loader.adWidth;
        int adHeight = loader.adHeight;
        BannerCallback listener = loader.callback;
        AdCallback callback = this.callback;
        AdReporter.reportRequest("tk", adId, requestId);
        wrapper.listener = callback;
        wrapper.posId = requestId;
        wrapper.logId = "banner";
        String prefix = StringUtil.concat(wrapper.logId, "-load");
        wrapper.timedOut = StringUtil.logLoad("tk-", adId, wrapper.bidding ? StringUtil.concat(prefix, "-bidding") : prefix, false);
        Message msg = new Message();
        msg.obj = adId;
        wrapper.timeoutHandler.sendMessageDelayed(msg, 3000L);
        wrapper.bannerView = new ATBannerView(activity);
        wrapper.bannerView.setPlacementId(adId);
        // default banner aspect ratio when no height is given
        if (adHeight == 0) {
            // For example, width 640 gives height 100. adWidth and adHeight go into the layout
            // params without dp conversion.
            adHeight = (int) (adWidth / 6.4f);
        }
        wrapper.bannerView.setLayoutParams(new ViewGroup.LayoutParams(adWidth, adHeight));
        wrapper.bannerView.setBannerAdListener(new TopOnBannerListener(wrapper, adId, requestId, callback, listener, activity, advertId));
        wrapper.bannerView.loadAd();
    }
}
