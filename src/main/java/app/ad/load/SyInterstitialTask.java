/*
 * Prepares a GtAdAdapter from the host's syAds map with the host's ratio, a cleared loaded flag,
 * the callback and the log fields. It then posts a 3000 ms timeout message, creates an
 * InterstitialAd from a request and loads it. InterstitialAdAdapter gets the adapter, callback,
 * context, posId and the host's interstitial listener, so load results flow back through the
 * adapter state this task prepared.
 */
package app.ad.load;

import android.content.Context;
import android.os.Message;

import com.gt.sdk.api.AdRequest;
import com.gt.sdk.api.InterstitialAd;

import java.util.Map;

import core.AdCallback;
import core.AdReporter;
import callback.InterstitialCallback;
import util.StringUtil;
import ad.mobile.InterstitialManager;
import cj.mobile.adapter.GtAdAdapter;
import cj.mobile.adapter.InterstitialAdAdapter;

/**
 * Loads one interstitial. An existing adapter for adId is reused rather than replaced. The SDK
 * code id, the log, the timeout and the map key are adId.
 */
public class SyInterstitialTask implements Runnable {
    public final InterstitialManager host;
    public final AdCallback callback;
    public final String adId;
    public final boolean isBidding;
    public final int priority;

    public SyInterstitialTask(InterstitialManager host, String adId, boolean isBidding, int priority,
                              AdCallback callback) {
        this.host = host;
        this.adId = adId;
        this.isBidding = isBidding;
        this.priority = priority;
        this.callback = callback;
    }
    @Override
    public void run() {
        if (host.syAds.get(adId) == null) { //已存在时不再创建
            Map<String, GtAdAdapter> map = host.syAds;
            GtAdAdapter adapter = new GtAdAdapter();
            // biddingEnabled is set only on creation, so a reused adapter keeps its earlier flag.
            adapter.biddingEnabled = isBidding;
            map.put(adId, adapter);
        }
        GtAdAdapter gtAdapter = host.syAds.get(adId);
        gtAdapter.ratio = host.ratio;
        // loaded is reset on every run, including for a reused adapter, so each new load starts as
        // not loaded.
        gtAdapter.loaded = false;
        Context context = host.context;
        String posId = host.posId;
        String requestId = host.requestId;
        InterstitialCallback adListener = host.adListener;
        AdCallback adCallback = gtAdapter.loadCallback = callback;
        // The adapter's posId field gets the request id, while the host's posId is passed
        // separately to the listener.
        gtAdapter.posId = requestId;
        gtAdapter.adType = 3;
        gtAdapter.logTag = "interstitial";
        String loadTag = StringUtil.concat(gtAdapter.logTag, "-load");
        StringUtil.logLoad("sy-", adId,
                gtAdapter.biddingEnabled ? StringUtil.concat(loadTag, "-bidding") : loadTag);
        Message message = new Message();
        message.obj = adId;
        gtAdapter.timeoutHandler.sendMessageDelayed(message, 3000L);
        AdRequest request = new AdRequest.Builder().setCodeId(adId).build();
        AdReporter.reportRequest("sy", adId, requestId);
        (gtAdapter.interstitialAd = new InterstitialAd(request,
                new InterstitialAdAdapter(gtAdapter, adId, requestId, adCallback, context, posId, adListener))).loadAd();
    }
}
