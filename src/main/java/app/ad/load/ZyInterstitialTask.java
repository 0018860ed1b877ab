package app.ad.load;

import android.content.Context;
import android.os.Message;

import com.octopus.ad.InterstitialAd;

import java.util.Map;

import ad.adapter.OctopusAdWrapper;
import ad.adapter.OctopusInterstitialListener;
import ad.core.AdCallback;
import ad.core.AdReporter;
import ad.listener.InterstitialAdListener;
import ad.util.AdUtils;
import ad.mobile.InterstitialManager;

/**
 * Loads one interstitial for adId. An existing wrapper is reused, and its per-request fields are
 * refreshed.
 */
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
        // isBidding is set only on creation. A reused wrapper keeps its earlier flag.
        if (host.zyAds.get(adId) == null) { //已存在时不再创建
            Map<String, OctopusAdWrapper> map = host.zyAds;
            OctopusAdWrapper wrapper = new OctopusAdWrapper();
            wrapper.isBidding = isBidding;
            map.put(adId, wrapper);
        }
        OctopusAdWrapper octopus = host.zyAds.get(adId);
        octopus.discount = host.discount;
        octopus.price = priority;
        Context context = host.context;
        String posId = host.posId;
        String requestId = host.requestId;
        InterstitialAdListener adListener = host.adListener;
        AdCallback adCallback = octopus.callback = callback;
        octopus.requestId = requestId;
        octopus.adTypeCode = 3;
        octopus.adType = "interstitial";
        String loadTag = AdUtils.buildString(new StringBuilder(), octopus.adType, "-load");
        AdUtils.logLoad("zy-", adId, octopus.isBidding ? AdUtils.concat(loadTag, "-bidding") : loadTag);
        // Cleared before the new load, so a reused wrapper does not report the previous ad as
        // ready.
        octopus.isReady = false;
        Message message = new Message();
        message.obj = adId;
        octopus.handler.sendMessageDelayed(message, 3000L);
        AdReporter.reportRequest("zy", adId, requestId);
        (octopus.interstitialAd = new InterstitialAd(context, adId,
                new OctopusInterstitialListener(octopus, adId, requestId, adCallback, context, posId, adListener)))
                .openAdInNativeBrowser(true);
        octopus.interstitialAd.loadAd();
    }
}
