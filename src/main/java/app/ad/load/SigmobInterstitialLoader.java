/*
 * Starts one interstitial load through WindNewInterstitialAd and keeps a SigmobAdWrapper for each
 * placement in owner.sigAds. run copies ratio and floor price, resets the wrapper, then assigns
 * the callback and ids. It logs, queues a 3000 ms timeout message and reports the request. It
 * builds the request, attaches an InterstitialAdListenerImpl, sets a bid floor when bidding is on,
 * and calls loadAd.
 */
package app.ad.load;

import android.content.Context;
import android.os.Message;

import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdRequest;

import ad.adapter.InterstitialAdListenerImpl;
import ad.adapter.SigmobAdWrapper;
import core.AdCallback;
import core.AdReporter;
import ad.mobile.InterstitialManager;
import callback.InterstitialCallback;
import util.StringUtil;

/**
 * Sigmob插屏加载任务
 */
public class SigmobInterstitialLoader implements Runnable {
    public final InterstitialManager owner;
    public final String placementId;
    public final boolean bidding;
    public final int floorPrice;
    public final AdCallback listener;

    public SigmobInterstitialLoader(InterstitialManager owner, String placementId, boolean bidding,
                                      int floorPrice, AdCallback listener) {
        this.owner = owner;
        this.placementId = placementId;
        this.bidding = bidding;
        this.floorPrice = floorPrice;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A wrapper is created only for a new placement, so biddingEnabled, which also decides
        // whether a bid floor is set, comes from the first run.
        if (owner.sigAds.get(placementId) == null) {
            SigmobAdWrapper created = new SigmobAdWrapper();
            created.biddingEnabled = bidding;
            owner.sigAds.put(placementId, created);
        }
        SigmobAdWrapper ad = owner.sigAds.get(placementId);
        ad.ratio = owner.ratio;
        ad.costPrice = floorPrice;
        Context context = owner.context;
        String requestId = owner.requestId;
        String posId = owner.posId;
        InterstitialCallback adListener = owner.adListener;
        AdCallback callback = listener;
        // reset runs after ratio and costPrice are set but before the listener and ids are
        // assigned.
        ad.reset();
        ad.listener = callback;
        ad.reportPosId = requestId;
        ad.adType = 3;
        ad.logId = "interstitial";
        String loadEvent = StringUtil.concat(ad.logId, "-load");
        StringUtil.logLoad("sig-", placementId, ad.biddingEnabled ? StringUtil.concat(loadEvent, "-bidding") : loadEvent);
        Message message = StringUtil.obtainMessage(false, ad.timeoutFlags, placementId);
        message.obj = placementId;
        ad.timeoutHandler.sendMessageDelayed(message, 3000L);
        AdReporter.reportRequest("sig", placementId, requestId);
        // The request is built with an empty string and a null third argument.
        WindNewInterstitialAdRequest request = new WindNewInterstitialAdRequest(placementId, "", null);
        (ad.interstitialAd = new WindNewInterstitialAd(request)).setWindNewInterstitialAdListener(
                new InterstitialAdListenerImpl(ad, placementId, requestId, callback, context, posId, adListener));
        // The floor is applied before loadAd, so it is in place when the request starts. For
        // example, bidding on with floorPrice 50 sets a bid floor of 50, and bidding off sets
        // none.
        if (ad.biddingEnabled) {
            ad.interstitialAd.setBidFloor(ad.costPrice);
        }
        ad.interstitialAd.loadAd();
    }
}
