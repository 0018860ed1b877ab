package app.ad.load;

import android.content.Context;
import android.os.Message;

import com.beizi.fusion.SplashAd;

import java.util.Map;

import ad.adapter.BeiziSplashListener;
import ad.adapter.SplashHolder;
import ad.core.AdCallback;
import ad.core.AdConfig;
import ad.core.AdReporter;
import ad.core.DisplayUtils;
import ad.listener.SplashAdListener;
import ad.log.LogUtils;
import ad.util.AdUtils;
import ad.mobile.AdHost;

/**
 * Loads one splash ad for adId. It registers a holder, reports the request, arms a 3000 ms timeout
 * and starts the SDK load.
 */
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
        holder.isBidding = isBidding;
        // put replaces any holder already stored for this adId, so an earlier request's state is
        // no longer reachable from the map.
        map.put(adId, holder);
        SplashHolder splashHolder = host.splashAds.get(adId);
        splashHolder.appId = host.appId;
        splashHolder.price = priority;
        Context context = host.context;
        String scene = host.scene;
        String requestId = host.requestId;
        int adWidth = host.adWidth;
        int adHeight = host.adHeight;
        SplashAdListener listener = host.listener;
        com.beizi.fusion.d.b_2.a();
        com.beizi.fusion.d.b_2.a = AdConfig.beiziAppId;
        splashHolder.callback = callback;
        splashHolder.requestId = requestId;
        splashHolder.adType = "splash";
        String loadTag = AdUtils.buildString(new StringBuilder(), splashHolder.adType, "-load");
        LogUtils.log(splashHolder.isBidding ? AdUtils.concat(loadTag, "-bidding") : loadTag, "as-" + adId);
        AdReporter.reportRequest("as", adId, requestId);
        // Reset before the timeout is armed, so a reused flag cannot carry over a finished state.
        splashHolder.isFinished = Boolean.FALSE;
        Message message = new Message();
        // The timeout message carries adId so the handler can tell which request expired. The 3000
        // ms delay equals the timeout passed to SplashAd.
        message.obj = adId;
        splashHolder.handler.sendMessageDelayed(message, 3000L);
        (splashHolder.splashAd = new SplashAd(context, null, adId,
                new BeiziSplashListener(splashHolder, adId, requestId, callback, context, scene, listener), 3000L))
                .loadAd(DisplayUtils.dpToPx(context, adWidth), DisplayUtils.dpToPx(context, adHeight));
    }
}
