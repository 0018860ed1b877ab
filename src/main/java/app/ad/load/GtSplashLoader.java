package app.ad.load;

import android.content.Context;
import android.os.Message;

import com.gt.sdk.api.AdRequest;
import com.gt.sdk.api.SplashAd;

import base.AdCallback;
import base.AdReporter;
import ad.mobile.AdHost;
import cj.mobile.adapter.GtAdAdapter;
import cj.mobile.adapter.SplashAdAdapter;
import event.AdEventListener;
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
        GtAdAdapter created = new GtAdAdapter();
        created.bidding = bidding;
        owner.gtAds.put(placementId, created);
        GtAdAdapter placement = owner.gtAds.get(placementId);
        placement.rank = owner.rank;
        Context context = owner.context;
        String appId = owner.appId;
        String posId = owner.posId;
        int width = owner.width;
        int height = owner.height;
        AdEventListener eventListener = owner.eventListener;
        AdCallback callback = placement.callback = listener;
        placement.posId = posId;
        placement.adStyle = 1;
        placement.adType = "splash";
        String loadEvent = StringUtil.appendToString(new StringBuilder(), placement.adType, "-load");
        placement.logTag = StringUtil.beginLog("sy-", placementId,
                placement.bidding ? StringUtil.concat(loadEvent, "-bidding") : loadEvent, false);
        Message message = new Message();
        message.obj = placementId;
        placement.handler.sendMessageDelayed(message, 3000L);
        AdRequest request = new AdRequest.Builder().setCodeId(placementId).setWidth(width).setHeight(height).build();
        placement.splashAd = new SplashAd(request,
                new SplashAdAdapter(placement, placementId, posId, callback, context, appId, eventListener));
        AdReporter.reportRequest("sy", placementId, posId);
        placement.splashAd.loadAd();
    }
}
