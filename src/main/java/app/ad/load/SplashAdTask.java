/*
 * Starts one splash ad load for adId. A new holder replaces any earlier one in the host's
 * splashAds map and takes the host's ratio, the priority as ecpm and the callback. The task logs
 * and reports the request, clears the timed-out flag and posts a 3000 ms timeout message with
 * adId. It then creates a SplashAd whose listener is BeiziSplashListener and loads it at the
 * host's ad size.
 */
package app.ad.load;

import android.content.Context;
import android.os.Message;

import com.beizi.fusion.SplashAd;

import java.util.Map;

import ad.adapter.BeiziSplashListener;
import ad.adapter.SplashHolder;
import core.AdCallback;
import core.AdConfig;
import core.AdReporter;
import core.DensityUtil;
import listener.AdEventListener;
import util.StringUtil;
import ad.mobile.AdHost;

public class SplashAdTask implements Runnable{

    public final AdHost host;
    public final AdCallback callback;
    public final String adId;
    public final boolean isBidding;
    public final int priority;
    public SplashAdTask(AdHost host, String adId, boolean isBidding, int priority, AdCallback callback) {
        this.host = host;
        this.adId = adId;
        this.isBidding = isBidding;
        this.priority = priority;
        this.callback = callback;
    }
    @Override
    public void run() {
        Map<String, SplashHolder> map = host.splashAds;
        SplashHolder holder = new SplashHolder();
        holder.bidding = isBidding;
        map.put(adId, holder);
        SplashHolder splashHolder = host.splashAds.get(adId);
        splashHolder.ratio = host.ratio;
        splashHolder.ecpm = priority;
        Context context = host.context;
        String scene = host.scene;
        String requestId = host.requestId;
        int adWidth = host.adWidth;
        int adHeight = host.adHeight;
        AdEventListener listener = host.listener;
        com.beizi.fusion.d.b_2.a();
        com.beizi.fusion.d.b_2.a = AdConfig.beiziAppId;
        splashHolder.callback = callback;
        // The host's request id goes into adKey. The requestId field holds the log tag splash,
        // from which the tag splash-load is formed.
        splashHolder.adKey = requestId;
        splashHolder.requestId = "splash";
        String loadTag = StringUtil.concat(splashHolder.requestId, "-load");
        StringUtil.logLoad("as-", adId, splashHolder.bidding ? StringUtil.concat(loadTag, "-bidding") : loadTag);
        AdReporter.reportRequest("as", adId, requestId);
        // The timed-out flag is reset before the timeout message is queued, so this run starts
        // from false.
        splashHolder.timedOut = Boolean.FALSE;
        Message message = new Message();
        message.obj = adId;
        // The same 3000 ms is given to SplashAd below. The host's width and height are converted
        // from dp to pixels for its loadAd call.
        splashHolder.timeoutHandler.sendMessageDelayed(message, 3000L);
        (splashHolder.splashAd = new SplashAd(context, null, adId,
                new BeiziSplashListener(splashHolder, adId, requestId, callback, context, scene, listener), 3000L))
                .loadAd(DensityUtil.dp2px(context, adWidth), DensityUtil.dp2px(context, adHeight));
    }
}
