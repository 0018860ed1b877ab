/*
 * Starts a splash load through ATSplashAd for one placement and registers a fresh
 * AnyThinkAdWrapper under it in owner.tkAds. run copies ratio, ids and listeners from the AdHost
 * onto the wrapper, then logs the load and queues a 3000 ms timeout message. It reports the
 * request, then builds the ATSplashAd with an AnythinkSplashListener that shares the wrapper and
 * callbacks, and loads it.
 */
package app.ad.load;

import android.content.Context;
import android.os.Message;

import com.anythink.splashad.api.ATSplashAd;

import ad.adapter.AnyThinkAdWrapper;
import ad.adapter.AnythinkSplashListener;
import core.AdCallback;
import core.AdReporter;
import ad.mobile.AdHost;
import listener.AdEventListener;
import util.StringUtil;

/**
 * AnyThink闪屏加载任务
 */
public class TkSplashLoader implements Runnable {
    public final AdHost owner;
    public final String placementId;
    public final boolean bidding;
    public final int timeoutMs;
    public final AdCallback listener;

    public TkSplashLoader(AdHost owner, String placementId, boolean bidding, int timeoutMs, AdCallback listener) {
        this.owner = owner;
        this.placementId = placementId;
        this.bidding = bidding;
        this.timeoutMs = timeoutMs;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Each run replaces any earlier wrapper for this placement.
        AnyThinkAdWrapper created = new AnyThinkAdWrapper();
        created.bidding = bidding;
        owner.tkAds.put(placementId, created);
        AnyThinkAdWrapper placement = owner.tkAds.get(placementId);
        placement.ratio = owner.ratio;
        // The constructor's timeoutMs value is stored as the wrapper's adType.
        placement.adType = timeoutMs;
        Context context = owner.context;
        String appId = owner.scene;
        String posId = owner.requestId;
        AdEventListener eventListener = owner.listener;
        AdCallback callback = placement.listener = listener;
        placement.posId = posId;
        placement.logId = "splash";
        String loadEvent = StringUtil.concat(placement.logId, "-load");
        StringUtil.logLoad("tk-", placementId,
                placement.bidding ? StringUtil.concat(loadEvent, "-bidding") : loadEvent);
        // placementId in obj identifies the placement. The 3000 ms delay is fixed, like the 3000
        // passed to the ATSplashAd constructor below.
        Message message = new Message();
        message.obj = placementId;
        placement.timeoutHandler.sendMessageDelayed(message, 3000L);
        AdReporter.reportRequest("tk", placementId, posId);
        (placement.splashAd = new ATSplashAd(context, placementId,
                new AnythinkSplashListener(placement, placementId, posId, callback, eventListener, context, appId), 3000)).loadAd();
    }
}
