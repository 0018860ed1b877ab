package app.ad.load;

import android.content.Context;
import android.os.Message;

import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.splash.JADSplash;

import ad.adapter.JdSplashListener;
import ad.adapter.JdSplashManager;
import base.AdCallback;
import base.AdReporter;
import base.DensityUtil;
import ad.mobile.AdHost;
import event.AdEventListener;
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
        JdSplashManager created = new JdSplashManager();
        created.bidding = bidding;
        owner.jdAds.put(placementId, created);
        JdSplashManager placement = owner.jdAds.get(placementId);
        placement.rank = owner.rank;
        placement.timeoutMs = timeoutMs;
        Context context = owner.context;
        String appId = owner.appId;
        String posId = owner.posId;
        int width = owner.width;
        int height = owner.height;
        AdEventListener eventListener = owner.eventListener;
        AdCallback callback = placement.callback = listener;
        placement.posId = posId;
        placement.adType = "splash";
        String loadEvent = StringUtil.appendToString(new StringBuilder(), placement.adType, "-load");
        placement.logTag = StringUtil.beginLog("jd-", placementId,
                placement.bidding ? StringUtil.concat(loadEvent, "-bidding") : loadEvent, false);
        Message message = new Message();
        message.obj = placementId;
        placement.handler.sendMessageDelayed(message, 3000L);
        AdReporter.reportRequest("jd", placementId, posId);
        JADSlot slot = new JADSlot.Builder().setSlotID(placementId)
                .setSize(DensityUtil.dpToPx(context, width), DensityUtil.dpToPx(context, height))
                .setTolerateTime(1.5F).setSkipTime(5).setSkipButtonHidden(false).build();
        (placement.splashAd = new JADSplash(context, slot)).loadAd(
                new JdSplashListener(placement, placementId, posId, callback, eventListener, context, appId));
    }
}
