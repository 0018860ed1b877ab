/*
 * Starts one interstitial load for adId, reusing or creating the wrapper in the host's zyAds map.
 * It sets the wrapper's ratio, the priority as ecpm, the callback and the log fields, and clears
 * loadDone. After a 3000 ms timeout message carrying adId is posted, an InterstitialAd is created
 * with OctopusInterstitialListener, set to open ads in the native browser, and loaded. The
 * listener gets the wrapper, callback, context, posId and the host's interstitial listener.
 */
package app.ad.load;

import android.content.Context;
import android.os.Message;

import com.octopus.ad.InterstitialAd;

import java.util.Map;

import ad.adapter.OctopusAdWrapper;
import ad.adapter.OctopusInterstitialListener;
import core.AdCallback;
import core.AdReporter;
import callback.InterstitialCallback;
import util.StringUtil;
import ad.mobile.InterstitialManager;

public class ZyInterstitialTask implements Runnable {
    public final InterstitialManager host;
    public final AdCallback callback;
    public final String adId;
    public final boolean isBidding;
    public final int priority;
    public ZyInterstitialTask(InterstitialManager host, String adId, boolean isBidding, int priority,
                              AdCallback callback) {
        this.host = host;
        this.adId = adId;
        this.isBidding = isBidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (host.zyAds.get(adId) == null) { //已存在时不再创建
            Map<String, OctopusAdWrapper> map = host.zyAds;
            OctopusAdWrapper wrapper = new OctopusAdWrapper();
            // bidding is set only when the wrapper is created, so a reused wrapper keeps the first
            // run's flag.
            wrapper.bidding = isBidding;
            map.put(adId, wrapper);
        }
        OctopusAdWrapper octopus = host.zyAds.get(adId);
        octopus.ratio = host.ratio;
        octopus.ecpm = priority;
        Context context = host.context;
        String posId = host.posId;
        String requestId = host.requestId;
        InterstitialCallback adListener = host.adListener;
        AdCallback adCallback = octopus.loadCallback = callback;
        octopus.posId = requestId;
        octopus.adType = 3;
        octopus.logKey = "interstitial";
        String loadTag = StringUtil.concat(octopus.logKey, "-load");
        StringUtil.logLoad("zy-", adId, octopus.bidding ? StringUtil.concat(loadTag, "-bidding") : loadTag);
        // loadDone is reset on every run, before the timeout is queued, so a reused wrapper starts
        // unloaded.
        octopus.loadDone = false;
        Message message = new Message();
        message.obj = adId;
        octopus.timeoutHandler.sendMessageDelayed(message, 3000L);
        AdReporter.reportRequest("zy", adId, requestId);
        (octopus.interstitialAd = new InterstitialAd(context, adId,
                new OctopusInterstitialListener(octopus, adId, requestId, adCallback, context, posId, adListener)))
                .openAdInNativeBrowser(true);
        octopus.interstitialAd.loadAd();
    }
}
