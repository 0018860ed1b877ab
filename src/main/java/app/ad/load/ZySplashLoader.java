package app.ad.load;

import android.content.Context;
import android.os.Message;

import com.octopus.ad.SplashAd;

import ad.adapter.OctopusAdWrapper;
import ad.adapter.OctopusSplashListener;
import base.AdCallback;
import base.AdReporter;
import ad.mobile.AdHost;
import event.AdEventListener;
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
        OctopusAdWrapper created = new OctopusAdWrapper();
        created.bidding = bidding;
        owner.zyAds.put(placementId, created);
        OctopusAdWrapper placement = owner.zyAds.get(placementId);
        placement.rank = owner.rank;
        placement.timeoutMs = timeoutMs;
        Context context = owner.context;
        String appId = owner.appId;
        String posId = owner.posId;
        AdEventListener eventListener = owner.eventListener;
        AdCallback callback = placement.callback = listener;
        placement.posId = posId;
        placement.adStyle = 1;
        placement.adType = "splash";
        String loadEvent = StringUtil.appendToString(new StringBuilder(), placement.adType, "-load");
        StringUtil.log("zy-", placementId, placement.bidding ? StringUtil.concat(loadEvent, "-bidding") : loadEvent);
        placement.loaded = false;
        Message message = new Message();
        message.obj = placementId;
        placement.handler.sendMessageDelayed(message, 3000L);
        AdReporter.reportRequest("zy", placementId, posId);
        placement.splashAd = new SplashAd(context, placementId,
                new OctopusSplashListener(placement, placementId, posId, callback, context, appId, eventListener));
    }
}
