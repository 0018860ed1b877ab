package app.ad.load;

import android.content.Context;
import android.os.Message;

import cn.jy.ad.sdk.jyapi.AdSdk;
import cn.jy.ad.sdk.model.AdCode;

import ad.adapter.JyAdWrapper;
import ad.adapter.JySplashListener;
import base.AdCallback;
import base.AdReporter;
import ad.mobile.AdHost;
import event.AdEventListener;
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
        JyAdWrapper created = new JyAdWrapper();
        created.bidding = bidding;
        owner.jyAds.put(placementId, created);
        JyAdWrapper placement = owner.jyAds.get(placementId);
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
        placement.context = context;
        placement.adStyle = 1;
        placement.adType = "splash";
        String loadEvent = StringUtil.appendToString(new StringBuilder(), placement.adType, "-load");
        placement.logTag = StringUtil.beginLog("jy-", placementId,
                placement.bidding ? StringUtil.concat(loadEvent, "-bidding") : loadEvent, false);
        Message message = new Message();
        message.obj = placementId;
        placement.handler.sendMessageDelayed(message, 3000L);
        AdReporter.reportRequest("jy", placementId, posId);
        placement.adNative = AdSdk.getAdManager().createAdNative(context);
        AdCode code = new AdCode.Builder().setCodeId(placementId).setImgAcceptedSize(width, height).build();
        placement.adNative.loadSplashAd(code,
                new JySplashListener(placement, placementId, posId, callback, eventListener, context, appId));
    }
}
