/*
 * Prepares a splash ad through SplashAd for one placement and registers a fresh OctopusAdWrapper
 * under it in owner.zyAds. run copies ratio, price, ids and listeners from the AdHost onto the
 * wrapper, then logs and clears loadDone. It queues a 3000 ms timeout message, reports the
 * request, and constructs the SplashAd with an OctopusSplashListener that shares the wrapper.
 */
package app.ad.load;

import android.content.Context;
import android.os.Message;

import com.octopus.ad.SplashAd;

import ad.adapter.OctopusAdWrapper;
import ad.adapter.OctopusSplashListener;
import core.AdCallback;
import core.AdReporter;
import ad.mobile.AdHost;
import listener.AdEventListener;
import util.StringUtil;

/**
 * 章鱼闪屏加载任务
 */
public class ZySplashLoader implements Runnable {
    public final AdHost owner;
    public final String placementId;
    public final boolean bidding;
    public final int timeoutMs;
    public final AdCallback listener;

    public ZySplashLoader(AdHost owner, String placementId, boolean bidding, int timeoutMs, AdCallback listener) {
        this.owner = owner;
        this.placementId = placementId;
        this.bidding = bidding;
        this.timeoutMs = timeoutMs;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Each run replaces any earlier wrapper for this placement.
        OctopusAdWrapper created = new OctopusAdWrapper();
        created.bidding = bidding;
        owner.zyAds.put(placementId, created);
        OctopusAdWrapper placement = owner.zyAds.get(placementId);
        placement.ratio = owner.ratio;
        // The constructor's timeoutMs value is stored as the wrapper's ecpm.
        placement.ecpm = timeoutMs;
        Context context = owner.context;
        String appId = owner.scene;
        String posId = owner.requestId;
        AdEventListener eventListener = owner.listener;
        AdCallback callback = placement.loadCallback = listener;
        placement.posId = posId;
        placement.adType = 1;
        placement.logKey = "splash";
        String loadEvent = StringUtil.concat(placement.logKey, "-load");
        StringUtil.logLoad("zy-", placementId, placement.bidding ? StringUtil.concat(loadEvent, "-bidding") : loadEvent);
        // loadDone is cleared before the timeout message is queued, so the new load starts as not
        // done.
        placement.loadDone = false;
        Message message = new Message();
        message.obj = placementId;
        placement.timeoutHandler.sendMessageDelayed(message, 3000L);
        AdReporter.reportRequest("zy", placementId, posId);
        // The SplashAd is created with the context, placementId and listener and kept on the
        // wrapper.
        placement.splashAd = new SplashAd(context, placementId,
                new OctopusSplashListener(placement, placementId, posId, callback, context, appId, eventListener));
    }
}
