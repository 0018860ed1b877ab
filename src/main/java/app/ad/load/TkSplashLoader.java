package app.ad.load;

import android.content.Context;
import android.os.Message;

import com.anythink.splashad.api.ATSplashAd;

import ad.adapter.AnyThinkAdWrapper;
import ad.adapter.AnythinkSplashListener;
import base.AdCallback;
import base.AdReporter;
import ad.mobile.AdHost;
import event.AdEventListener;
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
        AnyThinkAdWrapper created = new AnyThinkAdWrapper();
        created.bidding = bidding;
        owner.tkAds.put(placementId, created);
        AnyThinkAdWrapper placement = owner.tkAds.get(placementId);
        placement.rank = owner.rank;
        placement.timeoutMs = timeoutMs;
        Context context = owner.context;
        String appId = owner.appId;
        String posId = owner.posId;
        AdEventListener eventListener = owner.eventListener;
        AdCallback callback = placement.callback = listener;
        placement.posId = posId;
        placement.adType = "splash";
        String loadEvent = StringUtil.appendToString(new StringBuilder(), placement.adType, "-load");
        placement.logTag = StringUtil.beginLog("tk-", placementId,
                placement.bidding ? StringUtil.concat(loadEvent, "-bidding") : loadEvent, false);
        Message message = new Message();
        message.obj = placementId;
        placement.handler.sendMessageDelayed(message, 3000L);
        AdReporter.reportRequest("tk", placementId, posId);
        (placement.splashAd = new ATSplashAd(context, placementId,
                new AnythinkSplashListener(placement, placementId, posId, callback, eventListener, context, appId), 3000)).loadAd();
    }
}
