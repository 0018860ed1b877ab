/*
 * Starts one interstitial load through KsAdSDK's load manager and keeps a KsAdAdapter for each
 * placement in owner.ksAds. run copies sound, ratio, channel token, floor price and ids onto the
 * adapter and initialises the SDK with AdConfig.ksAppId. It then logs, queues a 3000 ms timeout
 * message, reports the request and calls loadInterstitialAd with a KsInterstitialListener that
 * shares the adapter and callbacks.
 */
package app.ad.load;

import android.content.Context;
import android.os.Message;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

import ad.adapter.KsInterstitialListener;
import core.AdCallback;
import core.AdConfig;
import core.AdReporter;
import ad.mobile.InterstitialManager;
import cj.mobile.adapter.KsAdAdapter;
import callback.InterstitialCallback;
import util.StringUtil;

/**
 * 快手插屏加载任务
 */
public class KsInterstitialLoader implements Runnable {
    public final InterstitialManager owner;
    public final String placementId;
    public final boolean bidding;
    public final String channel;
    public final int floorPrice;
    public final AdCallback listener;

    public KsInterstitialLoader(InterstitialManager owner, String placementId, boolean bidding,
                                  String channel, int floorPrice, AdCallback listener) {
        this.owner = owner;
        this.placementId = placementId;
        this.bidding = bidding;
        this.channel = channel;
        this.floorPrice = floorPrice;
        this.listener = listener;
    }

    @Override
    public void run() {
        // An adapter is created only for a placement not seen before, so its bidding flag comes
        // from the first run for that placement.
        if (owner.ksAds.get(placementId) == null) {
            KsAdAdapter created = new KsAdAdapter();
            created.bidding = bidding;
            owner.ksAds.put(placementId, created);
        }
        KsAdAdapter ad = owner.ksAds.get(placementId);
        ad.soundEnabled = owner.videoSound;
        ad.ratio = owner.ratio;
        // The channel string is stored as the adapter's token, and floorPrice as bidEcpm.
        ad.token = channel;
        ad.bidEcpm = floorPrice;
        Context context = owner.context;
        String posId = owner.posId;
        String requestId = owner.requestId;
        InterstitialCallback adListener = owner.adListener;
        AdCallback callback = listener;
        // The SDK is initialised before any load fields are set or the request is made.
        ad.initSdk(context, AdConfig.ksAppId);
        ad.loadCallback = callback;
        ad.reportId = requestId;
        ad.adType = 3;
        ad.posId = placementId;
        ad.logTag = "interstitial";
        String loadEvent = StringUtil.concat(ad.logTag, "-load");
        StringUtil.logLoad("ks-", placementId, ad.bidding ? StringUtil.concat(loadEvent, "-bidding") : loadEvent);
        Message message = StringUtil.obtainMessage(false, ad.timeoutFlags, placementId);
        message.obj = placementId;
        ad.timeoutHandler.sendMessageDelayed(message, 3000L);
        // placementId must parse as a long. If it does not, Long.valueOf throws
        // NumberFormatException after the timeout message is already queued and before the request
        // is reported.
        KsScene scene = new KsScene.Builder(Long.valueOf(placementId)).adNum(1).build();
        AdReporter.reportRequest("ks", placementId, requestId);
        KsAdSDK.getLoadManager().loadInterstitialAd(scene,
                new KsInterstitialListener(ad, placementId, requestId, callback, context, posId, adListener));
    }
}
