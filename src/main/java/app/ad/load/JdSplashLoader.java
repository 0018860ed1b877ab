/*
 * Starts a splash load through JADSplash for one placement and registers a fresh JdSplashManager
 * under it in owner.jdAds. run copies ratio, ids and listeners from the AdHost onto the manager,
 * then logs the load and queues a 3000 ms timeout message. It reports the request and builds a
 * JADSlot sized from the host's width and height. Finally it calls loadAd with a JdSplashListener
 * that shares the manager and callbacks.
 */
package app.ad.load;

import android.content.Context;
import android.os.Message;

import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.splash.JADSplash;

import ad.adapter.JdSplashListener;
import ad.adapter.JdSplashManager;
import core.AdCallback;
import core.AdReporter;
import core.DensityUtil;
import ad.mobile.AdHost;
import listener.AdEventListener;
import util.StringUtil;

/**
 * 京东闪屏加载任务
 */
public class JdSplashLoader implements Runnable {
    public final AdHost owner;
    public final String placementId;
    public final boolean bidding;
    public final int timeoutMs;
    public final AdCallback listener;

    public JdSplashLoader(AdHost owner, String placementId, boolean bidding, int timeoutMs, AdCallback listener) {
        this.owner = owner;
        this.placementId = placementId;
        this.bidding = bidding;
        this.timeoutMs = timeoutMs;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Each run replaces any earlier manager for this placement instead of reusing it.
        JdSplashManager created = new JdSplashManager();
        created.bidding = bidding;
        owner.jdAds.put(placementId, created);
        JdSplashManager placement = owner.jdAds.get(placementId);
        placement.ratio = owner.ratio;
        // The constructor's timeoutMs value is what goes into ecpm. The timeout message below uses
        // its own fixed 3000 ms.
        placement.ecpm = timeoutMs;
        Context context = owner.context;
        String appId = owner.scene;
        String posId = owner.requestId;
        int width = owner.adWidth;
        int height = owner.adHeight;
        AdEventListener eventListener = owner.listener;
        AdCallback callback = placement.callback = listener;
        placement.pageId = posId;
        // slotKey is used to build the load log event, with a bidding variant chosen from the
        // manager's bidding flag.
        placement.slotKey = "splash";
        String loadEvent = StringUtil.concat(placement.slotKey, "-load");
        StringUtil.logLoad("jd-", placementId,
                placement.bidding ? StringUtil.concat(loadEvent, "-bidding") : loadEvent);
        Message message = new Message();
        message.obj = placementId;
        placement.timeoutHandler.sendMessageDelayed(message, 3000L);
        AdReporter.reportRequest("jd", placementId, posId);
        // owner.adWidth and adHeight are passed through DensityUtil.dp2px with the context before
        // setSize. The tolerate time of 1.5, skip time of 5 and visible skip button are fixed for
        // every slot.
        JADSlot slot = new JADSlot.Builder().setSlotID(placementId)
                .setSize(DensityUtil.dp2px(context, width), DensityUtil.dp2px(context, height))
                .setTolerateTime(1.5F).setSkipTime(5).setSkipButtonHidden(false).build();
        (placement.splashAd = new JADSplash(context, slot)).loadAd(
                new JdSplashListener(placement, placementId, posId, callback, eventListener, context, appId));
    }
}
