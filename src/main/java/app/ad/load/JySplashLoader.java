/*
 * Starts a splash load through the JY ad native object for one placement and registers a fresh
 * JyAdWrapper under it in owner.jyAds. run copies ratio, timeout, ids, context and listeners from
 * the AdHost onto the wrapper, then logs the load and queues a 3000 ms timeout message. It reports
 * the request, creates a native ad from AdSdk's manager and calls loadSplashAd with an AdCode and
 * a JySplashListener that shares the wrapper.
 */
package app.ad.load;

import android.content.Context;
import android.os.Message;

import cn.jy.ad.sdk.jyapi.AdSdk;
import cn.jy.ad.sdk.model.AdCode;

import ad.adapter.JyAdWrapper;
import ad.adapter.JySplashListener;
import core.AdCallback;
import core.AdReporter;
import ad.mobile.AdHost;
import listener.AdEventListener;
import util.StringUtil;

/**
 * JY闪屏加载任务
 */
public class JySplashLoader implements Runnable {
    public final AdHost owner;
    public final String placementId;
    public final boolean bidding;
    public final int timeoutMs;
    public final AdCallback listener;

    public JySplashLoader(AdHost owner, String placementId, boolean bidding, int timeoutMs, AdCallback listener) {
        this.owner = owner;
        this.placementId = placementId;
        this.bidding = bidding;
        this.timeoutMs = timeoutMs;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Each run replaces any earlier wrapper for this placement.
        JyAdWrapper created = new JyAdWrapper();
        created.biddingEnabled = bidding;
        owner.jyAds.put(placementId, created);
        JyAdWrapper placement = owner.jyAds.get(placementId);
        placement.ratio = owner.ratio;
        // The constructor value is kept on the wrapper. The queued timeout message still uses a
        // fixed 3000 ms.
        placement.timeoutMs = timeoutMs;
        Context context = owner.context;
        String appId = owner.scene;
        String posId = owner.requestId;
        int width = owner.adWidth;
        int height = owner.adHeight;
        AdEventListener eventListener = owner.listener;
        AdCallback callback = placement.listener = listener;
        placement.reportPosId = posId;
        // The context is stored on the wrapper as well as passed to the listener.
        placement.context = context;
        placement.adType = 1;
        placement.logId = "splash";
        String loadEvent = StringUtil.concat(placement.logId, "-load");
        StringUtil.logLoad("jy-", placementId,
                placement.biddingEnabled ? StringUtil.concat(loadEvent, "-bidding") : loadEvent);
        Message message = new Message();
        message.obj = placementId;
        placement.timeoutHandler.sendMessageDelayed(message, 3000L);
        AdReporter.reportRequest("jy", placementId, posId);
        // A new native ad object is created from the context on every run and kept on the wrapper.
        placement.nativeAd = AdSdk.getAdManager().createAdNative(context);
        // Width and height are passed as the accepted image size directly, with no dp conversion.
        AdCode code = new AdCode.Builder().setCodeId(placementId).setImgAcceptedSize(width, height).build();
        placement.nativeAd.loadSplashAd(code,
                new JySplashListener(placement, placementId, posId, callback, eventListener, context, appId));
    }
}
