/*
 * Starts one splash screen ad load for adId. A new adapter replaces any earlier one in the host's
 * ksAds map and is filled with the host's ratio, the slot token, the priority as bid ecpm and the
 * callback. The SDK is then initialised with the configured app id, a 3000 ms timeout is armed and
 * the load is requested. KsSplashListener receives the adapter, callback, context, scene and host
 * listener to handle the outcome.
 */
package app.ad.load;

import android.content.Context;
import android.os.Message;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

import java.util.Map;

import ad.adapter.KsSplashListener;
import core.AdCallback;
import core.AdConfig;
import core.AdReporter;
import listener.AdEventListener;
import util.StringUtil;
import ad.mobile.AdHost;
import cj.mobile.adapter.KsAdAdapter;

public class KuaishouSplashTask implements Runnable{
    public final AdHost host;
    public final AdCallback callback;
    public final String adId;
    public final boolean isBidding;
    public final int priority;
    public final String slotId;
    public KuaishouSplashTask(AdHost host, String adId, boolean isBidding, String slotId, int priority, AdCallback callback) {
        this.host = host;
        this.adId = adId;
        this.isBidding = isBidding;
        this.priority = priority;
        this.slotId = slotId;
        this.callback = callback;
    }
    @Override
    public void run() {
        Map<String, KsAdAdapter> ksAds = host.ksAds;
        KsAdAdapter adapter = new KsAdAdapter();
        adapter.bidding = isBidding;
        ksAds.put(adId, adapter);
        KsAdAdapter ksAdapter = host.ksAds.get(adId);
        ksAdapter.ratio = host.ratio;
        ksAdapter.token = slotId;
        ksAdapter.bidEcpm = priority;
        Context context = host.context;
        String scene = host.scene;
        String requestId = host.requestId;
        AdEventListener listener = host.listener;
        // Initialisation runs before the callback, report and type fields are set, so the values
        // assigned below are the ones left on the adapter.
        ksAdapter.initSdk(context, AdConfig.ksAppId);
        ksAdapter.loadCallback = callback;
        ksAdapter.reportId = requestId;
        ksAdapter.adType = 1;
        ksAdapter.posId = adId;
        ksAdapter.logTag = "splash";
        String loadTag = StringUtil.concat(ksAdapter.logTag, "-load");
        StringUtil.logLoad("ks-", adId, ksAdapter.bidding ? StringUtil.concat(loadTag, "-bidding") : loadTag);
        // The timeout message is built from timeoutFlags and posted with adId after 3000 ms.
        Message message = StringUtil.obtainMessage(false, ksAdapter.timeoutFlags, adId);
        message.obj = adId;
        ksAdapter.timeoutHandler.sendMessageDelayed(message, 3000L);
        // adId is parsed as a long for the scene. A non-numeric adId throws NumberFormatException
        // here, after the timeout is already posted and before the request is reported.
        KsScene ksScene = new KsScene.Builder(Long.valueOf(adId)).build();
        AdReporter.reportRequest("ks", adId, requestId);
        KsAdSDK.getLoadManager().loadSplashScreenAd(ksScene,
                new KsSplashListener(ksAdapter, adId, requestId, callback, context, scene, listener));
    }
}
