/*
 * Starts a splash load through SplashAd for one placement and registers a fresh GtAdAdapter under
 * it in owner.gtAds. run copies ratio, ids, size and listeners from the AdHost onto the adapter,
 * then logs the load and queues a 3000 ms timeout message. It builds an AdRequest from the host's
 * width and height and gives a SplashAdAdapter the adapter and callbacks before loadAd starts the
 * request.
 */
package app.ad.load;

import android.content.Context;
import android.os.Message;

import com.gt.sdk.api.AdRequest;
import com.gt.sdk.api.SplashAd;

import core.AdCallback;
import core.AdReporter;
import ad.mobile.AdHost;
import cj.mobile.adapter.GtAdAdapter;
import cj.mobile.adapter.SplashAdAdapter;
import listener.AdEventListener;
import util.StringUtil;

/**
 * GT闪屏加载任务
 */
public class GtSplashLoader implements Runnable {
    public final AdHost owner;
    public final String placementId;
    public final boolean bidding;
    public final int timeoutMs;
    public final AdCallback listener;

    public GtSplashLoader(AdHost owner, String placementId, boolean bidding, int timeoutMs, AdCallback listener) {
        this.owner = owner;
        this.placementId = placementId;
        this.bidding = bidding;
        this.timeoutMs = timeoutMs;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Each run replaces any earlier adapter for this placement, so state from a previous load
        // does not carry over.
        GtAdAdapter created = new GtAdAdapter();
        created.biddingEnabled = bidding;
        owner.gtAds.put(placementId, created);
        GtAdAdapter placement = owner.gtAds.get(placementId);
        placement.ratio = owner.ratio;
        Context context = owner.context;
        String appId = owner.scene;
        String posId = owner.requestId;
        int width = owner.adWidth;
        int height = owner.adHeight;
        AdEventListener eventListener = owner.listener;
        // The same callback is stored as loadCallback and also handed to SplashAdAdapter.
        AdCallback callback = placement.loadCallback = listener;
        placement.posId = posId;
        placement.adType = 1;
        placement.logTag = "splash";
        String loadEvent = StringUtil.concat(placement.logTag, "-load");
        StringUtil.logLoad("sy-", placementId,
                placement.biddingEnabled ? StringUtil.concat(loadEvent, "-bidding") : loadEvent);
        // The message is queued before the SDK request is built, with placementId in obj to
        // identify the placement, and a fixed 3000 ms delay.
        Message message = new Message();
        message.obj = placementId;
        placement.timeoutHandler.sendMessageDelayed(message, 3000L);
        AdRequest request = new AdRequest.Builder().setCodeId(placementId).setWidth(width).setHeight(height).build();
        placement.splashAd = new SplashAd(request,
                new SplashAdAdapter(placement, placementId, posId, callback, context, appId, eventListener));
        // Reported after the SplashAd is constructed but before loadAd starts it.
        AdReporter.reportRequest("sy", placementId, posId);
        placement.splashAd.loadAd();
    }
}
