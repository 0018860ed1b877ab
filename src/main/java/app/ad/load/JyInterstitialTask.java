/*
 * Starts one interstitial load for adId. The wrapper already kept in the host's jyAds map is
 * reused, or a new one is created if absent, and its ratio, callback, context and log fields are
 * refreshed from the host and this task. A 3000 ms timeout message carrying adId is posted on the
 * wrapper's handler before the SDK native ad is created and asked to load. JyInterstitialListener
 * receives the wrapper, the callback, the host's interstitial listener and posId to handle the
 * results.
 */
package app.ad.load;

import android.content.Context;
import android.os.Message;

import cn.jy.ad.sdk.jyapi.AdSdk;
import cn.jy.ad.sdk.model.AdCode;

import java.util.Map;

import ad.adapter.JyAdWrapper;
import ad.adapter.JyInterstitialListener;
import core.AdCallback;
import core.AdReporter;
import callback.InterstitialCallback;
import util.StringUtil;
import ad.mobile.InterstitialManager;

public class JyInterstitialTask implements Runnable {

    public final InterstitialManager host;
    public final AdCallback callback;
    public final String adId;
    public final boolean isBidding;
    public final int priority;

    public JyInterstitialTask(InterstitialManager host, String adId, boolean isBidding, int priority, AdCallback callback) {
        this.host = host;
        this.adId = adId;
        this.isBidding = isBidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (host.jyAds.get(adId) == null) { //已存在时不再创建
            Map<String, JyAdWrapper> map = host.jyAds;
            JyAdWrapper wrapper = new JyAdWrapper();
            // The bidding flag is set only when the wrapper is new, so a reused wrapper keeps the
            // flag from its first load.
            wrapper.biddingEnabled = isBidding;
            map.put(adId, wrapper);
        }
        JyAdWrapper jy = host.jyAds.get(adId);
        jy.ratio = host.ratio;
        jy.timeoutMs = priority;
        Context context = host.context;
        String posId = host.posId;
        String requestId = host.requestId;
        InterstitialCallback adListener = host.adListener;
        // The same callback is stored on the wrapper and handed to the listener below.
        AdCallback adCallback = jy.listener = callback;
        jy.reportPosId = requestId;
        jy.context = context;
        jy.adType = 3;
        jy.logId = "interstitial";
        String loadTag = StringUtil.concat(jy.logId, "-load");
        StringUtil.logLoad("jy-", adId,
                jy.biddingEnabled ? StringUtil.concat(loadTag, "-bidding") : loadTag);
        Message message = new Message();
        message.obj = adId;
        jy.timeoutHandler.sendMessageDelayed(message, 3000L);
        AdReporter.reportRequest("jy", adId, requestId);
        jy.nativeAd = AdSdk.getAdManager().createAdNative(jy.context);
        AdCode code = new AdCode.Builder().setCodeId(adId).setMute(true).build();
        jy.nativeAd.loadInterstitialAd(code,
                new JyInterstitialListener(jy, adId, requestId, adCallback, adListener, posId));
    }
}
