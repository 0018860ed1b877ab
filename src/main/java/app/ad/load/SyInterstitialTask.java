package app.ad.load;

import android.content.Context;
import android.os.Message;

import com.gt.sdk.api.AdRequest;
import com.gt.sdk.api.InterstitialAd;

import java.util.Map;

import ad.core.AdCallback;
import ad.core.AdReporter;
import ad.listener.InterstitialAdListener;
import ad.util.AdUtils;
import ad.mobile.InterstitialManager;
import cj.mobile.adapter.GtAdAdapter;
import cj.mobile.adapter.GtInterstitialListener;

/**
 * Loads one interstitial. An existing adapter for adId is reused rather than replaced. The SDK
 * code id, the log and the timeout all use host.posId, while adId is the map key.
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
        // isBidding is set only when the adapter is created. A later run with a different flag
        // does not change it.
        if (host.syAds.get(adId) == null) { //已存在时不再创建
            Map<String, GtAdAdapter> map = host.syAds;
            GtAdAdapter adapter = new GtAdAdapter();
            adapter.isBidding = isBidding;
            map.put(adId, adapter);
        }
        GtAdAdapter gtAdapter = host.syAds.get(adId);
        gtAdapter.discount = host.discount;
        Context context = host.context;
        String posId = host.posId;
        String requestId = host.requestId;
        InterstitialAdListener adListener = host.adListener;
        // The same callback is kept on the adapter and passed to the listener.
        AdCallback adCallback = gtAdapter.callback = callback;
        gtAdapter.adId = adId;
        gtAdapter.adTypeCode = 3;
        gtAdapter.adType = "interstitial";
        String loadTag = AdUtils.buildString(new StringBuilder(), gtAdapter.adType, "-load");
        gtAdapter.loadLog = AdUtils.logLoadMessage("sy-", posId,
                gtAdapter.isBidding ? AdUtils.concat(loadTag, "-bidding") : loadTag, false);
        Message message = new Message();
        // The timeout message carries posId, not adId, so the handler sees the position id.
        message.obj = posId;
        gtAdapter.handler.sendMessageDelayed(message, 3000L);
        AdRequest request = new AdRequest.Builder().setCodeId(posId).build();
        // Here reportRequest receives posId and adId, not adId and requestId.
        AdReporter.reportRequest("sy", posId, adId);
        (gtAdapter.interstitialAd = new InterstitialAd(request,
                new GtInterstitialListener(gtAdapter, posId, adId, adCallback, context, requestId, adListener))).loadAd();
    }
}
